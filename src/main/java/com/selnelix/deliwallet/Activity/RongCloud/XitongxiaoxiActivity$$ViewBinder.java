/*
 * Wires the system-message screen's views into its fields. bind looks up the header and the detail
 * row in the given source, and each lookup fails if the view is absent. unbind clears both
 * references.
 */
package com.selnelix.deliwallet.activity.RongCloud;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class XitongxiaoxiActivity$$ViewBinder<T extends XitongxiaoxiActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
        target.headerView = view;
        view = finder.findRequiredView(source, R.id.rl_xq, "field 'rlxq'");
        // castView returns the found view typed as the field's RelativeLayout.
        target.rlxq = finder.castView(view, R.id.rl_xq, "field 'rlxq'");
    }

    @Override
    public void unbind(T target) {
        target.headerView = null;
        target.rlxq = null;
    }
}
