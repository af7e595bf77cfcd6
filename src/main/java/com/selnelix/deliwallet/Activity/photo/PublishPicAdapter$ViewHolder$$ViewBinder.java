/*
 * Binds the picture view and the delete overlay of a publish-picture cell to
 * PublishPicAdapter.ViewHolder, requiring both ids in the source view, and nulls them on unbind so
 * the holder stops referencing the views.
 */
package com.selnelix.deliwallet.activity.photo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class PublishPicAdapter$ViewHolder$$ViewBinder<T extends PublishPicAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.rl_delete_pic, "field 'rlDeletePic'");
    target.rlDeletePic = finder.castView(view, R.id.rl_delete_pic, "field 'rlDeletePic'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.rlDeletePic = null;
  }
}
