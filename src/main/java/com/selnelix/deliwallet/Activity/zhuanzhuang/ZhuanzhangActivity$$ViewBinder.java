/*
 * Wires ZhuanzhangActivity's header view, list and three row layouts by finding each id in the
 * source and casting it to the field's type, then nulls all five fields on unbind. Field names do
 * not echo the ids: rl_zzzhifubao fills rlzdelibaozhanghao and rl_zzzhifushanghu fills
 * rlzzshanghu.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ZhuanzhangActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.zhuanzhuang.ZhuanzhangActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    // The header is kept as a plain View, so no cast is needed.
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.lv_zhuangzhang, "field 'lvZhuanzhang'");
    // castView fails with the quoted field description if the view is not the field's declared
    // type.
    target.lvZhuanzhang = finder.castView(view, R.id.lv_zhuangzhang, "field 'lvZhuanzhang'");
    view = finder.findRequiredView(source, R.id.rl_zzzhifubao, "field 'rlzdelibaozhanghao'");
    target.rlzdelibaozhanghao = finder.castView(view, R.id.rl_zzzhifubao, "field 'rlzdelibaozhanghao'");
    view = finder.findRequiredView(source, R.id.rl_zzzhifushanghu, "field 'rlzzshanghu'");
    target.rlzzshanghu = finder.castView(view, R.id.rl_zzzhifushanghu, "field 'rlzzshanghu'");
    view = finder.findRequiredView(source, R.id.rl_zzwofriends, "field 'rlzzwofriends'");
    target.rlzzwofriends = finder.castView(view, R.id.rl_zzwofriends, "field 'rlzzwofriends'");
  }

  @Override public void unbind(T target) {
    target.headerview = null;
    target.lvZhuanzhang = null;
    target.rlzdelibaozhanghao = null;
    target.rlzzshanghu = null;
    target.rlzzwofriends = null;
  }
}
