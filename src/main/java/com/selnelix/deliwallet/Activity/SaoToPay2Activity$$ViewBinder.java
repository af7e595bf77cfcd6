/*
 * Copies the payment screen's views into SaoToPay2Activity's fields and clears them again. bind
 * looks up each view by resource id in the given source and casts it to the field's declared type,
 * and unbind sets the same nine fields back to null.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class SaoToPay2Activity$$ViewBinder<T extends SaoToPay2Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView raises an error when an id is not found in the source, so every id here must
   * exist in the inflated layout; the description string names the field in that error. headerView
   * skips castView because its field type is plain View.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.tv_shiji, "field 'tv_shiji'");
    target.tv_shiji = finder.castView(view, R.id.tv_shiji, "field 'tv_shiji'");
    view = finder.findRequiredView(source, R.id.tv_youhuimoney, "field 'tv_youhuimoney'");
    target.tv_youhuimoney = finder.castView(view, R.id.tv_youhuimoney, "field 'tv_youhuimoney'");
    view = finder.findRequiredView(source, R.id.cri_icon, "field 'cri_icon'");
    target.cri_icon = finder.castView(view, R.id.cri_icon, "field 'cri_icon'");
    view = finder.findRequiredView(source, R.id.shoukuan_money, "field 'shoukuan_money'");
    target.shoukuan_money = finder.castView(view, R.id.shoukuan_money, "field 'shoukuan_money'");
    view = finder.findRequiredView(source, R.id.tv_nicheng, "field 'tv_nicheng'");
    target.tv_nicheng = finder.castView(view, R.id.tv_nicheng, "field 'tv_nicheng'");
    view = finder.findRequiredView(source, R.id.tv_shoujihao, "field 'tvShoujihao'");
    target.tvShoujihao = finder.castView(view, R.id.tv_shoujihao, "field 'tvShoujihao'");
    view = finder.findRequiredView(source, R.id.btn_zhuanzhang, "field 'btn_zhuanzhang'");
    target.btn_zhuanzhang = finder.castView(view, R.id.btn_zhuanzhang, "field 'btn_zhuanzhang'");
    view = finder.findRequiredView(source, R.id.ll_zhuanzhang, "field 'll_zhuanzhang'");
    target.ll_zhuanzhang = finder.castView(view, R.id.ll_zhuanzhang, "field 'll_zhuanzhang'");
  }

  /**
   * Nulls every field that bind assigned, so the target stops holding the views; any newly bound
   * field needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.headerView = null;
    target.tv_shiji = null;
    target.tv_youhuimoney = null;
    target.cri_icon = null;
    target.shoukuan_money = null;
    target.tv_nicheng = null;
    target.tvShoujihao = null;
    target.btn_zhuanzhang = null;
    target.ll_zhuanzhang = null;
  }
}
