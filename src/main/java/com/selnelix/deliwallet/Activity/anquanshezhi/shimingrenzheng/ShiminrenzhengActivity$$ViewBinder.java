/*
 * Butter Knife binder for ShiminrenzhengActivity. bind finds each of the five required views by
 * resource id, casts it to its field's type and assigns it to the target: the submit button, the
 * two text inputs, the header and the photo grid. unbind sets every one of those fields back to
 * null.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

// Generated code from Butter Knife. Do not modify!
public class ShiminrenzhengActivity$$ViewBinder<T extends ShiminrenzhengActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_fin, "field 'btnFin'");
    target.btnFin = finder.castView(view, R.id.btn_fin, "field 'btnFin'");
    view = finder.findRequiredView(source, R.id.et_shengfenzhenghao, "field 'etShenfenzhenghao'");
    target.etShenfenzhenghao = finder.castView(view, R.id.et_shengfenzhenghao, "field 'etShenfenzhenghao'");
    view = finder.findRequiredView(source, R.id.et_name, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_name, "field 'etName'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view;
    // grvShenfenzheng is the grid of chosen ID photos. The activity attaches its adapter and
    // item-click handling to it.
    view = finder.findRequiredView(source, R.id.grv_shenfenzheng, "field 'grvShenfenzheng'");
    target.grvShenfenzheng = finder.castView(view, R.id.grv_shenfenzheng, "field 'grvShenfenzheng'");
  }

  /**
   * Clears fields in the same set that bind assigned.
   */
  @Override public void unbind(T target) {
    target.btnFin = null;
    target.etShenfenzhenghao = null;
    target.etName = null;
    target.headerview = null;
    target.grvShenfenzheng = null;
  }
}
