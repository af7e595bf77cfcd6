/*
 * Shows the signed-in user's merchant status, refreshing it from the server on every resume.
 * getSellerInfo posts the first stored login's token and picks one of three displays from the
 * response's retcode: shop details for 2000, an under-review message for 4004, and otherwise a
 * not-yet-a-merchant message with a header icon that opens MerchantCenterActivity. It creates a
 * loading dialog before the request, and every branch closes it. The 2000 branch hands the parsed
 * Werchant to mHandler's case 1, which fills the shop views.
 */
package com.selnelix.deliwallet.Activity.setup.transactions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.setup.MerchantCenterActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Werchant;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ApplyMerchant extends BaseActivity implements View.OnClickListener {

    private TextView tv_header_title;
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private ImageView img_merhepc;//商家头像

    private ImageView iv_header_right;//申请商家图标

    /**
     * Only the first entry of this list is ever displayed.
     */
    private List<Werchant.DataBean> werchantdata;//商家信息
    private LinearLayout ll_maerxix;//商家信息布局
    private TextView tv_mername, tv_shopager, tv_fanwei;//商家名、地址、经营范围

    private TextView tvshanghu;//显示商户状态文字

    private List<Login> logbean;//用户信息

    private Dialog mWeiboDialog;
    /**
     * Handles only what == 1. getSellerInfo calls handleMessage directly, so the work runs
     * immediately on the callback's thread instead of through the message queue.
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                /***
                 * 商家信息返回成功  1
                 */
                case 1:
                    Werchant werchant = (Werchant) msg.obj;
                    werchantdata = new ArrayList<>();

                    werchantdata = werchant.getData();
                    /**
                     * 显示商家店铺信息
                     */
                    ll_maerxix.setVisibility(View.VISIBLE);
                    // Assumes the data list has at least one entry. Glide shows the touxiang
                    // drawable if the head picture fails to load.
                    Glide.with(ApplyMerchant.this).load(werchantdata.get(0).getShopHeadPic()).error(R.drawable.touxiang).into(img_merhepc);
                    // An existing merchant does not need the apply icon, so it is hidden.
                    iv_header_right.setVisibility(View.GONE);
                    tv_mername.setText(werchantdata.get(0).getShopName());
                    tv_shopager.setText((werchantdata.get(0).getSellerAdderss()));
                    tv_fanwei.setText("经营范围:"+(werchantdata.get(0).getBusinessScope()));
                    tvshanghu.setText("开发中，敬请期待");
                    /**
                     * 关闭网络请求等待动画
                     */
                    DialogUtils.closeDialog(mWeiboDialog);

                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_applymerchant);
        // getSellerInfo later reads the token from logbean.get(0), so at least one stored login
        // row is required.
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();//获取数据库用户信息

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("商户中心");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        // The right header icon serves as the apply entry. Its visibility is set per response
        // state in getSellerInfo.
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);

        ll_left_banck.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);

        img_merhepc = (ImageView) findViewById(R.id.img_merhepc);
        /**
         * 商家信息布局
         */
        ll_maerxix = (LinearLayout) findViewById(R.id.ll_maerxix);
        /**
         *商家文字显示信息
         */
        tvshanghu = (TextView) findViewById(R.id.tv_shanghu);

        tv_mername = (TextView) findViewById(R.id.tv_mername);//商家名
        tv_shopager = (TextView) findViewById(R.id.tv_shopager);//地址
        tv_fanwei = (TextView) findViewById(R.id.tv_fanwei);//经营范围

    }

    @Override
    protected void onResume() {
        // Re-fetching on every resume means that returning from MerchantCenterActivity after
        // applying shows the updated status.
        super.onResume();
        /**
         * 获取商家信息
         */

        getSellerInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:

                finish();
                break;
            case R.id.iv_header_right://申请商家
                Intent intentmerchant = new Intent(ApplyMerchant.this, MerchantCenterActivity.class);
                startActivity(intentmerchant);
                break;
        }
    }

    /***
     * 根据用户token获取商家信息
     */

    private void getSellerInfo() {
        // A new loading dialog is created on each call and stored in mWeiboDialog, which every
        // response path closes.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://api.example/securtypay/api/seller/getSellerInfo";
        final RequestParams params = new RequestParams(url);
        // The request body carries only the token of the first stored login row.
        params.addBodyParameter("token", logbean.get(0).getToken());//用户token


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "商户认证状态返回值" + result);//打印返回值
                try {
                    /**
                     * 错误码
                     */


                    JSONObject object = new JSONObject(result);
                    // getInt and the getString below throw JSONException if retcode or msg is
                    // missing. The catch then closes the dialog and leaves the views unchanged.
                    int retcode = object.getInt("retcode");

                    String msg = object.getString("msg");

                    if (retcode == 2000) {//正常
                        // The whole response is parsed with Gson into Werchant, and its data list
                        // feeds the handler.
                        Werchant werchant = new Gson().fromJson(result, Werchant.class);

                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = werchant;
                        // A direct call, so the shop views are filled before onSuccess returns.
                        mHandler.handleMessage(msgs);

                    } else if (retcode == 4004) {//正在审核中

                        // Under review: the shop block and the apply icon are hidden, and the
                        // server's msg is also shown as a toast.
                        ll_maerxix.setVisibility(View.GONE);
                        iv_header_right.setVisibility(View.GONE);
                        tvshanghu.setText("正在审核，请等待");
                        DialogUtils.closeDialog(mWeiboDialog);

                        ToastUtils.showToast(ApplyMerchant.this, msg);


                    } else { //还不是商家，需要申请

                        // Any retcode other than 2000 or 4004 is treated as not a merchant, and
                        // the apply icon is shown with the shenqing image.
                        ll_maerxix.setVisibility(View.GONE);
                        tvshanghu.setText("还不是商户,点击右上角去申请");
                        iv_header_right.setVisibility(View.VISIBLE);
                        iv_header_right.setImageResource(R.mipmap.shenqing);
                        /**
                         * 关闭网络请求等待动画
                         */
                        DialogUtils.closeDialog(mWeiboDialog);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure only the dialog is closed, so the screen keeps whatever
                    // state it had before.
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "打印的错误信息" + ex);
                // On a request error the dialog is closed and the views keep their previous state.
                DialogUtils.closeDialog(mWeiboDialog);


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
