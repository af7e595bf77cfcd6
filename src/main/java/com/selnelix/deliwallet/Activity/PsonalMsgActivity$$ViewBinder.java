/*
 * Connects the personal-info activity's fields to the views in its layout, and clears them again.
 * bind looks up each view by id with findRequiredView, which throws when the id is absent from the
 * inflated layout, then casts it to the field's declared type. unbind nulls the same eight fields
 * that bind set, so it pairs with a prior bind and the activity must not use those fields
 * afterwards.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.zcw.togglebutton.ToggleButton;

public class PsonalMsgActivity$$ViewBinder<T extends PsonalMsgActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description is used only in the error message when the view is missing or has the
    // wrong type, so it should match the field name.
    view = finder.findRequiredView(source, R.id.rl_wodeerweima, "field 'rlWodeErweima'");
    target.rlWodeErweima = finder.castView(view, R.id.rl_wodeerweima, "field 'rlWodeErweima'");
    view = finder.findRequiredView(source, R.id.rl_anquanshezhi, "field 'rlAnquanshezhi'");
    target.rlAnquanshezhi = finder.castView(view, R.id.rl_anquanshezhi, "field 'rlAnquanshezhi'");
    view = finder.findRequiredView(source, R.id.rl_shiminrenzheng, "field 'rlShiminrenzheng'");
    target.rlShiminrenzheng = finder.castView(view, R.id.rl_shiminrenzheng, "field 'rlShiminrenzheng'");
    view = finder.findRequiredView(source, R.id.rl_jianchagengxin, "field 'rlJianchagengxin'");
    target.rlJianchagengxin = finder.castView(view, R.id.rl_jianchagengxin, "field 'rlJianchagengxin'");
    view = finder.findRequiredView(source, R.id.rl_gerenziliao, "field 'rlGerenziliao'");
    target.rlGerenziliao = finder.castView(view, R.id.rl_gerenziliao, "field 'rlGerenziliao'");
    view = finder.findRequiredView(source, R.id.togglebtn, "field 'togglebtn'");
    target.togglebtn = finder.castView(view, R.id.togglebtn, "field 'togglebtn'");
    // The header field is declared as a plain View, so the found view is assigned directly with no
    // cast.
    view = finder.findRequiredView(source, R.id.header_view, "field 'Headerview'");
    target.Headerview = view;
    view = finder.findRequiredView(source, R.id.btn_tuichu, "field 'btnTuichu'");
    target.btnTuichu = finder.castView(view, R.id.btn_tuichu, "field 'btnTuichu'");
  }

  /**
   * Dropping these references lets the views be garbage collected with the activity; any later
   * access to the fields would hit null.
   */
  @Override public void unbind(T target) {
    target.rlWodeErweima = null;
    target.rlAnquanshezhi = null;
    target.rlShiminrenzheng = null;
    target.rlJianchagengxin = null;
    target.rlGerenziliao = null;
    target.togglebtn = null;
    target.Headerview = null;
    target.btnTuichu = null;
  }
}
