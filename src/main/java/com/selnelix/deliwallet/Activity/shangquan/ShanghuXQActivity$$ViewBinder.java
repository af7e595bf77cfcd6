/*
 * Connects nine views in ShanghuXQActivity's layout to its fields. bind finds each required id in
 * source, casts the view to the field's declared type (ImageView, TextView or RelativeLayout) and
 * assigns it. unbind sets every one of those fields back to null. The lookups follow the field
 * order, which only decides which failure is reported first.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShanghuXQActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.shangquan.ShanghuXQActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails when an id is absent, and castView fails when the found view is not
    // of the field's type. Both name the field from the quoted text.
    View view;
    view = (View) finder.findRequiredView(source, R.id.ivshanghuImage, "field 'ivshanghuImage'");
    target.ivshanghuImage = (ImageView) finder.castView(view, R.id.ivshanghuImage, "field 'ivshanghuImage'");
    view = (View) finder.findRequiredView(source, R.id.iv_back, "field 'ivBack'");
    target.ivBack = (ImageView) finder.castView(view, R.id.iv_back, "field 'ivBack'");
    view = (View) finder.findRequiredView(source, R.id.tv_shname, "field 'tvShname'");
    target.tvShname = (TextView) finder.castView(view, R.id.tv_shname, "field 'tvShname'");
    view = (View) finder.findRequiredView(source, R.id.tv_diqu, "field 'tv_diqu'");
    target.tv_diqu = (TextView) finder.castView(view, R.id.tv_diqu, "field 'tv_diqu'");
    view = (View) finder.findRequiredView(source, R.id.tv_shtype, "field 'tvShtype'");
    target.tvShtype = (TextView) finder.castView(view, R.id.tv_shtype, "field 'tvShtype'");
    view = (View) finder.findRequiredView(source, R.id.iv_call, "field 'ivCall'");
    target.ivCall = (ImageView) finder.castView(view, R.id.iv_call, "field 'ivCall'");
    // The three RelativeLayout rows are the pay, details and coupon entries that ShanghuXQActivity
    // opens through onClick.
    view = (View) finder.findRequiredView(source, R.id.rl_woyaomaidan, "field 'rlWoyaomaidan'");
    target.rlWoyaomaidan = (RelativeLayout) finder.castView(view, R.id.rl_woyaomaidan, "field 'rlWoyaomaidan'");
    view = (View) finder.findRequiredView(source, R.id.rl_xiangqing, "field 'rlXiangqing'");
    target.rlXiangqing = (RelativeLayout) finder.castView(view, R.id.rl_xiangqing, "field 'rlXiangqing'");
    view = (View) finder.findRequiredView(source, R.id.rl_youhuiquan, "field 'rlYouhuiquan'");
    target.rlYouhuiquan = (RelativeLayout) finder.castView(view, R.id.rl_youhuiquan, "field 'rlYouhuiquan'");
  }

  @Override
  public void unbind(final T target) {
    // Clearing each field drops the activity's references to the views. dataBean and the other
    // non-view fields are left untouched.
    target.ivshanghuImage = null;
    target.ivBack = null;
    target.tvShname = null;
    target.tv_diqu = null;
    target.tvShtype = null;
    target.ivCall = null;
    target.rlWoyaomaidan = null;
    target.rlXiangqing = null;
    target.rlYouhuiquan = null;
  }
}
