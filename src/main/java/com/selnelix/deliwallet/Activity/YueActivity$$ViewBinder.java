/*
 * Finds the header and the four text views of the YueActivity layout by id, assigns them to the
 * activity's fields, and sets all five back to null in unbind.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class YueActivity$$ViewBinder<T extends YueActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerView'");
    // Fetched from R.id.header_layout and kept as a plain View, with no cast.
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.tv_yue, "field 'tvYue'");
    // castView converts each found view to the TextView type of its target field, here and in the
    // three lookups below.
    target.tvYue = finder.castView(view, R.id.tv_yue, "field 'tvYue'");
    view = finder.findRequiredView(source, R.id.tv_bukeyong, "field 'tvBukeyong'");
    target.tvBukeyong = finder.castView(view, R.id.tv_bukeyong, "field 'tvBukeyong'");
    view = finder.findRequiredView(source, R.id.tv_chongzhi, "field 'tvChongzhi'");
    target.tvChongzhi = finder.castView(view, R.id.tv_chongzhi, "field 'tvChongzhi'");
    view = finder.findRequiredView(source, R.id.tv_tixian, "field 'tvTixian'");
    target.tvTixian = finder.castView(view, R.id.tv_tixian, "field 'tvTixian'");
  }

  @Override
  public void unbind(T target) {
    target.headerView = null;
    target.tvYue = null;
    target.tvBukeyong = null;
    target.tvChongzhi = null;
    target.tvTixian = null;
  }
}
