/*
 * Connects TabOneFragment's grid field to the gv_shangquan view in the given source and clears it
 * again in unbind.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class TabOneFragment$$ViewBinder<T extends com.selnelix.deliwallet.activity.shangquan.TabOneFragment> implements ButterKnife.ViewBinder<T> {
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
