/*
 * Attaches the current-number check screen's five fields to views in its layout: bind finds each
 * id as a required view, casts it to the field's type and assigns it to the target, and unbind
 * nulls the same fields.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class XGsjhaomaActivity$$ViewBinder<T extends XGsjhaomaActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_code, "field 'etCode'");
        target.etCode = (EditText) finder.castView(view, R.id.et_code, "field 'etCode'");
        view = finder.findRequiredView(source, R.id.tv_huoquyanzhengma, "field 'tvHuoquyanzhengma'");
        target.tvHuoquyanzhengma = (TextView) finder.castView(view, R.id.tv_huoquyanzhengma, "field 'tvHuoquyanzhengma'");
        view = finder.findRequiredView(source, R.id.tv_mobile, "field 'tvMobile'");
        // tv_mobile is cast to TextView because it only displays the number; the code is typed
        // into et_code.
        target.tvMobile = (TextView) finder.castView(view, R.id.tv_mobile, "field 'tvMobile'");
        view = finder.findRequiredView(source, R.id.btn_xiayibu, "field 'btnxiayibu'");
        target.btnxiayibu = (Button) finder.castView(view, R.id.btn_xiayibu, "field 'btnxiayibu'");
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        // The header field is a plain View, so no cast is needed.
        target.headerview = view;
    }

    @Override public void unbind(T target) {
        target.etCode = null;
        target.tvHuoquyanzhengma = null;
        target.tvMobile = null;
        target.btnxiayibu = null;
        target.headerview = null;
    }
}
