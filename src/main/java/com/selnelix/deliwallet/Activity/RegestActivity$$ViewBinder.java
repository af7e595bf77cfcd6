/*
 * Connects the registration activity's fields to the views in its layout, and clears them again.
 * bind finds each of the nine views by id with findRequiredView, which throws if the id is
 * missing, and casts it to the field's type so the activity can read the text fields and attach
 * click listeners. unbind sets the same nine fields to null, so the activity must not use them
 * after that call.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class RegestActivity$$ViewBinder<T extends RegestActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header field is a plain View, so it is assigned without a cast; the description string
    // only appears in the error raised when the id is absent.
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.et_regsetrname, "field 'etRegsetrname'");
    target.etRegsetrname = finder.castView(view, R.id.et_regsetrname, "field 'etRegsetrname'");
    view = finder.findRequiredView(source, R.id.et_regestpass, "field 'etRegestpass'");
    target.etRegestpass = finder.castView(view, R.id.et_regestpass, "field 'etRegestpass'");
    view = finder.findRequiredView(source, R.id.et_regestsurepass, "field 'etRegestsurepass'");
    target.etRegestsurepass = finder.castView(view, R.id.et_regestsurepass, "field 'etRegestsurepass'");
    view = finder.findRequiredView(source, R.id.et_regestphone, "field 'etRegestphone'");
    target.etRegestphone = finder.castView(view, R.id.et_regestphone, "field 'etRegestphone'");
    view = finder.findRequiredView(source, R.id.et_regestcode, "field 'etRegestcode'");
    target.etRegestcode = finder.castView(view, R.id.et_regestcode, "field 'etRegestcode'");
    view = finder.findRequiredView(source, R.id.tv_logincode, "field 'tvLogincode'");
    target.tvLogincode = finder.castView(view, R.id.tv_logincode, "field 'tvLogincode'");
    view = finder.findRequiredView(source, R.id.et_regesttuijian, "field 'etRegesttuijian'");
    target.etRegesttuijian = finder.castView(view, R.id.et_regesttuijian, "field 'etRegesttuijian'");
    view = finder.findRequiredView(source, R.id.btn_regest, "field 'btnRegest'");
    target.btnRegest = finder.castView(view, R.id.btn_regest, "field 'btnRegest'");
  }

  /**
   * Releasing the view references lets the activity's views be collected; later access to the
   * fields would hit null.
   */
  @Override public void unbind(T target) {
    target.headerview = null;
    target.etRegsetrname = null;
    target.etRegestpass = null;
    target.etRegestsurepass = null;
    target.etRegestphone = null;
    target.etRegestcode = null;
    target.tvLogincode = null;
    target.etRegesttuijian = null;
    target.btnRegest = null;
  }
}
