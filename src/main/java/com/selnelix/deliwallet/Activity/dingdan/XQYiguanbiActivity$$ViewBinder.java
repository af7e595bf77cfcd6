/*
 * Binds the views of an XQYiguanbiActivity layout to that activity's fields. bind looks up each id
 * through the Finder and casts it to the field's type, and the quoted text is what ButterKnife
 * reports if a view is missing. unbind nulls all seven fields again.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.CircleImageView;

public class XQYiguanbiActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.dingdan.XQYiguanbiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // headerView is typed as a plain View, so unlike the TextView and CircleImageView fields
    // below, it needs no castView.
    view = (View) finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
    view = (View) finder.findRequiredView(source, R.id.civ_imageicon, "field 'civImageicon'");
    target.civImageicon = (CircleImageView) finder.castView(view, R.id.civ_imageicon, "field 'civImageicon'");
    view = (View) finder.findRequiredView(source, R.id.tv_xqnumber, "field 'tvXqnumber'");
    target.tvXqnumber = (TextView) finder.castView(view, R.id.tv_xqnumber, "field 'tvXqnumber'");
    view = (View) finder.findRequiredView(source, R.id.tv_jinge, "field 'tvJinge'");
    target.tvJinge = (TextView) finder.castView(view, R.id.tv_jinge, "field 'tvJinge'");
    view = (View) finder.findRequiredView(source, R.id.tv_fukuanfangshi, "field 'tvFukuanfangshi'");
    target.tvFukuanfangshi = (TextView) finder.castView(view, R.id.tv_fukuanfangshi, "field 'tvFukuanfangshi'");
    view = (View) finder.findRequiredView(source, R.id.tv_dingdanbianhao, "field 'tvDingdanbianhao'");
    target.tvDingdanbianhao = (TextView) finder.castView(view, R.id.tv_dingdanbianhao, "field 'tvDingdanbianhao'");
    view = (View) finder.findRequiredView(source, R.id.tv_xiaodnshijian, "field 'tvXiaodnshijian'");
    target.tvXiaodnshijian = (TextView) finder.castView(view, R.id.tv_xiaodnshijian, "field 'tvXiaodnshijian'");
  }

  /**
   * Mirrors bind field for field. Any view added to bind must also be cleared here so the activity
   * drops its views.
   */
  @Override public void unbind(T target) {
    target.headerView = null;
    target.civImageicon = null;
    target.tvXqnumber = null;
    target.tvJinge = null;
    target.tvFukuanfangshi = null;
    target.tvDingdanbianhao = null;
    target.tvXiaodnshijian = null;
  }
}
