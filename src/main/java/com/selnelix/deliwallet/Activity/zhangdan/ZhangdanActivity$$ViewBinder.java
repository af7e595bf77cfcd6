/*
 * Binds three views of the bill screen to the target's fields by id, requiring each of them to
 * exist, and sets those fields back to null on unbind.
 */
package com.selnelix.deliwallet.activity.zhangdan;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ZhangdanActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.zhangdan.ZhangdanActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.table, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.table, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.vp_tab, "field 'vp_tab'");
    target.vp_tab = finder.castView(view, R.id.vp_tab, "field 'vp_tab'");
    // headerView is stored as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
  }

  @Override public void unbind(T target) {
    target.tablayout = null;
    target.vp_tab = null;
    target.headerView = null;
  }
}
