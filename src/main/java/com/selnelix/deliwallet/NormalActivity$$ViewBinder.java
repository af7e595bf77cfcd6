/*
 * Binds the gesture pad and the forgotten-gesture link of a NormalActivity to its fields, and
 * clears both on unbind. Both ids are required, so binding fails if either one is missing from the
 * layout.
 */
package com.selnelix.deliwallet;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class NormalActivity$$ViewBinder<T extends com.selnelix.deliwallet.NormalActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
    target.lock9View = finder.castView(view, R.id.lock_9_view, "field 'lock9View'");
    view = finder.findRequiredView(source, R.id.tv_forgetshoushi, "field 'tvForgetshoushi'");
    target.tvForgetshoushi = finder.castView(view, R.id.tv_forgetshoushi, "field 'tvForgetshoushi'");
  }

  @Override public void unbind(T target) {
    target.lock9View = null;
    target.tvForgetshoushi = null;
  }
}
