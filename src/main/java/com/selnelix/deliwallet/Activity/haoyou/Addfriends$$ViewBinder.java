/*
 * Wires the add-friend screen's views into its fields. bind looks up each required view by
 * resource id in the source and casts it to the field's type, and unbind sets those six fields
 * back to null. bind must run before the target reads any of them.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.view.View;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class Addfriends$$ViewBinder<T extends com.selnelix.deliwallet.activity.haoyou.Addfriends>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The header is kept as a plain View with no cast. The quoted text only names the field in
        // the error raised when the id is missing.
        view = finder.findRequiredView(source, R.id.header_layout, "field 'Headerview'");
        target.Headerview = view;
        view = finder.findRequiredView(source, R.id.riv_image, "field 'riv_image'");
        target.riv_image = finder.castView(view, R.id.riv_image, "field 'riv_image'");
        view = finder.findRequiredView(source, R.id.tv_shname, "field 'tvShname'");
        target.tvShname = finder.castView(view, R.id.tv_shname, "field 'tvShname'");
        // The tv_juli id fills the tvzhanghao field, which later shows the account number.
        view = finder.findRequiredView(source, R.id.tv_juli, "field 'tvzhanghao'");
        target.tvzhanghao = finder.castView(view, R.id.tv_juli, "field 'tvzhanghao'");
        view = finder.findRequiredView(source, R.id.et_msg, "field 'etMsg'");
        target.etMsg = finder.castView(view, R.id.et_msg, "field 'etMsg'");
        view = finder.findRequiredView(source, R.id.btn_addfriend, "field 'btnaddfriend'");
        target.btnaddfriend = finder.castView(view, R.id.btn_addfriend, "field 'btnaddfriend'");
    }

    @Override
    public void unbind(T target) {
        target.Headerview = null;
        target.riv_image = null;
        target.tvShname = null;
        target.tvzhanghao = null;
        target.etMsg = null;
        target.btnaddfriend = null;
    }
}
