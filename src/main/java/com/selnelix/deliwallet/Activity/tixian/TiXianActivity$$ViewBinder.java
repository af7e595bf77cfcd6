/*
 * ButterKnife binder for TiXianActivity. bind looks up each required view by id in the source,
 * casts it to the field's widget type and assigns it: the amount and remark inputs, the submit
 * button, the bank-name and tail-number labels, the card row, the prompt text, the bank image and
 * the header. unbind nulls the same nine fields so the activity stops referencing the views.
 */
package com.selnelix.deliwallet.activity.tixian;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.CircleImageView;

public class TiXianActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.tixian.TiXianActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the field when an id is missing, so every id
    // here must exist in the layout the activity inflates, activity_tixian.
    view = finder.findRequiredView(source, R.id.et_tixianmoney, "field 'etTixianmoney'");
    target.etTixianmoney = (EditText) finder.castView(view, R.id.et_tixianmoney, "field 'etTixianmoney'");
    view = finder.findRequiredView(source, R.id.et_tixianbeizhu, "field 'etTIxianbeizhu'");
    target.etTIxianbeizhu = (EditText) finder.castView(view, R.id.et_tixianbeizhu, "field 'etTIxianbeizhu'");
    // The btntixian field is bound to the id btn_baocunxiugai, which is the same id the activity's
    // onClick switches on to submit.
    view = finder.findRequiredView(source, R.id.btn_baocunxiugai, "field 'btntixian'");
    target.btntixian = (Button) finder.castView(view, R.id.btn_baocunxiugai, "field 'btntixian'");
    view = finder.findRequiredView(source, R.id.tv_shname, "field 'tvShname'");
    target.tvShname = (TextView) finder.castView(view, R.id.tv_shname, "field 'tvShname'");
    view = finder.findRequiredView(source, R.id.rl_yihangka, "field 'rl_yihangka'");
    target.rl_yihangka = (RelativeLayout) finder.castView(view, R.id.rl_yihangka, "field 'rl_yihangka'");
    view = finder.findRequiredView(source, R.id.texqingxuanze, "field 'texqingxuanze'");
    target.texqingxuanze = (TextView) finder.castView(view, R.id.texqingxuanze, "field 'texqingxuanze'");
    view = finder.findRequiredView(source, R.id.tv_weihao, "field 'tvweihao'");
    target.tvweihao = (TextView) finder.castView(view, R.id.tv_weihao, "field 'tvweihao'");
    view = finder.findRequiredView(source, R.id.riv_image, "field 'riv_image'");
    target.riv_image = (CircleImageView) finder.castView(view, R.id.riv_image, "field 'riv_image'");
    // headerView is kept as a plain View, so this is the only binding that needs no cast.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
  }

  @Override
  public void unbind(T target) {
    target.etTixianmoney = null;
    target.etTIxianbeizhu = null;
    target.btntixian = null;
    target.tvShname = null;
    target.rl_yihangka = null;
    target.texqingxuanze = null;
    target.tvweihao = null;
    target.riv_image = null;
    target.headerView = null;
  }
}
