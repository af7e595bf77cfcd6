/*
 * Connects the gesture-setup screen to its views. bind looks up lock_9_view and header_view in
 * source and stores them in the target's lock9View and headerview fields, and unbind sets both
 * fields back to null.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.view.View;

import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;
import com.selnelix.deliwallet.R;

public class QshezhishoushiActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.anquanshezhi.shoushi.QshezhishoushiActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with this field description if the layout has no view with this
        // id.
        view = finder.findRequiredView(source, R.id.lock_9_view, "field 'lock9View'");
        target.lock9View = finder.<Lock9View>castView(view, R.id.lock_9_view, "field 'lock9View'");
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        target.headerview = view;
    }

    @Override public void unbind(T target) {
        target.lock9View = null;
        target.headerview = null;
    }
}
