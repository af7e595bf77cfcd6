/*
 * Binds the header container, the three coupon input fields and the submit button of
 * AddYouhuiquanActivity. The header is assigned as a plain View with no cast, while the other
 * fields are cast to their declared types. Every lookup is required, so a missing id fails
 * binding, and unbind nulls all five fields.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class AddYouhuiquanActivity$$ViewBinder<T extends AddYouhuiquanActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The description string passed with each lookup names the field in any error the finder
   * reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.et_cardcount, "field 'etCardcount'");
    target.etCardcount = finder.castView(view, R.id.et_cardcount, "field 'etCardcount'");
    view = finder.findRequiredView(source, R.id.et_cardname, "field 'etCardname'");
    target.etCardname = finder.castView(view, R.id.et_cardname, "field 'etCardname'");
    view = finder.findRequiredView(source, R.id.et_cardmin, "field 'etCardmin'");
    target.etCardmin = finder.castView(view, R.id.et_cardmin, "field 'etCardmin'");
    view = finder.findRequiredView(source, R.id.btn_addCard, "field 'btnAddCard'");
    target.btnAddCard = finder.castView(view, R.id.btn_addCard, "field 'btnAddCard'");
  }

  @Override public void unbind(T target) {
    target.headerView = null;
    target.etCardcount = null;
    target.etCardname = null;
    target.etCardmin = null;
    target.btnAddCard = null;
  }
}
