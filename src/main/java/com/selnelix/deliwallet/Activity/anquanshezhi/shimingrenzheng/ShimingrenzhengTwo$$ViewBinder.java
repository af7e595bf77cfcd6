/*
 * Butter Knife binder for ShimingrenzhengTwo. bind finds each of the four required views by
 * resource id and stores it on the target's matching field, casting it to the field's declared
 * type. unbind clears the same fields to null, so the target holds no view references afterwards.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

// Generated code from Butter Knife. Do not modify!
public class ShimingrenzhengTwo$$ViewBinder<T extends ShimingrenzhengTwo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.btn_fin, "field 'btnFin'");
    target.btnFin = finder.castView(view, R.id.btn_fin, "field 'btnFin'");
    view = finder.findRequiredView(source, R.id.et_shengfenzhenghao, "field 'tvShengfenzhenghao'");
    target.tvShengfenzhenghao = finder.castView(view, R.id.et_shengfenzhenghao, "field 'tvShengfenzhenghao'");
    // headerview is declared as a plain View, so it is stored without a cast.
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view;
  }

  @Override public void unbind(T target) {
    target.etName = null;
    target.btnFin = null;
    target.tvShengfenzhenghao = null;
    target.headerview = null;
  }
}
