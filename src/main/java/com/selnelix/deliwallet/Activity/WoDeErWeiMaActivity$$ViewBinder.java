/*
 * Looks up the pager and header views in the bound activity's layout and stores them in its
 * fields, then clears both references on unbind.
 */
package com.selnelix.deliwallet.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class WoDeErWeiMaActivity$$ViewBinder<T extends WoDeErWeiMaActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vp_erweima, "field 'vpErweima'");
    target.vpErweima = finder.castView(view, R.id.vp_erweima, "field 'vpErweima'");
    view = finder.findRequiredView(source, R.id.header_view, "field 'Headerview'");
    // The header is kept as a plain View, so no cast step is needed.
    target.Headerview = view;
  }

  @Override
  public void unbind(T target) {
    target.vpErweima = null;
    target.Headerview = null;
  }
}
