/*
 * Looks up each view that ShangHuzhongxinActivity needs by its resource id in the given source,
 * casts it to the field's declared type and stores it in the matching field of the target. unbind
 * later clears those same fields. The ids used here must match the @Bind annotations on the
 * activity's fields.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.RoundAngleImageView;

/**
 * 自动生成的类，不要修改
 */
public class ShangHuzhongxinActivity$$ViewBinder<T extends ShangHuzhongxinActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup goes through findRequiredView, so a layout that lacks any of these thirteen ids
     * fails the whole bind instead of leaving one field null. The string argument only names the
     * field when a lookup or cast fails.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.riv_personimage, "field 'rivshopicon'");
        target.rivshopicon = (RoundAngleImageView) finder.castView(view, R.id.riv_personimage, "field 'rivshopicon'");
        view = finder.findRequiredView(source, R.id.tv_nicheng, "field 'tvNiCheng'");
        target.tvNiCheng = (TextView) finder.castView(view, R.id.tv_nicheng, "field 'tvNiCheng'");
        // The view with id tv_tuijianren fills the field tvShopBianMa. Because the id and the
        // field name differ, renaming either side must keep this pair in step.
        view = finder.findRequiredView(source, R.id.tv_tuijianren, "field 'tvShopBianMa'");
        target.tvShopBianMa = (TextView) finder.castView(view, R.id.tv_tuijianren, "field 'tvShopBianMa'");
        view = finder.findRequiredView(source, R.id.llrenzheng, "field 'llrenzheng'");
        target.llrenzheng = (LinearLayout) finder.castView(view, R.id.llrenzheng, "field 'llrenzheng'");
        view = finder.findRequiredView(source, R.id.btn_shenqing, "field 'btnShengqing'");
        target.btnShengqing = (Button) finder.castView(view, R.id.btn_shenqing, "field 'btnShengqing'");
        // headerView is declared as a plain View, so the found view is stored with no castView
        // step.
        view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
        target.headerView = view;
        view = finder.findRequiredView(source, R.id.rl_youhuiquan, "field 'rlYouhuiquan'");
        target.rlYouhuiquan = (RelativeLayout) finder.castView(view, R.id.rl_youhuiquan, "field 'rlYouhuiquan'");
        view = finder.findRequiredView(source, R.id.rl_shanghugeren, "field 'rlShanghugeren'");
        target.rlShanghugeren = (RelativeLayout) finder.castView(view, R.id.rl_shanghugeren, "field 'rlShanghugeren'");
        view = finder.findRequiredView(source, R.id.rl_delibao, "field 'rlDelibao'");
        target.rlDelibao = (RelativeLayout) finder.castView(view, R.id.rl_delibao, "field 'rlDelibao'");
        view = finder.findRequiredView(source, R.id.rl_hongbaoguanli, "field 'rlHongBaoGuanLi'");
        target.rlHongBaoGuanLi = (RelativeLayout) finder.castView(view, R.id.rl_hongbaoguanli, "field 'rlHongBaoGuanLi'");
        view = finder.findRequiredView(source, R.id.rl_guanzhuwde, "field 'rlGuanzhuwde'");
        target.rlGuanzhuwde = (RelativeLayout) finder.castView(view, R.id.rl_guanzhuwde, "field 'rlGuanzhuwde'");
        view = finder.findRequiredView(source, R.id.rl_shangpinguanli, "field 'rlShangpingguanli'");
        target.rlShangpingguanli = (RelativeLayout) finder.castView(view, R.id.rl_shangpinguanli, "field 'rlShangpingguanli'");
        view = finder.findRequiredView(source, R.id.rl_dingdanguanli, "field 'rlDingdanGuanli'");
        target.rlDingdanGuanli = (RelativeLayout) finder.castView(view, R.id.rl_dingdanguanli, "field 'rlDingdanGuanli'");
    }

    /**
     * Sets each field bound above back to null, one for one, so the activity stops holding those
     * views. A field added to bind needs a matching line here.
     */
    @Override
    public void unbind(T target) {
        target.rivshopicon = null;
        target.tvNiCheng = null;
        target.tvShopBianMa = null;
        target.llrenzheng = null;
        target.btnShengqing = null;
        target.headerView = null;
        target.rlYouhuiquan = null;
        target.rlShanghugeren = null;
        target.rlDelibao = null;
        target.rlHongBaoGuanLi = null;
        target.rlGuanzhuwde = null;
        target.rlShangpingguanli = null;
        target.rlDingdanGuanli = null;
    }
}
