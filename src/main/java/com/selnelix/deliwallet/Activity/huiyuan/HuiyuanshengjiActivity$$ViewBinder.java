/*
 * Copies the activity's layout views into its fields and clears them again. bind looks up each id
 * through the finder, which fails when the view is absent, and castView converts the view to the
 * field's declared type; the quoted field names only label those failure messages. unbind should
 * follow bind once the views are released, so the activity keeps no stale view references.
 */
package com.selnelix.deliwallet.activity.huiyuan;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class HuiyuanshengjiActivity$$ViewBinder<T extends HuiyuanshengjiActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of lines binds one field: find the view by id, then cast it. The order of the
    // pairs carries no meaning.
    view = finder.findRequiredView(source, R.id.rg_huiyuan, "field 'radioGroup'");
    target.radioGroup = finder.castView(view, R.id.rg_huiyuan, "field 'radioGroup'");
    view = finder.findRequiredView(source, R.id.rb_1, "field 'rb_1'");
    target.rb_1 = finder.castView(view, R.id.rb_1, "field 'rb_1'");
    view = finder.findRequiredView(source, R.id.rb_2, "field 'rb_2'");
    target.rb_2 = finder.castView(view, R.id.rb_2, "field 'rb_2'");
    view = finder.findRequiredView(source, R.id.rb_3, "field 'rb_3'");
    target.rb_3 = finder.castView(view, R.id.rb_3, "field 'rb_3'");
    view = finder.findRequiredView(source, R.id.iv_huiyuan, "field 'ivHuiyuan'");
    target.ivHuiyuan = finder.castView(view, R.id.iv_huiyuan, "field 'ivHuiyuan'");
    view = finder.findRequiredView(source, R.id.ll, "field 'll'");
    target.ll = finder.castView(view, R.id.ll, "field 'll'");
    view = finder.findRequiredView(source, R.id.btn_shezhiwancheng, "field 'btnshehziwancheng'");
    target.btnshehziwancheng = finder.castView(view, R.id.btn_shezhiwancheng, "field 'btnshehziwancheng'");
    // The header field is declared as a plain View, so it is stored directly without castView.
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.tv_dengli, "field 'tvDengji'");
    target.tvDengji = finder.castView(view, R.id.tv_dengli, "field 'tvDengji'");
    view = finder.findRequiredView(source, R.id.ck_jizhu, "field 'ck_jizhu'");
    target.ck_jizhu = finder.castView(view, R.id.ck_jizhu, "field 'ck_jizhu'");
  }

  @Override public void unbind(T target) {
    // Nulls exactly the ten fields that bind sets; any newly bound field needs a matching line
    // here.
    target.radioGroup = null;
    target.rb_1 = null;
    target.rb_2 = null;
    target.rb_3 = null;
    target.ivHuiyuan = null;
    target.ll = null;
    target.btnshehziwancheng = null;
    target.headerview = null;
    target.tvDengji = null;
    target.ck_jizhu = null;
  }
}
