/*
 * Shows a nearby merchant and routes to its pay, details and coupon screens. inintview reads the
 * merchant record from the intent and keeps its user id and a tel: URI. It then starts
 * getshopinfo, an asynchronous POST that fills shangHuBeanData and the region text when the server
 * answers with retcode 2000. initlisteners shows the image, name and type from the intent record
 * and registers this activity as the click handler for five views. The three navigation rows pass
 * the fetched shangHuBeanData onward, so until that request succeeds they only refetch.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.Fujinshanghu;
import com.selnelix.deliwallet.bean.ShangHuBean;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShanghuXQActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ivshanghuImage)
    ImageView ivshanghuImage;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_shname)
    TextView tvShname;
    @Bind(R.id.tv_diqu)
    TextView tv_diqu;
    @Bind(R.id.tv_shtype)
    TextView tvShtype;
    @Bind(R.id.iv_call)
    ImageView ivCall;
    /**
     * Merchant record passed in by the caller. Its user id drives the shop fetch, and its mobile
     * drives the call button.
     */
    Fujinshanghu.DataBean dataBean;
    @Bind(R.id.rl_woyaomaidan)
    RelativeLayout rlWoyaomaidan;
    @Bind(R.id.rl_xiangqing)
    RelativeLayout rlXiangqing;
    @Bind(R.id.rl_youhuiquan)
    RelativeLayout rlYouhuiquan;
    /**
     * tel: URI built once from the merchant's mobile and used by the call intent.
     */
    private String phoneboda;
    private String user_id;
    /**
     * Null until getshopinfo succeeds. The navigation clicks test it before leaving this screen.
     */
    private ShangHuBean.DataBean shangHuBeanData;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shanghuxq);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        dataBean = (Fujinshanghu.DataBean) intent.getExtras().getSerializable("dataBean");
        // user_id must be set before getshopinfo runs, because it is the only request parameter.
        user_id = dataBean.getUser_id();
        phoneboda = "tel:" + dataBean.getMobile();
        getshopinfo();


    }

    @Override
    protected void initlisteners() {

        // Uses only the intent record, so these views are filled even if the shop info request
        // fails.
        Glide.with(this)
                .load("https://203.0.113.1:81/" + dataBean.getShopheadpic())
                .error(R.mipmap.pesonal)
                .into(ivshanghuImage);
        tvShname.setText(dataBean.getShopname());
        tvShtype.setText(dataBean.getShoptype());

        ivBack.setOnClickListener(this);
        ivCall.setOnClickListener(this);
        rlWoyaomaidan.setOnClickListener(this);
        rlXiangqing.setOnClickListener(this);
        rlYouhuiquan.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_call:
                Intent intentcall = new Intent();
                // ACTION_CALL dials the number straight away rather than opening the dialer with
                // it filled in.
                intentcall.setAction("android.intent.action.CALL");
                intentcall.setData(Uri.parse(phoneboda));
                startActivity(intentcall);
                break;
            case R.id.rl_woyaomaidan:
                // Without the fetched data the tap only reissues the request, and the user has to
                // tap again once the data has arrived.
                if (shangHuBeanData == null) {
                    getshopinfo();
                    break;
                }
                Intent intent = new Intent(this, ShangHuPayActivity.class);//Pay
                Bundle bundle = new Bundle();
                bundle.putSerializable("shangHuBeanData", shangHuBeanData);
                // The pay screen gets the mobile from the intent record alongside the fetched shop
                // data.
                bundle.putString("dataBeanmobile", dataBean.getMobile());
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.rl_xiangqing:
                if (shangHuBeanData == null) {
                    getshopinfo();
                    break;
                }
                Intent intentxq = new Intent(this, ShangHuxiangqingActivity.class);
                Bundle bundlexq = new Bundle();
                bundlexq.putSerializable("shangHuBeanData", shangHuBeanData);
                intentxq.putExtras(bundlexq);
                startActivity(intentxq);
                break;
            case R.id.rl_youhuiquan:
                if (shangHuBeanData == null) {
                    getshopinfo();
                    break;
                }
                Intent intentyouhuiquan = new Intent(this, ShangHuYouhuiquanActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("shangHuBeanData", shangHuBeanData);
                intentyouhuiquan.putExtras(bundle1);
                startActivity(intentyouhuiquan);
                break;


        }
    }


    private void getshopinfo() {
        // Each call sends a new request, and each successful reply overwrites shangHuBeanData.
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/getshopinfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_id", user_id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // The reply is parsed twice: first as a JSONObject to read retcode, then by
                    // Gson into the typed bean. Any other retcode leaves shangHuBeanData as it
                    // was. For example, a reply with retcode 2000 and data.diqu set fills the
                    // region text.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        ShangHuBean shangHuBean = gson.fromJson(result, ShangHuBean.class);
                        shangHuBeanData = shangHuBean.getData();
                        tv_diqu.setText(shangHuBeanData.getDiqu());

                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing retcode only logs the trace, and no toast is
                    // shown in that case.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(String.valueOf(ex));
                // Network or server errors show a toast asking the user to retry later, and
                // shangHuBeanData stays unchanged.
                ToastUtils.showToast(ShanghuXQActivity.this, "获取商户信息失败，请稍后重试");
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
