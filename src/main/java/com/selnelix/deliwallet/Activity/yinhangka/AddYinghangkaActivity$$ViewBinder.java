/*
 * Connects the views of AddYinghangkaActivity's layout to its fields and releases them. bind looks
 * up each required view by id in source through the Finder, casts it to the field's declared type
 * and assigns it to target. unbind sets the same eight fields back to null, so the activity stops
 * holding those views. The quoted string passed with each lookup names the field, for the Finder's
 * error text when a view is absent or has the wrong type.
 */
package com.selnelix.deliwallet.activity.yinhangka;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class AddYinghangkaActivity$$ViewBinder<T extends AddYinghangkaActivity> implements ButterKnife.ViewBinder<T>
{
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    View view1 = (View)finder.findRequiredView(source, R.id.btn_shezhiwancheng, "field 'btnWancheng'");
    target.btnWancheng = ((Button)finder.castView(view1, R.id.btn_shezhiwancheng, "field 'btnWancheng'"));
    View view2 = (View)finder.findRequiredView(source, R.id.et_shenfenzheng, "field 'etShenfenzheng'");
    target.etShenfenzheng = ((EditText)finder.castView(view2, R.id.et_shenfenzheng, "field 'etShenfenzheng'"));
    View view3 = (View)finder.findRequiredView(source, R.id.et_yuliuphone, "field 'etYuliuphone'");
    target.etYuliuphone = ((EditText)finder.castView(view3, R.id.et_yuliuphone, "field 'etYuliuphone'"));
    // The id et_username is bound to the TextView field tvUsername. The cast also succeeds for an
    // EditText, because EditText extends TextView.
    View view4 = (View)finder.findRequiredView(source, R.id.et_username, "field 'tvUsername'");
    target.tvUsername = ((TextView)finder.castView(view4, R.id.et_username, "field 'tvUsername'"));
    View view5 = (View)finder.findRequiredView(source, R.id.tv_number, "field 'tvNumber'");
    target.tvNumber = ((TextView)finder.castView(view5, R.id.tv_number, "field 'tvNumber'"));
    View view6 = (View)finder.findRequiredView(source, R.id.iv_tishi, "field 'ivTishi'");
    target.ivTishi = ((ImageView)finder.castView(view6, R.id.iv_tishi, "field 'ivTishi'"));
    View view7 = (View)finder.findRequiredView(source, R.id.iv_xiangji, "field 'ivXingji'");
    target.ivXingji = ((ImageView)finder.castView(view7, R.id.iv_xiangji, "field 'ivXingji'"));
    // headerview is declared as a plain View, so the found view is assigned without a castView
    // step.
    View view8 = (View)finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view8;
  }

  public void unbind(T target)
  {
    target.btnWancheng = null;
    target.etShenfenzheng = null;
    target.etYuliuphone = null;
    target.tvUsername = null;
    target.tvNumber = null;
    target.ivTishi = null;
    target.ivXingji = null;
    target.headerview = null;
  }
}
