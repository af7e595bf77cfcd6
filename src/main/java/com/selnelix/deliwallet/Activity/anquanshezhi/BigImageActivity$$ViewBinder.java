/*
 * Binds the target's required image view to ivBig for the head-image viewer, and nulls the field
 * on unbind.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class BigImageActivity$$ViewBinder<T extends BigImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_big, "field 'ivBig'");
        target.ivBig = finder.castView(view, R.id.iv_big, "field 'ivBig'");
    }

    @Override
    public void unbind(T target) {
        target.ivBig = null;
    }
}
