/*
 * Injects the three views ShoukuanActivity uses: the header container, the amount EditText and the
 * save button. It clears all three references on unbind.
 */
package com.selnelix.deliwallet.activity.shoukuan;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShoukuanActivity$$ViewBinder<T extends ShoukuanActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from the inflated layout, and it names the
    // field from the description string.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    // headerView is declared as a plain View, so the found view is assigned directly without
    // castView.
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.et_shurumoney, "field 'etshurumoney'");
    target.etshurumoney = finder.castView(view, R.id.et_shurumoney, "field 'etshurumoney'");
    view = finder.findRequiredView(source, R.id.btn_baocunxiugai, "field 'btn_baocunxiugai'");
    target.btn_baocunxiugai = finder.castView(view, R.id.btn_baocunxiugai, "field 'btn_baocunxiugai'");
  }

  @Override
  public void unbind(T target) {
    target.headerView = null;
    target.etshurumoney = null;
    target.btn_baocunxiugai = null;
  }
}
