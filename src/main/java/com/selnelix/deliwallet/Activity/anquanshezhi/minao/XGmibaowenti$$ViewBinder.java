/*
 * Connects XGmibaowenti's four annotated fields to the views of its inflated layout by id. unbind
 * sets those same fields back to null.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.minao;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class XGmibaowenti$$ViewBinder<T extends XGmibaowenti> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The header is stored as a plain View, so unlike the three typed views below it needs no
    // cast.
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.tv_wenti, "field 'tvWenti'");
    target.tvWenti = finder.castView(view, R.id.tv_wenti, "field 'tvWenti'");
    view = finder.findRequiredView(source, R.id.et_mima, "field 'etMima'");
    target.etMima = finder.castView(view, R.id.et_mima, "field 'etMima'");
    view = finder.findRequiredView(source, R.id.btn_xiayibu, "field 'btnXiayibu'");
    target.btnXiayibu = finder.castView(view, R.id.btn_xiayibu, "field 'btnXiayibu'");
  }

  @Override
  public void unbind(T target) {
    target.headerview = null;
    target.tvWenti = null;
    target.etMima = null;
    target.btnXiayibu = null;
  }
}
