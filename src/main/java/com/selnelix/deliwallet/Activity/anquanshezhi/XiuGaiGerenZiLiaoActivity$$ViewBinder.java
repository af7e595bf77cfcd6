/*
 * Binds the profile-editing layout's views to ten fields of XiuGaiGerenZiLiaoActivity and clears
 * them again. bind looks up each view id in source through the ButterKnife Finder, casts it to the
 * field's declared type and stores it on target. unbind sets the same ten fields back to null.
 * Both methods must name exactly the fields the activity marks with @Bind.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.RoundAngleImageView;

public class XiuGaiGerenZiLiaoActivity$$ViewBinder<T extends XiuGaiGerenZiLiaoActivity> implements ButterKnife.ViewBinder<T> {
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws instead of returning null when the id is absent from source, and
        // the quoted field description goes into that error message, so a layout lacking any of
        // these ids fails here at bind time.
        View view = (View) finder.findRequiredView(source, R.id.tv_zhanghao, "field 'tvZhanghao'");
        target.tvZhanghao = (TextView) finder.castView(view, R.id.tv_zhanghao, "field 'tvZhanghao'");
        view = (View) finder.findRequiredView(source, R.id.et_youxiangdizhi, "field 'etYuouxiangdizhi'");
        target.etYuouxiangdizhi = (EditText) finder.castView(view, R.id.et_youxiangdizhi, "field 'etYuouxiangdizhi'");
        view = (View) finder.findRequiredView(source, R.id.btn_baocunxiugai, "field 'btnBaocunxiugai'");
        target.btnBaocunxiugai = (Button) finder.castView(view, R.id.btn_baocunxiugai, "field 'btnBaocunxiugai'");
        view = (View) finder.findRequiredView(source, R.id.et_nicheng, "field 'etNicheng'");
        target.etNicheng = (EditText) finder.castView(view, R.id.et_nicheng, "field 'etNicheng'");
        view = (View) finder.findRequiredView(source, R.id.et_xingbie, "field 'etXingbie'");
        target.etXingbie = (EditText) finder.castView(view, R.id.et_xingbie, "field 'etXingbie'");
        view = (View) finder.findRequiredView(source, R.id.rl_suozaidiqu, "field 'rlSouzaidiqu'");
        target.rlSouzaidiqu = (RelativeLayout) finder.castView(view, R.id.rl_suozaidiqu, "field 'rlSouzaidiqu'");
        view = (View) finder.findRequiredView(source, R.id.tv_xuanzediqu, "field 'tvXuanzediqu'");
        target.tvXuanzediqu = (TextView) finder.castView(view, R.id.tv_xuanzediqu, "field 'tvXuanzediqu'");
        view = (View) finder.findRequiredView(source, R.id.roundimage, "field 'roundimage'");
        target.roundimage = (RoundAngleImageView) finder.castView(view, R.id.roundimage, "field 'roundimage'");
        view = (View) finder.findRequiredView(source, R.id.rl_zhanghutouxiang, "field 'rlZhanghaotouxiang'");
        target.rlZhanghaotouxiang = (RelativeLayout) finder.castView(view, R.id.rl_zhanghutouxiang, "field 'rlZhanghaotouxiang'");
        // headerView is declared as a plain View, so it is stored directly without a castView
        // step.
        view = (View) finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
        target.headerView = view;
    }

    /**
     * Nulling every bound field drops the binder's references to the views, so the activity stops
     * holding them once they are torn down.
     */
    public void unbind(T t) {
        t.tvZhanghao = null;
        t.etYuouxiangdizhi = null;
        t.btnBaocunxiugai = null;
        t.etNicheng = null;
        t.etXingbie = null;
        t.rlSouzaidiqu = null;
        t.tvXuanzediqu = null;
        t.roundimage = null;
        t.rlZhanghaotouxiang = null;
        t.headerView = null;
    }
}
