/*
 * Connects ZhangdanXQ's layout views to its fields. bind finds six text views and the header by id
 * in the source, casts the text views to TextView, and stores them on the target. unbind sets the
 * same seven fields back to null. Any missing id makes findRequiredView fail during bind.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ZhangdanXQ$$ViewBinder<T extends com.selnelix.deliwallet.activity.dingdan.ZhangdanXQ> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tv_leixing, "field 'tvLeixing'");
    target.tvLeixing = (TextView) finder.castView(view, R.id.tv_leixing, "field 'tvLeixing'");
    view = (View) finder.findRequiredView(source, R.id.tv_beizhu, "field 'tv_beizhu'");
    target.tv_beizhu = (TextView) finder.castView(view, R.id.tv_beizhu, "field 'tv_beizhu'");
    view = (View) finder.findRequiredView(source, R.id.tv_shijian, "field 'tvShijian'");
    target.tvShijian = (TextView) finder.castView(view, R.id.tv_shijian, "field 'tvShijian'");
    view = (View) finder.findRequiredView(source, R.id.tv_jine, "field 'tvJine'");
    target.tvJine = (TextView) finder.castView(view, R.id.tv_jine, "field 'tvJine'");
    view = (View) finder.findRequiredView(source, R.id.tv_zhifufangshi, "field 'tvZhifufangshi'");
    target.tvZhifufangshi = (TextView) finder.castView(view, R.id.tv_zhifufangshi, "field 'tvZhifufangshi'");
    view = (View) finder.findRequiredView(source, R.id.tv_caozuofangshi, "field 'tvCaozuofangshi'");
    target.tvCaozuofangshi = (TextView) finder.castView(view, R.id.tv_caozuofangshi, "field 'tvCaozuofangshi'");
    // The header stays an uncast View to match its field, and it uses the header_layout id rather
    // than the order screen's header_title.
    view = (View) finder.findRequiredView(source, R.id.header_layout, "field 'headerView'");
    target.headerView = view;
  }

  /**
   * Every field assigned in bind is cleared here, so the activity keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.tvLeixing = null;
    target.tv_beizhu = null;
    target.tvShijian = null;
    target.tvJine = null;
    target.tvZhifufangshi = null;
    target.tvCaozuofangshi = null;
    target.headerView = null;
  }
}
