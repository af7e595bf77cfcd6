/*
 * Finds the header (id header_title), the top-up button, the amount EditText and the LinearLayout
 * in the source and assigns them to ChongzhiActivity's fields. The typed views are cast to their
 * widget classes. findRequiredView throws if an id is absent from the layout, and castView throws
 * if the view has the wrong type. Unbind clears all four fields.
 */
package com.selnelix.deliwallet.activity.chongzhi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ChongzhiActivity$$ViewBinder<T extends ChongzhiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.btn_chongzhi, "field 'btnChongzhi'");
    target.btnChongzhi = (Button) finder.castView(view, R.id.btn_chongzhi, "field 'btnChongzhi'");
    view = finder.findRequiredView(source, R.id.et_chongzhi, "field 'etChongzhi'");
    target.etChongzhi = (EditText) finder.castView(view, R.id.et_chongzhi, "field 'etChongzhi'");
    view = finder.findRequiredView(source, R.id.ll_chongzhi, "field 'llChongzhi'");
    target.llChongzhi = (LinearLayout) finder.castView(view, R.id.ll_chongzhi, "field 'llChongzhi'");
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.btnChongzhi = null;
    target.etChongzhi = null;
    target.llChongzhi = null;
  }
}
