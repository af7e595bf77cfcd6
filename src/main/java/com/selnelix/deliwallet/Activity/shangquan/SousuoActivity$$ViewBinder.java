/*
 * Connects SousuoActivity's search field, search button and result list to views in its layout by
 * id with findRequiredView and a cast, and sets the same three fields back to null in unbind.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class SousuoActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.shangquan.SousuoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.tv_sousuo, "field 'tvSousuo'");
    target.tvSousuo = finder.castView(view, R.id.tv_sousuo, "field 'tvSousuo'");
    view = finder.findRequiredView(source, R.id.lv_result, "field 'lvResult'");
    target.lvResult = finder.castView(view, R.id.lv_result, "field 'lvResult'");
  }

  @Override
  public void unbind(T target) {
    // Clears the references so the activity stops holding the views once unbound.
    target.etSearch = null;
    target.tvSousuo = null;
    target.lvResult = null;
  }
}
