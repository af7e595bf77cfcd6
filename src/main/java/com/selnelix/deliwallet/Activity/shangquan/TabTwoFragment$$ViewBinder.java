/*
 * Binds the grid view with id gv_shangquan into a TabTwoFragment's Gvshangquan field when views
 * are injected, and sets that field back to null on unbind so the fragment stops holding the old
 * view.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class TabTwoFragment$$ViewBinder<T extends TabTwoFragment> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_shangquan, "field 'Gvshangquan'");
    target.Gvshangquan = finder.castView(view, R.id.gv_shangquan, "field 'Gvshangquan'");
  }

  @Override
  public void unbind(T target) {
    target.Gvshangquan = null;
  }
}
