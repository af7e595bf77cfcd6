/*
 * ButterKnife binder for the friend-transfer screen. bind looks up each required view in source by
 * its resource id and stores it on the target activity, cast to that field's type. unbind clears
 * the same seven fields so the activity no longer holds the views.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.CircleImageView;

public class DelibaoFriendsZhuanZhang$$ViewBinder<T extends com.selnelix.deliwallet.activity.zhuanzhuang.DelibaoFriendsZhuanZhang> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error naming the quoted field when an id is absent, so each of
    // these ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.cri_icon, "field 'criIcon'");
    target.criIcon = finder.castView(view, R.id.cri_icon, "field 'criIcon'");
    view = finder.findRequiredView(source, R.id.tv_nicheng, "field 'tvNicheng'");
    target.tvNicheng = finder.castView(view, R.id.tv_nicheng, "field 'tvNicheng'");
    view = finder.findRequiredView(source, R.id.tv_shoujihao, "field 'tvShoujihao'");
    target.tvShoujihao = finder.castView(view, R.id.tv_shoujihao, "field 'tvShoujihao'");
    view = finder.findRequiredView(source, R.id.et_money, "field 'etMoney'");
    target.etMoney = finder.castView(view, R.id.et_money, "field 'etMoney'");
    view = finder.findRequiredView(source, R.id.ll_zhuanzhang, "field 'll_zhuanzhang'");
    target.ll_zhuanzhang = finder.castView(view, R.id.ll_zhuanzhang, "field 'll_zhuanzhang'");
    view = finder.findRequiredView(source, R.id.btn_zhuanzhang, "field 'btnZhuanzhang'");
    target.btnZhuanzhang = finder.castView(view, R.id.btn_zhuanzhang, "field 'btnZhuanzhang'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields set in bind; a field added there needs a matching line here.
    target.headerview = null;
    target.criIcon = null;
    target.tvNicheng = null;
    target.tvShoujihao = null;
    target.etMoney = null;
    target.ll_zhuanzhang = null;
    target.btnZhuanzhang = null;
  }
}
