/*
 * Connects the new-number screen's fields to views in its layout: bind looks up each id as a
 * required view, casts it to the field's widget type and assigns it to the target, and unbind
 * clears the same five fields so the target no longer holds the views.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class SRxinhaomaActivity$$ViewBinder<T extends SRxinhaomaActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        // The description string names the field, so a missing view produces an error that points
        // at that field.
        view = finder.findRequiredView(source, R.id.tv_huoquyanzhengma, "field 'tvHuoquyanzhengma'");
        target.tvHuoquyanzhengma = (TextView) finder.castView(view, R.id.tv_huoquyanzhengma, "field 'tvHuoquyanzhengma'");
        view = finder.findRequiredView(source, R.id.et_newcode, "field 'etNewcode'");
        target.etNewcode = (EditText) finder.castView(view, R.id.et_newcode, "field 'etNewcode'");
        view = finder.findRequiredView(source, R.id.btn_xiayibu, "field 'btnXiayibu'");
        target.btnXiayibu = (Button) finder.castView(view, R.id.btn_xiayibu, "field 'btnXiayibu'");
        view = finder.findRequiredView(source, R.id.et_newphone, "field 'etNewPhone'");
        target.etNewPhone = (EditText) finder.castView(view, R.id.et_newphone, "field 'etNewPhone'");
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        // The header field is a plain View, so it is stored without a cast.
        target.headerview = view;
    }

    @Override public void unbind(T target) {
        target.tvHuoquyanzhengma = null;
        target.etNewcode = null;
        target.btnXiayibu = null;
        target.etNewPhone = null;
        target.headerview = null;
    }
}
