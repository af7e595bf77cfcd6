/*
 * Sends money from the logged-in user to another user, either from the wallet balance after a
 * payment password or through an Alipay order. The recipient's uid and display data come from
 * intent extras. The typed amount is kept in a field and read later by transfer. The transfer
 * button checks the amount and then either calls transfer for an Alipay charge or shows the
 * password panel, whose keyboard calls transfer for a balance payment. transfer encrypts the
 * request with the stored RSA public key and posts it. A successful balance payment and an Alipay
 * result of 9000 both end in paySuccess.
 */
package com.selnelix.deliwallet.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Activity.pay.SuccessfulpaymentActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CustomKeyBoardUtil;
import com.selnelix.deliwallet.view.CustomKeyboardView;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能:转账给一个用户 (extras: img 头像, name 昵称, number 账号, fuid 对方uid, realName 实名)
 * 余额支付要输入支付密码, 支付宝支付走支付宝
 */
public class TransferaccountsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tags messages from the Alipay worker thread; alipay sets it as msg.what and handleMessage
     * only acts on messages carrying it.
     */
    private static final int SDK_PAY_FLAG = 1;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private EditText et_money;
    private RadioButton rb_alipay;
    private LinearLayout ll_pass;
    private CustomKeyBoardUtil customKeyBoardUtil;
    private Dialog mWeiboDialog;
    /**
     * Stored login rows; only the first row's token is used, so transfer needs at least one stored
     * login or get(0) throws.
     */
    private List<Login> loginbean;
    /**
     * Stored public-key rows; transfer only reads the first one, so at least one row must exist
     * before a transfer.
     */
    private List<RsaPublicKey> publickey;
    /**
     * Recipient uid from the fuid extra, put into every signed request.
     */
    private String fuid;
    /**
     * Trimmed text of the amount field as read by the transfer button; it is sent unchanged as
     * amount, so "12.50" goes out as "12.50", not as a parsed number.
     */
    private String money;

    /**
     * Created with the no-argument constructor while the activity is built, so it is bound to the
     * main thread's looper; this lets the Alipay result, produced on a worker thread, reach the UI
     * and start the next screen.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SDK_PAY_FLAG) {
                //支付宝返回 resultStatus={9000} 为支付成功
                String result = (String) msg.obj;
                // A null result and any status string other than 9000 are both reported as a
                // failed payment.
                if (result != null && result.contains("resultStatus={9000}")) {
                    paySuccess();
                } else {
                    ToastUtils.showToast(TransferaccountsActivity.this, "支付失败");
                }
            }
        }
    };

    /**
     * Loads the login and key rows once per activity instance; transfer reads these lists later
     * without loading them again.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_transferaccounts);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        tv_left_banck.setText("返回");
        tv_header_title.setText("转账");
        ll_left_banck.setOnClickListener(this);

        Intent intent = getIntent();
        fuid = intent.getStringExtra("fuid");
        String realName = intent.getStringExtra("realName");
        String name = intent.getStringExtra("name");
        // The real name is added in brackets only when present, e.g. name "nick" and realName
        // "real" show as "nick(real)"; a null or empty realName leaves the name alone.
        if (realName != null && !realName.isEmpty()) {
            name = name + "(" + realName + ")";
        }
        ((TextView) findViewById(R.id.tv_name)).setText(name);
        ((TextView) findViewById(R.id.tv_number)).setText(intent.getStringExtra("number"));
        Glide.with(this).load(intent.getStringExtra("img")).into((XCRoundRectImageView) findViewById(R.id.riv_head));

        et_money = (EditText) findViewById(R.id.et_money);
        rb_alipay = (RadioButton) findViewById(R.id.rb_alipay);
        ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
        findViewById(R.id.btn_transfer).setOnClickListener(this);

        //输入支付密码, 六位输完就付款
        LinearLayout passview = (LinearLayout) findViewById(R.id.pass_view);
        CustomKeyboardView keyboard = (CustomKeyboardView) findViewById(R.id.custom_keyboard_view);
        // Receives the finished password and starts the balance payment; without a network it only
        // shows a toast and the panel stays open with the digits typed.
        customKeyBoardUtil = new CustomKeyBoardUtil(this, passview, keyboard, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String text) {
                if (DialogUtils.isNetworkConnected(TransferaccountsActivity.this)) {
                    transfer("order/balancePay", text);
                } else {
                    ToastUtils.showToast(TransferaccountsActivity.this, "当前网络不可用");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_transfer:
                // Kept in the field so transfer sends this same string later, also when the
                // password is entered afterwards on the keyboard.
                money = et_money.getText().toString().trim();
                double amount;
                try {
                    // Unparsable text such as "abc" or an empty field counts as 0, so it gets the
                    // same invalid-amount toast as "0" or "-5".
                    amount = Double.parseDouble(money);
                } catch (NumberFormatException e) {
                    amount = 0;
                }
                if (amount <= 0) {
                    ToastUtils.showToast(this, "请输入正确的金额");
                } else if (rb_alipay.isChecked()) {
                    // Alipay path: pass is null, so no payPassword goes into the signed data.
                    transfer("charge/transferCharge", null);
                } else {
                    // Earlier digits are cleared before the panel shows, so each attempt starts
                    // with an empty password.
                    customKeyBoardUtil.clearTextView();
                    ll_pass.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 余额转账(order/balancePay, 带支付密码) 或 支付宝下单(charge/transferCharge, 返回orderStr)
     */
    private void transfer(final String path, String pass) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // Drops the first four and the last four characters of the stored key before parsing; for
        // a 20-character value the 12 middle characters remain. A value shorter than eight
        // characters throws here, before the request is built.
        String substring = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        final String publicpem = substring.substring(0, substring.length() - 4);
        Map<String, String> signparams = new HashMap();
        signparams.put("token", loginbean.get(0).getToken());
        signparams.put("fuid", fuid);
        signparams.put("amount", money);
        if (pass != null) {
            signparams.put("payPassword", pass);
        }
        // The current time in milliseconds goes into the encrypted payload along with the other
        // fields.
        signparams.put("time", String.valueOf(System.currentTimeMillis()));
        // The whole map becomes one JSON string, which is RSA-encrypted, Base64-encoded without
        // line breaks and sent as the single sign parameter, so no field travels as a plain
        // parameter.
        JSONObject signObject = new JSONObject(signparams);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(signObject.toString().getBytes(), publicKey);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            RequestParams params = new RequestParams("https://api.wallet.example/securtypay/api/" + path);
            params.addParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "转账返回值" + result);
                    DialogUtils.closeDialog(mWeiboDialog);
                    try {
                        JSONObject json = new JSONObject(result);
                        int retcode = json.getInt("retcode");
                        String msg = json.getString("msg");
                        // Any retcode other than 2000 shows the server message and clears the
                        // password so the user can type it again.
                        if (retcode != 2000) {
                            ToastUtils.showToast(TransferaccountsActivity.this, msg);
                            customKeyBoardUtil.clearTextView();
                        } else if (path.equals("order/balancePay")) {
                            paySuccess();
                        } else {
                            // For Alipay the order string is read from the first element of data
                            // and handed to the SDK.
                            alipay(json.getJSONArray("data").getJSONObject(0).getString("orderStr"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showToast(TransferaccountsActivity.this, "支付失败");
                        customKeyBoardUtil.clearTextView();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(TransferaccountsActivity.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    DialogUtils.closeDialog(mWeiboDialog);
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            DialogUtils.closeDialog(mWeiboDialog);
            e.printStackTrace();
        }
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * string is passed back to mHandler under SDK_PAY_FLAG.
     */
    private void alipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TransferaccountsActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Finishing after starting the success screen removes the filled-in form from the back stack.
     */
    private void paySuccess() {
        startActivity(new Intent(this, SuccessfulpaymentActivity.class));
        finish();
    }
}
