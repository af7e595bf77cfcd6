/*
 * Binds the nearby-people screen's header and list views into the activity's fields, and unbind
 * nulls both again. findRequiredView fails with the quoted field name if an id is absent from the
 * inflated layout.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class FujinderenActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.haoyou.FujinderenActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_layout, "field 'Headerview'");
        // The header stays an uncast View.
        target.Headerview = view;
        view = finder.findRequiredView(source, R.id.lv_fujinren, "field 'lvFujinren'");
        target.lvFujinren = finder.castView(view, R.id.lv_fujinren, "field 'lvFujinren'");
    }

    @Override
    public void unbind(T target) {
        target.Headerview = null;
        target.lvFujinren = null;
    }
}
