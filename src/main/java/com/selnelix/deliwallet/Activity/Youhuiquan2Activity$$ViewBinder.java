/*
 * Finds the header, coupon list, no-coupon text and container views in the Youhuiquan2Activity
 * layout, casts each typed one to its field's type, and sets all four fields back to null on
 * unbind. Each lookup passes the field name as its description.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class Youhuiquan2Activity$$ViewBinder<T extends Youhuiquan2Activity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The headerView field is filled from R.id.header_title and stays an untyped View, so it skips
    // the cast step.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.lv_noshiyong, "field 'lvNoshiyong'");
    target.lvNoshiyong = finder.castView(view, R.id.lv_noshiyong, "field 'lvNoshiyong'");
    view = finder.findRequiredView(source, R.id.tv_noshiyong, "field 'tv_noshiyong'");
    target.tv_noshiyong = finder.castView(view, R.id.tv_noshiyong, "field 'tv_noshiyong'");
    view = finder.findRequiredView(source, R.id.myText, "field 'myText'");
    target.myText = finder.castView(view, R.id.myText, "field 'myText'");
  }

  @Override
  public void unbind(T target) {
    target.headerView = null;
    target.lvNoshiyong = null;
    target.tv_noshiyong = null;
    target.myText = null;
  }
}
