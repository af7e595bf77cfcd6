/*
 * Binds the fragment's required iv_erwima view into its iverweima field on bind, and sets that
 * field back to null on unbind so the fragment no longer holds the view.
 */
package com.selnelix.deliwallet.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class FragmentMyerweima$$ViewBinder<T extends FragmentMyerweima> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_erwima, "field 'iverweima'");
    target.iverweima = finder.castView(view, R.id.iv_erwima, "field 'iverweima'");
  }

  @Override public void unbind(T target) {
    target.iverweima = null;
  }
}
