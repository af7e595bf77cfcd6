/*
 * Wires the login-password screen's six fields to views in its layout: bind finds each id as a
 * required view, casts it to the declared widget type and stores it on the target, and unbind sets
 * all six back to null.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class XGdenglumimaActivity$$ViewBinder<T extends XGdenglumimaActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btn_wancheng, "field 'btnWancheng'");
        target.btnWancheng = (Button) finder.castView(view, R.id.btn_wancheng, "field 'btnWancheng'");
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        // The header stays an uncast View.
        target.headerview = view;
        view = finder.findRequiredView(source, R.id.tv_jiumima, "field 'tvJiumima'");
        // tv_jiumima, tv_xinmima and tv_xinmimatwo are cast to EditText despite the tv prefix, so
        // the layout must declare them as editable text views or the cast fails when bind runs.
        target.tvJiumima = (EditText) finder.castView(view, R.id.tv_jiumima, "field 'tvJiumima'");
        view = finder.findRequiredView(source, R.id.tv_forget, "field 'tvForget'");
        target.tvForget = (TextView) finder.castView(view, R.id.tv_forget, "field 'tvForget'");
        view = finder.findRequiredView(source, R.id.tv_xinmima, "field 'tvXinmima'");
        target.tvXinmima = (EditText) finder.castView(view, R.id.tv_xinmima, "field 'tvXinmima'");
        view = finder.findRequiredView(source, R.id.tv_xinmimatwo, "field 'tvXinmimatwo'");
        target.tvXinmimatwo = (EditText) finder.castView(view, R.id.tv_xinmimatwo, "field 'tvXinmimatwo'");
    }

    /**
     * After this runs, the target's view fields are null and must not be used.
     */
    @Override public void unbind(T target) {
        target.btnWancheng = null;
        target.headerview = null;
        target.tvJiumima = null;
        target.tvForget = null;
        target.tvXinmima = null;
        target.tvXinmimatwo = null;
    }
}
