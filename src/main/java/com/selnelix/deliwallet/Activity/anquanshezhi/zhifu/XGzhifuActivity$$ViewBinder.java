/*
 * Fills XGzhifuActivity's headerview and passwordInputView fields from its layout, throwing if
 * either id is absent or the password view has the wrong type, and sets both fields back to null
 * on unbind.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.zhifu;

import android.view.View;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.PasswordInputView;

public class XGzhifuActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.anquanshezhi.zhifu.XGzhifuActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.passwordInputView, "field 'passwordInputView'");
    target.passwordInputView = (PasswordInputView) finder.castView(view, R.id.passwordInputView, "field 'passwordInputView'");
  }

  @Override public void unbind(T target) {
    // Sets the references back to null so the target no longer points at views of a layout that
    // has been unbound.
    target.headerview = null;
    target.passwordInputView = null;
  }
}
