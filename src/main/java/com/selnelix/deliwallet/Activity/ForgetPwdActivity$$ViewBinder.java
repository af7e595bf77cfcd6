/*
 * Fills the nine view fields of a ForgetPwdActivity from its layout and clears them again. bind
 * looks up each id in the source and casts it to the field's widget type, except the header, which
 * stays a plain View; unbind nulls the same fields, so the activity stops holding its views.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

// Generated code from Butter Knife. Do not modify!
public class ForgetPwdActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails, naming the quoted field, when its id is absent, so every id here must
   * exist in the layout being bound.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tvPhone'");
    target.tvPhone = finder.castView(view, R.id.tv_phone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.et_regestphone, "field 'etRegestphone'");
    target.etRegestphone = finder.castView(view, R.id.et_regestphone, "field 'etRegestphone'");
    view = finder.findRequiredView(source, R.id.shurumima, "field 'shurumima'");
    target.shurumima = finder.castView(view, R.id.shurumima, "field 'shurumima'");
    view = finder.findRequiredView(source, R.id.et_regestpass, "field 'etRegestpass'");
    target.etRegestpass = finder.castView(view, R.id.et_regestpass, "field 'etRegestpass'");
    view = finder.findRequiredView(source, R.id.tv_code, "field 'tvCode'");
    target.tvCode = finder.castView(view, R.id.tv_code, "field 'tvCode'");
    view = finder.findRequiredView(source, R.id.et_regestcode, "field 'etRegestcode'");
    target.etRegestcode = finder.castView(view, R.id.et_regestcode, "field 'etRegestcode'");
    view = finder.findRequiredView(source, R.id.tv_logincode, "field 'tvLogincode'");
    target.tvLogincode = finder.castView(view, R.id.tv_logincode, "field 'tvLogincode'");
    view = finder.findRequiredView(source, R.id.btn_regest, "field 'btnRegest'");
    target.btnRegest = finder.castView(view, R.id.btn_regest, "field 'btnRegest'");
  }

  /**
   * Must clear every field that bind sets; a field left out would keep its view reachable after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.headerview = null;
    target.tvPhone = null;
    target.etRegestphone = null;
    target.shurumima = null;
    target.etRegestpass = null;
    target.tvCode = null;
    target.etRegestcode = null;
    target.tvLogincode = null;
    target.btnRegest = null;
  }
}
