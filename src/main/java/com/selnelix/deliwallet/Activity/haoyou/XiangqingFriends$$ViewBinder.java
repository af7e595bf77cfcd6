/*
 * Attaches the friend-detail screen's fields to views found by id in its layout, and detaches them
 * again. bind finds each required view through the Finder and casts it to the field type.
 * Headerview is assigned the plain View without a cast, since its field is declared as View.
 * unbind sets all ten fields back to null. XiangqingFriends calls ButterKnife.bind right after
 * setContentView, so the fields are set before initHeaderView and the listener setup use them.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.RoundAngleImageView;

public class XiangqingFriends$$ViewBinder<T extends XiangqingFriends> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Field names here differ from the layout ids (rivImage for riv_image, tvJuli for tv_juli);
    // the quoted description names the field, so a missing id is reported against it.
    view = finder.findRequiredView(source, R.id.riv_image, "field 'rivImage'");
    target.rivImage = finder.castView(view, R.id.riv_image, "field 'rivImage'");
    view = finder.findRequiredView(source, R.id.tv_shname, "field 'tvShname'");
    target.tvShname = finder.castView(view, R.id.tv_shname, "field 'tvShname'");
    view = finder.findRequiredView(source, R.id.ivpu, "field 'ivpu'");
    target.ivpu = finder.castView(view, R.id.ivpu, "field 'ivpu'");
    view = finder.findRequiredView(source, R.id.tv_juli, "field 'tvJuli'");
    target.tvJuli = finder.castView(view, R.id.tv_juli, "field 'tvJuli'");
    view = finder.findRequiredView(source, R.id.tv_beizhu, "field 'tvBeizhu'");
    target.tvBeizhu = finder.castView(view, R.id.tv_beizhu, "field 'tvBeizhu'");
    view = finder.findRequiredView(source, R.id.iv1, "field 'iv1'");
    target.iv1 = finder.castView(view, R.id.iv1, "field 'iv1'");
    view = finder.findRequiredView(source, R.id.iv2, "field 'iv2'");
    target.iv2 = finder.castView(view, R.id.iv2, "field 'iv2'");
    view = finder.findRequiredView(source, R.id.rl_qingkong, "field 'rlQingkong'");
    target.rlQingkong = finder.castView(view, R.id.rl_qingkong, "field 'rlQingkong'");
    view = finder.findRequiredView(source, R.id.btn_faxiaoxi, "field 'btnFaxiaoxi'");
    target.btnFaxiaoxi = finder.castView(view, R.id.btn_faxiaoxi, "field 'btnFaxiaoxi'");
    view = finder.findRequiredView(source, R.id.header_layout, "field 'Headerview'");
    target.Headerview = view;
  }

  @Override
  public void unbind(T target) {
    // Nulls every field bind set, Headerview included.
    target.rivImage = null;
    target.tvShname = null;
    target.ivpu = null;
    target.tvJuli = null;
    target.tvBeizhu = null;
    target.iv1 = null;
    target.iv2 = null;
    target.rlQingkong = null;
    target.btnFaxiaoxi = null;
    target.Headerview = null;
  }
}
