/*
 * Finds and casts the four views that ShanghuziliaoTo1 uses, stores each in its field on the
 * target, and unbind sets them back to null.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

/**
 * 自动生成的类，不要修改
 */
public class ShanghuziliaoTo1$$ViewBinder<T extends ShanghuziliaoTo1> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_header_left, "field 'ivHeaderleft'");
        target.ivHeaderleft = (ImageView) finder.castView(view, R.id.iv_header_left, "field 'ivHeaderleft'");
        // iv_header_right is bound as a TextView, so that id in the activity's layout must be a
        // TextView or a subclass of it, or the cast fails.
        view = finder.findRequiredView(source, R.id.iv_header_right, "field 'tv_wancheng'");
        target.tv_wancheng = (TextView) finder.castView(view, R.id.iv_header_right, "field 'tv_wancheng'");
        view = finder.findRequiredView(source, R.id.tv_bjtext, "field 'tvbjtext'");
        target.tvbjtext = (TextView) finder.castView(view, R.id.tv_bjtext, "field 'tvbjtext'");
        // et_text is also stored as a TextView; the activity only reads its text.
        view = finder.findRequiredView(source, R.id.et_text, "field 'ettext'");
        target.ettext = (TextView) finder.castView(view, R.id.et_text, "field 'ettext'");
    }

    @Override
    public void unbind(T target) {
        target.ivHeaderleft = null;
        target.tv_wancheng = null;
        target.tvbjtext = null;
        target.ettext = null;
    }
}
