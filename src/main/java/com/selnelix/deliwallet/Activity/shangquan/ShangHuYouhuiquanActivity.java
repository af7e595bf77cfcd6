/*
 * Lists the coupons of one merchant. It reads the merchant bean from the intent extras and takes
 * its sid. It then posts shop_id and status to the coupon endpoint, and on a 2000 reply parses the
 * JSON with Gson into YouhuiquanBean and shows its data in the ListView through YouhuiQuanAdapter.
 * The list is filled only after the network callback returns.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.YouhuiQuanAdapter;
import com.selnelix.deliwallet.bean.ShangHuBean;
import com.selnelix.deliwallet.bean.YouhuiquanBean;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShangHuYouhuiquanActivity extends BaseActivity {

    @Bind(R.id.lv_noshiyong)
    ListView lvNoshiyong;
    @Bind(R.id.header_title)
    View headerView;
    private ShangHuBean.DataBean shangHuBeanData;
    private String sid;
    private List<YouhuiquanBean.DataBean> youhuiquanBeanData;
    YouhuiQuanAdapter adapter;
    /**
     * Posted as the status parameter of every coupon request; nothing in this class changes it.
     */
    private String status = "1";

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shanghuyouhuiquan);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        Bundle bundleExtra = intent.getExtras();
        // The extras must hold shangHuBeanData. getSid on the next line dereferences the bean, so
        // a missing bean stops the screen from loading.
        shangHuBeanData = (ShangHuBean.DataBean)bundleExtra.getSerializable("shangHuBeanData");
        assert shangHuBeanData != null;
        sid = shangHuBeanData.getSid();
        initHeaderView();
        // Runs after bind and after sid is set, because the request reads sid and the reply fills
        // the bound list.
        counpon();
    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "商户优惠券");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    //优惠劵列表
    private void counpon() {
        String path="https://203.0.113.10:81//index.php?s=/Api/user/mycoupon";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("shop_id",sid);
        params.addBodyParameter("status",status);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // 4000 shows the no-coupons toast. Any other code leaves the list empty
                    // without feedback.
                    switch (retcode){
                        case 2000:
                            Gson gson = new Gson();
                            YouhuiquanBean quanBean = gson.fromJson(result, YouhuiquanBean.class);
                            youhuiquanBeanData = quanBean.getData();
                            setadapter();
                            break;
                        case 4000:
                            ToastUtils.showToast(ShangHuYouhuiquanActivity.this,"暂无优惠券");
                            break;
                    }
                } catch (JSONException e) {
                    // A JSON parse failure is shown to the user as a toast instead of being
                    // dropped.
                    e.printStackTrace();
                    ToastUtils.showToast(ShangHuYouhuiquanActivity.this,"数据解析失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(ShangHuYouhuiquanActivity.this,"加载失败，请检查网络");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //优惠劵列表的适配器
    private void setadapter() {
        // A new adapter is built from the latest parsed list on each successful reply, replacing
        // any previous one.
        adapter = new YouhuiQuanAdapter(youhuiquanBeanData,ShangHuYouhuiquanActivity.this);
        lvNoshiyong.setAdapter(adapter);

    }
}
