/*
 * Connects the seven view fields of ShangquanActivity to views in its layout by id, and releases
 * them again. bind looks up each id in the given source with findRequiredView, casts the view to
 * the field's type, and stores it on the target. unbind sets the same seven fields back to null.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShangquanActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.shangquan.ShangquanActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the error ButterKnife raises when the id is not in the source
    // or the view has the wrong type for the field.
    view = finder.findRequiredView(source, R.id.lv_shanghu, "field 'lvShanghu'");
    target.lvShanghu = finder.castView(view, R.id.lv_shanghu, "field 'lvShanghu'");
    view = finder.findRequiredView(source, R.id.ll_sousuo, "field 'llSousuo'");
    target.llSousuo = finder.castView(view, R.id.ll_sousuo, "field 'llSousuo'");
    view = finder.findRequiredView(source, R.id.imageback, "field 'imageback'");
    target.imageback = finder.castView(view, R.id.imageback, "field 'imageback'");
    view = finder.findRequiredView(source, R.id.tv_dingwei, "field 'tv_dingwei'");
    target.tv_dingwei = finder.castView(view, R.id.tv_dingwei, "field 'tv_dingwei'");
    view = finder.findRequiredView(source, R.id.mvp_zhongchou, "field 'mvp_zhongchou'");
    target.mvp_zhongchou = finder.castView(view, R.id.mvp_zhongchou, "field 'mvp_zhongchou'");
    view = finder.findRequiredView(source, R.id.home_newgoods_circlepage, "field 'pageIndicator'");
    target.pageIndicator = finder.castView(view, R.id.home_newgoods_circlepage, "field 'pageIndicator'");
    view = finder.findRequiredView(source, R.id.ll_dingwei, "field 'll_dingwei'");
    target.ll_dingwei = finder.castView(view, R.id.ll_dingwei, "field 'll_dingwei'");
  }

  @Override
  public void unbind(T target) {
    // After this the target no longer holds references to views from the old layout, so any use of
    // these fields must wait for the next bind.
    target.lvShanghu = null;
    target.llSousuo = null;
    target.imageback = null;
    target.tv_dingwei = null;
    target.mvp_zhongchou = null;
    target.pageIndicator = null;
    target.ll_dingwei = null;
  }
}
