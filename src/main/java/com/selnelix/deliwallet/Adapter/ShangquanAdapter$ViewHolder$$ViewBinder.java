/*
 * Wires the shop row holder's four view fields through ButterKnife. bind finds each required view
 * by id in the source and casts it into the matching field. unbind sets the same four fields back
 * to null.
 */
package com.selnelix.deliwallet.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ShangquanAdapter$ViewHolder$$ViewBinder<T extends ShangquanAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description, which ButterKnife uses in its error if the id is
   * missing from the source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.riv_shangpu, "field 'rivShangpu'");
    target.rivShangpu = finder.castView(view, R.id.riv_shangpu, "field 'rivShangpu'");
    view = finder.findRequiredView(source, R.id.tv_shangpuname, "field 'tvShangpuname'");
    target.tvShangpuname = finder.castView(view, R.id.tv_shangpuname, "field 'tvShangpuname'");
    view = finder.findRequiredView(source, R.id.tv_fenshu, "field 'tvFenshu'");
    target.tvFenshu = finder.castView(view, R.id.tv_fenshu, "field 'tvFenshu'");
    view = finder.findRequiredView(source, R.id.tv_diqu, "field 'tvDiqu'");
    target.tvDiqu = finder.castView(view, R.id.tv_diqu, "field 'tvDiqu'");
  }

  /**
   * Dropping the references lets the views be released while the holder object is still around.
   */
  @Override public void unbind(T target) {
    target.rivShangpu = null;
    target.tvShangpuname = null;
    target.tvFenshu = null;
    target.tvDiqu = null;
  }
}
