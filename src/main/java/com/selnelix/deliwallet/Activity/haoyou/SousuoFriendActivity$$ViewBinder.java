/*
 * Connects the search screen's fields to views in its inflated layout, and releases them again.
 * bind looks up each view by id through the Finder, then casts it to the field's declared type.
 * unbind nulls the same eight fields, so the activity no longer holds view references. bind must
 * run before any field is used, and the search activity calls ButterKnife.bind right after
 * setContentView.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.RoundAngleImageView;

public class SousuoFriendActivity$$ViewBinder<T extends SousuoFriendActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup and cast pass the same id and description, so a failure at either step points at
    // the same field.
    view = finder.findRequiredView(source, R.id.imageback, "field 'imagBack'");
    target.imagBack = finder.castView(view, R.id.imageback, "field 'imagBack'");
    view = finder.findRequiredView(source, R.id.tv_sousuo, "field 'tvSousuo'");
    target.tvSousuo = finder.castView(view, R.id.tv_sousuo, "field 'tvSousuo'");
    view = finder.findRequiredView(source, R.id.etSearch, "field 'etSearch'");
    target.etSearch = finder.castView(view, R.id.etSearch, "field 'etSearch'");
    view = finder.findRequiredView(source, R.id.riv_image, "field 'riv_image'");
    target.riv_image = finder.castView(view, R.id.riv_image, "field 'riv_image'");
    view = finder.findRequiredView(source, R.id.tv_shname, "field 'tvShname'");
    target.tvShname = finder.castView(view, R.id.tv_shname, "field 'tvShname'");
    view = finder.findRequiredView(source, R.id.ivsex, "field 'ivsex'");
    target.ivsex = finder.castView(view, R.id.ivsex, "field 'ivsex'");
    view = finder.findRequiredView(source, R.id.tv_juli, "field 'tv_juli'");
    target.tv_juli = finder.castView(view, R.id.tv_juli, "field 'tv_juli'");
    view = finder.findRequiredView(source, R.id.llhaoyou, "field 'llhaoyou'");
    target.llhaoyou = finder.castView(view, R.id.llhaoyou, "field 'llhaoyou'");
  }

  @Override
  public void unbind(T target) {
    // Clears the fields in the order bind set them; any use after this reads null.
    target.imagBack = null;
    target.tvSousuo = null;
    target.etSearch = null;
    target.riv_image = null;
    target.tvShname = null;
    target.ivsex = null;
    target.tv_juli = null;
    target.llhaoyou = null;
  }
}
