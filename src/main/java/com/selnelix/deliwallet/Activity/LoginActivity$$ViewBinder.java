/*
 * Binds nine views from a login layout into fields of a LoginActivity, or a subclass, through
 * ButterKnife, and clears them again. bind must run before the target reads these fields, and
 * unbind sets each field back to null, so the fields hold views only between the two calls.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found by resource id in source and then cast to the field's declared type. The
   * quoted text names the field in the error ButterKnife raises if the view is absent or of the
   * wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etUsername'");
    target.etUsername = finder.castView(view, R.id.et_username, "field 'etUsername'");
    view = finder.findRequiredView(source, R.id.et_userpassword, "field 'etUserpassword'");
    target.etUserpassword = finder.castView(view, R.id.et_userpassword, "field 'etUserpassword'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.jizhuassword, "field 'jizhuassword'");
    target.jizhuassword = finder.castView(view, R.id.jizhuassword, "field 'jizhuassword'");
    view = finder.findRequiredView(source, R.id.tv_forgetpassword, "field 'tvForgetpassword'");
    target.tvForgetpassword = finder.castView(view, R.id.tv_forgetpassword, "field 'tvForgetpassword'");
    view = finder.findRequiredView(source, R.id.tv_regest, "field 'tvRegest'");
    target.tvRegest = finder.castView(view, R.id.tv_regest, "field 'tvRegest'");
    view = finder.findRequiredView(source, R.id.ck_jizhu, "field 'ckJizhu'");
    target.ckJizhu = finder.castView(view, R.id.ck_jizhu, "field 'ckJizhu'");
    view = finder.findRequiredView(source, R.id.iv_cha, "field 'ivCha'");
    target.ivCha = finder.castView(view, R.id.iv_cha, "field 'ivCha'");
    view = finder.findRequiredView(source, R.id.iv_cha2, "field 'ivCha2'");
    target.ivCha2 = finder.castView(view, R.id.iv_cha2, "field 'ivCha2'");
  }

  /**
   * Nulls the same nine fields bind set, so the target stops holding views from the old layout.
   */
  @Override public void unbind(T target) {
    target.etUsername = null;
    target.etUserpassword = null;
    target.btnLogin = null;
    target.jizhuassword = null;
    target.tvForgetpassword = null;
    target.tvRegest = null;
    target.ckJizhu = null;
    target.ivCha = null;
    target.ivCha2 = null;
  }
}
