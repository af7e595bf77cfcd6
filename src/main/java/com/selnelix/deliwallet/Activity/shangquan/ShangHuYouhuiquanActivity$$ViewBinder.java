/*
 * Binds ShangHuYouhuiquanActivity's coupon ListView, with a cast, and its header View, which needs
 * no cast. unbind nulls both fields.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShangHuYouhuiquanActivity$$ViewBinder<T extends ShangHuYouhuiquanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_noshiyong, "field 'lvNoshiyong'");
    target.lvNoshiyong = finder.castView(view, R.id.lv_noshiyong, "field 'lvNoshiyong'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
  }

  /**
   * Clears the same two fields that bind assigned.
   */
  @Override public void unbind(T target) {
    target.lvNoshiyong = null;
    target.headerView = null;
  }
}
