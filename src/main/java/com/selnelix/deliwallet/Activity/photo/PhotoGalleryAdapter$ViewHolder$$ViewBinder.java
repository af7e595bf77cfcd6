/*
 * Binds the two views of a photo gallery cell to a PhotoGalleryAdapter.ViewHolder and releases
 * them again. Both lookups are required, so binding fails if either id is absent from the source
 * view.
 */
package com.selnelix.deliwallet.activity.photo;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class PhotoGalleryAdapter$ViewHolder$$ViewBinder<T extends PhotoGalleryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_image, "field 'itemImage'");
    target.itemImage = finder.castView(view, R.id.item_image, "field 'itemImage'");
    view = finder.findRequiredView(source, R.id.item_select, "field 'itemSelect'");
    target.itemSelect = finder.castView(view, R.id.item_select, "field 'itemSelect'");
  }

  /**
   * Nulls both fields so the holder no longer references the cell's views.
   */
  @Override public void unbind(T target) {
    target.itemImage = null;
    target.itemSelect = null;
  }
}
