/*
 * Binds the recommendation screen's four views: the header, the tab layout, the view pager and the
 * accumulated-amount text. bind finds each view by id in the source and casts it to the target
 * field's type. unbind sets all four fields to null. The lookups are required, so an id absent
 * from the layout makes bind fail rather than leave a field null.
 */
package com.selnelix.deliwallet.activity.tuijian;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class WodeTuiJianActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.tuijian.WodeTuiJianActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
    // The header stays a plain View, so no cast is needed.
    target.headerview = view;
    view = finder.findRequiredView(source, R.id.table, "field 'tablayout'");
    target.tablayout = finder.castView(view, R.id.table, "field 'tablayout'");
    view = finder.findRequiredView(source, R.id.vp_tab, "field 'vp_tab'");
    target.vp_tab = finder.castView(view, R.id.vp_tab, "field 'vp_tab'");
    view = finder.findRequiredView(source, R.id.tv_leijijine, "field 'tv_leijijine'");
    target.tv_leijijine = finder.castView(view, R.id.tv_leijijine, "field 'tv_leijijine'");
  }

  @Override
  public void unbind(T target) {
    // Clearing every field lets the target release the views after unbinding.
    target.headerview = null;
    target.tablayout = null;
    target.vp_tab = null;
    target.tv_leijijine = null;
  }
}
