/*
 * Looks up the three views Delibaoshanghu uses by resource id in the given source and stores each
 * in the matching field, casting the button and edit text to their field types. unbind nulls the
 * same three fields so the target stops holding them.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class Delibaoshanghu$$ViewBinder<T extends com.selnelix.deliwallet.activity.zhuanzhuang.Delibaoshanghu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description if the id is absent from the
    // inflated layout, so a layout without this id breaks binding here.
    view = finder.findRequiredView(source, R.id.btn_xiayibu, "field 'btnxiayibu'");
    target.btnxiayibu = finder.castView(view, R.id.btn_xiayibu, "field 'btnxiayibu'");
    view = finder.findRequiredView(source, R.id.edit_zzzh, "field 'edit_zzzh'");
    target.edit_zzzh = finder.castView(view, R.id.edit_zzzh, "field 'edit_zzzh'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    target.headerview = view;
  }

  @Override public void unbind(T target) {
    target.btnxiayibu = null;
    target.edit_zzzh = null;
    target.headerview = null;
  }
}
