/*
 * Shows the merchant centre screen. When the launching intent has a "renzheng" extra of "100", it
 * hides the apply button, shows the verified section and posts the saved uid to the shop-info
 * endpoint; the reply fills the icon, number and name, and shop fields are stored in preferences.
 * Otherwise the apply button opens ShangHuziliao for a result, and this screen closes when that
 * result comes back with code 1 and data. The seven RelativeLayout rows share one id-switching
 * click handler. initlisteners uses fields bound in inintview, so it must run after it.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.ShangHuBean;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.RoundAngleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShangHuzhongxinActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Logged-in user id read from preferences. It is an empty string when none is stored, and it
     * is sent as user_id by getshopinfo.
     */
    private String uid;
    @Bind(R.id.riv_personimage)
    RoundAngleImageView rivshopicon;
    @Bind(R.id.tv_nicheng)
    TextView tvNiCheng;
    @Bind(R.id.tv_tuijianren)
    TextView tvShopBianMa;
    @Bind(R.id.llrenzheng)
    LinearLayout llrenzheng;
    @Bind(R.id.btn_shenqing)
    Button btnShengqing;

    @Bind(R.id.header_title)
    View headerView;

    @Bind(R.id.rl_youhuiquan)
    RelativeLayout rlYouhuiquan;

    @Bind(R.id.rl_shanghugeren)
    RelativeLayout rlShanghugeren;

    @Bind(R.id.rl_delibao)
    RelativeLayout rlDelibao;

    @Bind(R.id.rl_hongbaoguanli)
    RelativeLayout rlHongBaoGuanLi;

    @Bind(R.id.rl_guanzhuwde)
    RelativeLayout rlGuanzhuwde;

    @Bind(R.id.rl_shangpinguanli)
    RelativeLayout rlShangpingguanli;

    @Bind(R.id.rl_dingdanguanli)
    RelativeLayout rlDingdanGuanli;

    /**
     * Raw "renzheng" extra. It is null when the intent lacks it, and "100".equals handles that
     * case without throwing.
     */
    private String tongguo;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shanghuzhongxin);
        // Binding must come before initHeaderView and the visibility changes below, because they
        // all read bound fields.
        ButterKnife.bind(this);
        initHeaderView();

        Intent intent = getIntent();
        tongguo = intent.getStringExtra("renzheng");
        uid = PrefUtils.getString(ShangHuzhongxinActivity.this, "uid", "");
        // Only the exact string "100" counts as verified. Any other value, or null, keeps the
        // inflated layout's visibility and skips the network request.
        if ("100".equals(tongguo)) {
            btnShengqing.setVisibility(View.GONE);
            llrenzheng.setVisibility(View.VISIBLE);
            getshopinfo();
        }
    }


    @Override
    protected void initlisteners() {
        // This button has its own listener instead of this activity's onClick, which is why
        // btn_shenqing has no case in the switch below. Request code 0 is the one that
        // onActivityResult checks.
        btnShengqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShangHuzhongxinActivity.this, ShangHuziliao.class);
                startActivityForResult(intent, 0);
            }
        });
        rlYouhuiquan.setOnClickListener(this);
        rlShanghugeren.setOnClickListener(this);
        rlDelibao.setOnClickListener(this);
        rlHongBaoGuanLi.setOnClickListener(this);
        rlGuanzhuwde.setOnClickListener(this);
        rlShangpingguanli.setOnClickListener(this);
        rlDingdanGuanli.setOnClickListener(this);
    }

    /**
     * Closes this screen only for request 0 with result code 1 and non-null data, for example a
     * child that finishes with setResult(1, intent). A result of 1 with no intent, or any other
     * code, keeps the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == 1 && data != null) {
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets the shared header's title and a left image whose click closes the activity. headerView
     * must already be bound.
     */
    private void initHeaderView() {
        setHeaderTitle(headerView, "商户详情");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Dispatches the rows registered in initlisteners by view id. Any id not listed falls through
     * with no action.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_youhuiquan:
                startActivity(new Intent(ShangHuzhongxinActivity.this, MyYuuHuiQuanActivity.class));
                break;
            case R.id.rl_shanghugeren:
                // Opens ShangHuziliao with a "shanghu" extra of "审核通过" through plain
                // startActivity, so its result never reaches onActivityResult.
                Intent intent1 = new Intent(ShangHuzhongxinActivity.this, ShangHuziliao.class);
                String shanghu = "审核通过";
                intent1.putExtra("shanghu", shanghu);
                startActivity(intent1);
                break;
            // This row and the four after it only show the same toast and open nothing.
            case R.id.rl_delibao:
                ToastUtils.showToast(ShangHuzhongxinActivity.this, "正在开发中...");
                break;
            case R.id.rl_hongbaoguanli:
                ToastUtils.showToast(ShangHuzhongxinActivity.this, "正在开发中...");
                break;
            case R.id.rl_guanzhuwde:
                ToastUtils.showToast(ShangHuzhongxinActivity.this, "正在开发中...");
                break;
            case R.id.rl_shangpinguanli:
                ToastUtils.showToast(ShangHuzhongxinActivity.this, "正在开发中...");
                break;
            case R.id.rl_dingdanguanli:
                ToastUtils.showToast(ShangHuzhongxinActivity.this, "正在开发中...");
                break;
        }
    }

    /**
     * 获取商铺的信息
     */
    private void getshopinfo() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/getshopinfo";
        // 使用RequestParams对象设置POST方式请求参数
        RequestParams params = new RequestParams(url);
        // The stored uid is posted as it is. If no uid was ever saved, the request goes out with
        // an empty user_id.
        params.addBodyParameter("user_id", uid);
        // 发送请求并设置回调类
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {

                LogUtils.e(result);
                int retcode;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when retcode is missing or not numeric. The
                    // catch below only prints that exception, so the screen stays unfilled.
                    retcode = jsonObject.getInt("retcode");

                    // Only retcode 2000 fills the screen. Any other code is dropped silently, with
                    // no toast, unlike a transport error.
                    if (retcode == 2000) {
                        // The same reply text is parsed a second time, with Gson into ShangHuBean,
                        // to read the data fields.
                        ShangHuBean shangHuBean = new Gson().fromJson(result, ShangHuBean.class);
                        ShangHuBean.DataBean shangHuBeanData = shangHuBean.getData();
                        // The icon address is the server base joined to the relative shopheadpic
                        // path. Glide shows the pesonal image if that load fails.
                        Glide.with(getApplicationContext())
                                .load("https://203.0.113.10:81/" + shangHuBeanData.getShopheadpic())
                                .error(R.mipmap.pesonal)
                                .into(rivshopicon);
                        String shop_id = shangHuBeanData.getShop_id();
                        String shopheadpic = shangHuBeanData.getShopheadpic();
                        String sid = shangHuBeanData.getSid();

                        // Each label gets a fixed prefix; for example, shop_id "12" shows as
                        // "商户编号：12". Afterwards shop_id, sid and shopheadpic are saved under keys
                        // of the same names, overwriting any earlier values.
                        tvShopBianMa.setText("商户编号：" + shop_id);
                        tvNiCheng.setText("商户名称：" + shangHuBeanData.getShopname());
                        //保存到本地
                        PrefUtils.setString(ShangHuzhongxinActivity.this, "shop_id", shop_id);
                        PrefUtils.setString(ShangHuzhongxinActivity.this, "sid", sid);
                        PrefUtils.setString(ShangHuzhongxinActivity.this, "shopheadpic", shopheadpic);
                        PrefUtils.setString(ShangHuzhongxinActivity.this, "sid", sid);

                    }
                } catch (JSONException e) {
                    // A malformed reply is only printed; the user sees no message.
                    e.printStackTrace();
                }

            }

            // Network or server failures only show a toast, and the views keep their layout
            // defaults.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(ShangHuzhongxinActivity.this, "获取商户信息失败");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });

    }
}
