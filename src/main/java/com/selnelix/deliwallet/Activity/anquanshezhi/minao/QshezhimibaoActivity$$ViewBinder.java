/*
 * Connects QshezhimibaoActivity's annotated fields to the views of an inflated layout: bind looks
 * up each view by id and stores it in the target, and unbind clears the same five fields
 * afterwards.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.minao;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class QshezhimibaoActivity$$ViewBinder<T extends QshezhimibaoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails the bind if the id is absent, and its error message names the quoted
    // field description.
    view = finder.findRequiredView(source, R.id.et_daan, "field 'etDaan'");
    target.etDaan = finder.castView(view, R.id.et_daan, "field 'etDaan'");
    view = finder.findRequiredView(source, R.id.btn_shezhiwancheng, "field 'btnShezhiwancheng'");
    target.btnShezhiwancheng = finder.castView(view, R.id.btn_shezhiwancheng, "field 'btnShezhiwancheng'");
    view = finder.findRequiredView(source, R.id.tv_wenti, "field 'tvWenti'");
    target.tvWenti = finder.castView(view, R.id.tv_wenti, "field 'tvWenti'");
    view = finder.findRequiredView(source, R.id.rl_wenti, "field 'rlWenti'");
    target.rlWenti = finder.castView(view, R.id.rl_wenti, "field 'rlWenti'");
    // The header is kept as a plain View, so unlike the other four it needs no cast.
    view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
    target.headerview = view;
  }

  @Override
  public void unbind(T target) {
    target.etDaan = null;
    target.btnShezhiwancheng = null;
    target.tvWenti = null;
    target.rlWenti = null;
    target.headerview = null;
  }
}
