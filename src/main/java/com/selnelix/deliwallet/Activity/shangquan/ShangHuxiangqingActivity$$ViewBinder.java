/*
 * Connects the views of ShangHuxiangqingActivity's layout to its fields. bind looks up each
 * required id in source, casts the view to the field's type and assigns it. unbind clears the same
 * four fields, so the activity no longer holds the views.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShangHuxiangqingActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.shangquan.ShangHuxiangqingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. findRequiredView fails on a missing id and uses the
    // quoted field name in its message.
    View view;
    view = (View) finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    // headerView is declared as a plain View, so no castView step is needed.
    target.headerView = view;
    view = (View) finder.findRequiredView(source, R.id.ivshanghuImage, "field 'ivshanghuImage'");
    target.ivshanghuImage = (ImageView) finder.castView(view, R.id.ivshanghuImage, "field 'ivshanghuImage'");
    view = (View) finder.findRequiredView(source, R.id.tv_shname, "field 'tvShname'");
    target.tvShname = (TextView) finder.castView(view, R.id.tv_shname, "field 'tvShname'");
    view = (View) finder.findRequiredView(source, R.id.tv_shxx, "field 'tvShxx'");
    target.tvShxx = (TextView) finder.castView(view, R.id.tv_shxx, "field 'tvShxx'");
  }

  @Override
  public void unbind(final T target) {
    target.headerView = null;
    target.ivshanghuImage = null;
    target.tvShname = null;
    target.tvShxx = null;
  }
}
