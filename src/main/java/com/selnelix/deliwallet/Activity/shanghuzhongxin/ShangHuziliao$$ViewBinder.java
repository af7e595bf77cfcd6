/*
 * Connects the ShangHuziliao screen's fields to the views of its layout, and later releases them.
 * For each view id in turn, bind asks the finder for a required view from source, casts it to the
 * field's declared type and stores it on the target. unbind sets the same 26 fields back to null.
 * bind needs the layout to be in place already, because every lookup is required and none is
 * optional.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

/**
 * The type parameter is bounded by ShangHuziliao so that the assignments can reach that class's
 * package-private annotated fields, and the same binder also serves subclasses.
 */
public class ShangHuziliao$$ViewBinder<T extends ShangHuziliao> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // This is a scratch slot. Each lookup overwrites it before its value is cast into the next
    // field.
    View view;
    // The quoted text names the target field, and findRequiredView uses it in the error it raises
    // when the id is absent from source. A layout that lacks any of these ids therefore fails
    // during binding, not later through a null field.
    view = finder.findRequiredView(source, R.id.iv_qita, "field 'ivqita'");
    target.ivqita = finder.castView(view, R.id.iv_qita, "field 'ivqita'");
    view = finder.findRequiredView(source, R.id.tv_shanghuleixing, "field 'tv_shanghuleixing'");
    target.tv_shanghuleixing = finder.castView(view, R.id.tv_shanghuleixing, "field 'tv_shanghuleixing'");
    view = finder.findRequiredView(source, R.id.tv_jingyinfanwei, "field 'tv_jingyinfanwei'");
    target.tv_jingyinfanwei = finder.castView(view, R.id.tv_jingyinfanwei, "field 'tv_jingyinfanwei'");
    view = finder.findRequiredView(source, R.id.tv_mingcheng, "field 'tvmingcheng'");
    target.tvmingcheng = finder.castView(view, R.id.tv_mingcheng, "field 'tvmingcheng'");
    view = finder.findRequiredView(source, R.id.tv_soushudiqu, "field 'tv_soushudiqu'");
    target.tv_soushudiqu = finder.castView(view, R.id.tv_soushudiqu, "field 'tv_soushudiqu'");
    view = finder.findRequiredView(source, R.id.tv_danweimincheng, "field 'tv_danweimincheng'");
    target.tv_danweimincheng = finder.castView(view, R.id.tv_danweimincheng, "field 'tv_danweimincheng'");
    view = finder.findRequiredView(source, R.id.iv_zhengmian, "field 'ivzhengmian'");
    target.ivzhengmian = finder.castView(view, R.id.iv_zhengmian, "field 'ivzhengmian'");
    view = finder.findRequiredView(source, R.id.iv_yingyezhizhaoyuanjian, "field 'ivyingyezhizhaoyuanjian'");
    target.ivyingyezhizhaoyuanjian = finder.castView(view, R.id.iv_yingyezhizhaoyuanjian, "field 'ivyingyezhizhaoyuanjian'");
    view = finder.findRequiredView(source, R.id.rl_yinyezhizhaoyuanjian, "field 'rlyinyezhizhaoyuanjian'");
    target.rlyinyezhizhaoyuanjian = finder.castView(view, R.id.rl_yinyezhizhaoyuanjian, "field 'rlyinyezhizhaoyuanjian'");
    view = finder.findRequiredView(source, R.id.iv_benren, "field 'ivbenren'");
    target.ivbenren = finder.castView(view, R.id.iv_benren, "field 'ivbenren'");
    // The id tv_fangmian is cast into the ImageView field ivfanmian, so in the layout that id must
    // belong to an ImageView or castView fails here.
    view = finder.findRequiredView(source, R.id.tv_fangmian, "field 'ivfanmian'");
    target.ivfanmian = finder.castView(view, R.id.tv_fangmian, "field 'ivfanmian'");
    view = finder.findRequiredView(source, R.id.iv_touxiang, "field 'ivtouxiang'");
    target.ivtouxiang = finder.castView(view, R.id.iv_touxiang, "field 'ivtouxiang'");
    view = finder.findRequiredView(source, R.id.iv_yingyezhizhao, "field 'ivYingyezhizhao'");
    target.ivYingyezhizhao = finder.castView(view, R.id.iv_yingyezhizhao, "field 'ivYingyezhizhao'");
    view = finder.findRequiredView(source, R.id.rl_suoshudiqu, "field 'rlSuoshudiqu'");
    target.rlSuoshudiqu = finder.castView(view, R.id.rl_suoshudiqu, "field 'rlSuoshudiqu'");
    view = finder.findRequiredView(source, R.id.rl_yinyezhizhao, "field 'rlyinyezhizhao'");
    target.rlyinyezhizhao = finder.castView(view, R.id.rl_yinyezhizhao, "field 'rlyinyezhizhao'");
    view = finder.findRequiredView(source, R.id.rl_jingyingfanwei, "field 'rlJingyingfanwei'");
    target.rlJingyingfanwei = finder.castView(view, R.id.rl_jingyingfanwei, "field 'rlJingyingfanwei'");
    view = finder.findRequiredView(source, R.id.rl_shanghuleixing, "field 'rlShanghuleixing'");
    target.rlShanghuleixing = finder.castView(view, R.id.rl_shanghuleixing, "field 'rlShanghuleixing'");
    view = finder.findRequiredView(source, R.id.rl_shmingcheng, "field 'rlShmingcheng'");
    target.rlShmingcheng = finder.castView(view, R.id.rl_shmingcheng, "field 'rlShmingcheng'");
    view = finder.findRequiredView(source, R.id.rl_danweimingcheng, "field 'rlDanweimingcheng'");
    target.rlDanweimingcheng = finder.castView(view, R.id.rl_danweimingcheng, "field 'rlDanweimingcheng'");
    view = finder.findRequiredView(source, R.id.rl_qita, "field 'rlqita'");
    target.rlqita = finder.castView(view, R.id.rl_qita, "field 'rlqita'");
    view = finder.findRequiredView(source, R.id.rl_fanmiantouxiang, "field 'rlfanmiantouxiang'");
    target.rlfanmiantouxiang = finder.castView(view, R.id.rl_fanmiantouxiang, "field 'rlfanmiantouxiang'");
    view = finder.findRequiredView(source, R.id.rl_shtouxiang, "field 'rlshtouxiang'");
    target.rlshtouxiang = finder.castView(view, R.id.rl_shtouxiang, "field 'rlshtouxiang'");
    view = finder.findRequiredView(source, R.id.rl_zhengmiantouxiang, "field 'rlzhenmiantouxiang'");
    target.rlzhenmiantouxiang = finder.castView(view, R.id.rl_zhengmiantouxiang, "field 'rlzhenmiantouxiang'");
    view = finder.findRequiredView(source, R.id.rl_benrenshenfenzheng, "field 'benrenshenfenzheng'");
    target.benrenshenfenzheng = finder.castView(view, R.id.rl_benrenshenfenzheng, "field 'benrenshenfenzheng'");
    // headerView is declared as a plain View, so the view that is found is stored directly with no
    // cast. The activity hands it to its header helpers as is.
    view = finder.findRequiredView(source, R.id.header_title, "field 'headerView'");
    target.headerView = view;
    view = finder.findRequiredView(source, R.id.btn_shenqing, "field 'btnshengqing'");
    target.btnshengqing = finder.castView(view, R.id.btn_shenqing, "field 'btnshengqing'");
  }

  @Override
  public void unbind(T target) {
    // These are exactly the fields that bind filled. Once they are cleared, the activity holds no
    // references to the views.
    target.ivqita = null;
    target.tv_shanghuleixing = null;
    target.tv_jingyinfanwei = null;
    target.tvmingcheng = null;
    target.tv_soushudiqu = null;
    target.tv_danweimincheng = null;
    target.ivzhengmian = null;
    target.ivyingyezhizhaoyuanjian = null;
    target.rlyinyezhizhaoyuanjian = null;
    target.ivbenren = null;
    target.ivfanmian = null;
    target.ivtouxiang = null;
    target.ivYingyezhizhao = null;
    target.rlSuoshudiqu = null;
    target.rlyinyezhizhao = null;
    target.rlJingyingfanwei = null;
    target.rlShanghuleixing = null;
    target.rlShmingcheng = null;
    target.rlDanweimingcheng = null;
    target.rlqita = null;
    target.rlfanmiantouxiang = null;
    target.rlshtouxiang = null;
    target.rlzhenmiantouxiang = null;
    target.benrenshenfenzheng = null;
    target.headerView = null;
    target.btnshengqing = null;
  }
}
