/*
 * Binds the list lvthree and the header container into CountyActivity, keeping the header as an
 * uncast View, and sets both to null on unbind.
 */
package com.selnelix.deliwallet.activity.three;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class CountyActivity$$ViewBinder<T extends CountyActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lvthree, "field 'lvThree'");
    target.lvThree = finder.castView(view, R.id.lvthree, "field 'lvThree'");
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
  }

  @Override
  public void unbind(T target) {
    target.lvThree = null;
    target.headerView = null;
  }
}
