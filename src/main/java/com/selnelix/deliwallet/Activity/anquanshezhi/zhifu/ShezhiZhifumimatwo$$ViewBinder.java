/*
 * Copies the two views ShezhiZhifumimatwo needs from its inflated layout into its
 * passwordInputView and headerview fields, failing with the given field name if either id is
 * absent, and sets both fields back to null on unbind.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.zhifu;

import android.view.View;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.PasswordInputView;

public class ShezhiZhifumimatwo$$ViewBinder<T extends com.selnelix.deliwallet.activity.anquanshezhi.zhifu.ShezhiZhifumimatwo> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.passwordInputView, "field 'passwordInputView'");
    // castView also checks that the view found under this id really is a PasswordInputView before
    // the field takes it.
    target.passwordInputView = (PasswordInputView) finder.castView(view, R.id.passwordInputView, "field 'passwordInputView'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view;
  }

  @Override public void unbind(T target) {
    target.passwordInputView = null;
    target.headerview = null;
  }
}
