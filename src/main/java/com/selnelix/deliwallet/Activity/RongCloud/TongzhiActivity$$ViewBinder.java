/*
 * Connects the list screen's fields to views in its layout. bind looks up each id in source and
 * stores the view on the target, cast to the field's type. unbind sets the same five fields back
 * to null.
 */
package com.selnelix.deliwallet.activity.RongCloud;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class TongzhiActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.RongCloud.TongzhiActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field text if the layout has no such id.
        // headerView is typed View, so it is stored without castView.
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
        target.headerView = view;
        view = finder.findRequiredView(source, R.id.rl_xq, "field 'rlXq'");
        target.rlXq = finder.castView(view, R.id.rl_xq, "field 'rlXq'");
        view = finder.findRequiredView(source, R.id.tv_title1, "field 'tvTitle1'");
        target.tvTitle1 = finder.castView(view, R.id.tv_title1, "field 'tvTitle1'");
        view = finder.findRequiredView(source, R.id.tv_time1, "field 'tvTime1'");
        target.tvTime1 = finder.castView(view, R.id.tv_time1, "field 'tvTime1'");
        view = finder.findRequiredView(source, R.id.tv_content1, "field 'tvContent1'");
        target.tvContent1 = finder.castView(view, R.id.tv_content1, "field 'tvContent1'");
    }

    /**
     * Drops every view reference that bind stored, so the activity no longer holds them.
     */
    @Override public void unbind(T target) {
        target.headerView = null;
        target.rlXq = null;
        target.tvTitle1 = null;
        target.tvTime1 = null;
        target.tvContent1 = null;
    }
}
