/*
 * Binds the header view and the amount text view of ZuorifanliActivity from source by id, casting
 * the text view. unbind clears both fields.
 */
package com.selnelix.deliwallet.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class ZuorifanliActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.ZuorifanliActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description if either id is missing from
        // the layout.
        view = finder.findRequiredView(source, R.id.header_layout, "field 'headerview'");
        target.headerview = view;
        view = finder.findRequiredView(source, R.id.tv_zuorijine, "field 'tvzuorijine'");
        target.tvzuorijine = finder.castView(view, R.id.tv_zuorijine, "field 'tvzuorijine'");
    }

    @Override public void unbind(T target) {
        target.headerview = null;
        target.tvzuorijine = null;
    }
}
