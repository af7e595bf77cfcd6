/*
 * Shows the first Alipay account bound to the signed-in user and lets it be chosen for an Alipay
 * withdrawal. Each onResume posts the token from the first stored Login row to the account list
 * endpoint. A successful body is parsed by Gson into AliPayList and passed straight to mHandler,
 * which shows the account row with its number, or hides the row when the list is empty. Tapping
 * the row opens WithdrawalsActivity with the first account's id and number, and the header's right
 * icon opens AddAlipayActivity. Because the fetch runs on every resume, returning from that screen
 * reloads the list.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.AliPayList;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 绑定的支付宝账号列表
 */

public class AlipayListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title, alipaynumber;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    /**
     * Accounts from the latest successful response; only the entry at index 0 is displayed or
     * passed on.
     */
    private List<AliPayList.DataBean> ListData;
    private Dialog mWeiboDialog;
    private List<RsaPublicKey> publickey;
    private List<Login> loginbean;
    /**
     * Row showing the account; the handler toggles its visibility by whether the list is empty.
     */
    private LinearLayout alipay;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_alipaylist);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        // Only the first Login row is read, for its token, so at least one row must be stored
        // before the first resume.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("提现方式");
        tv_header_title.setText("支付宝提现");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        // The right header icon is shown as a more button and acts as the entry point for adding
        // an account.
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.home_top_more);
        ll_left_banck.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);
        alipaynumber = (TextView) findViewById(R.id.tv_alipaynumber);
        alipay = (LinearLayout) findViewById(R.id.ll_alipay);
        alipay.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including return from AddAlipayActivity or WithdrawalsActivity, so
        // each return shows a new loading dialog and fresh data.
        getAlipayAccountList();//获取绑定的账号列表
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_alipay:
                Intent intent = new Intent(this, WithdrawalsActivity.class);
                // Reads the first account's bank id and number into apprecRateId and paynumber;
                // the handler makes this row visible only when the list has an entry, which keeps
                // get(0) in range after a load.
                intent.putExtra("apprecRateId", ListData.get(0).getBankId());
                intent.putExtra("paynumber", ListData.get(0).getAlipayNum());
                startActivity(intent);
                break;
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right://添加支付宝账号
                Intent intentadd = new Intent(this, AddAlipayActivity.class);
                startActivity(intentadd);
                break;
        }
    }

    private void getAlipayAccountList() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String url = "https://demo.wallet.example/securtypay/api/bank/getAlipayAccountList";
        RequestParams params = new RequestParams(url);
        // Connect and read timeouts are 60000 ms each.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取绑定支付宝列表返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A body without retcode or msg throws JSONException, and the catch prints
                    // the trace and closes the dialog.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // With retcode 2000 the body is parsed; any other code closes the dialog and
                    // shows the server's msg text as a toast.
                    if (retcode == 2000) {
                        AliPayList aliPayList = new Gson().fromJson(result, AliPayList.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = aliPayList;
                        // Called directly rather than sent through the handler's queue, so the row
                        // updates synchronously within onSuccess.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(AlipayListActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both the HTTP-error branch and any other failure end in the same dialog close
                // and network toast.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(AlipayListActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    AliPayList aliPayList = (AliPayList) msg.obj;
                    // The previous list is replaced by the new response's data.
                    ListData = aliPayList.getData();
                    // An empty list hides the row and shows a "no data" toast.
                    if (ListData.isEmpty()) {
                        alipay.setVisibility(View.GONE);
                        ToastUtils.showToast(AlipayListActivity.this, "暂无数据");
                    } else {
                        alipay.setVisibility(View.VISIBLE);
                        // Only the first account's number is shown, however many the response
                        // holds.
                        alipaynumber.setText(ListData.get(0).getAlipayNum());
                    }
                    // The dialog is closed in both the empty and the non-empty case.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };
}
