/*
 * Looks up the required iv_sjerweima view and casts it into the fragment's imageView field on
 * bind; unbind sets the field back to null so the view is no longer referenced.
 */
package com.selnelix.deliwallet.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class FragmentShangjiaerweima$$ViewBinder<T extends FragmentShangjiaerweima> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_sjerweima, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.iv_sjerweima, "field 'imageView'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
  }
}
