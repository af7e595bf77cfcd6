/*
 * Binds the bank-card picker's views to its fields. bind looks up the header and the list by id in
 * the given source and assigns them to the target, and unbind sets both fields to null so the
 * target stops holding the views.
 */
package com.selnelix.deliwallet.activity.tixian;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class YiHangkaActivity$$ViewBinder<T extends com.selnelix.deliwallet.activity.tixian.YiHangkaActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
        target.headerView = view;
        view = finder.findRequiredView(source, R.id.lv_bank, "field 'lvbank'");
        // castView returns the found view typed as the field's ListView.
        target.lvbank = finder.castView(view, R.id.lv_bank, "field 'lvbank'");
    }

    @Override
    public void unbind(T target) {
                target.headerView = null;
                target.lvbank = null;
    }
}
