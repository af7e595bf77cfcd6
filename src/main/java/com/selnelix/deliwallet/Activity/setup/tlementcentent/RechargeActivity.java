/*
 * Lets the user enter a top-up amount, sends it RSA-encrypted to the recharge endpoint, and hands
 * the order string the server returns to the Alipay SDK. inintview loads the stored public-key and
 * login rows, and rechargeCharge later reads index 0 of each, so both tables need at least one row
 * before the confirm button is used. A valid confirm click calls rechargeCharge, whose success
 * callback calls pay. pay runs the blocking PayTask on a new thread and posts the raw result to
 * mHandler. The handler maps the status code to a toast and decides whether the screen closes.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Alipay;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.pay.PayResult;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_left_banck;
    private EditText inputmoney;//输入金额
    private Button label_ok;
    private Dialog mWeiboDialog;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private List<RsaPublicKey> publickey;
    private List<Login> loginbean;

    /**
     * Message codes for mHandler; pay posts SDK_PAY_FLAG, while the SDK_CHECK_FLAG branch just
     * shows msg.obj as a check result.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the raw SDK string; only resultStatus decides the branch,
                    // and resultInfo is only logged.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("TAG", "resultInfo" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Success and the pending code 8000 both finish the activity, while
                        // cancel, network error and any other code leave the screen open so the
                        // user can try again.
                        DialogUtils.closeDialog(mWeiboDialog);
                        finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // "支付结果确认中"
                        Toast.makeText(RechargeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // "用户中途取消"
                        Toast.makeText(RechargeActivity.this, "支付取消", Toast.LENGTH_SHORT).show();
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (TextUtils.equals(resultStatus, "6002")) {
                        //系统出现问题
                        Toast.makeText(RechargeActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else {
                        // 其它值就可以判断为支付失败
                        Toast.makeText(RechargeActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                        DialogUtils.closeDialog(mWeiboDialog);

                    }
                    break;
                }
                case SDK_CHECK_FLAG:
                    Toast.makeText(RechargeActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        // Both lists are read once when the view is built and reused by every recharge attempt on
        // this screen.
        setContentView(R.layout.activity_recharge);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("结算中心");
        tv_header_title.setText("充值");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        inputmoney = (EditText) findViewById(R.id.et_inputmoney);
        label_ok = (Button) findViewById(R.id.btn_label_ok);
        label_ok.setOnClickListener(this);
        // A numeric keyboard that allows a decimal point; the watcher below limits the number of
        // decimal places.
        inputmoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps at most two decimal places and removes a leading point. For "12.345", d=2
                // and 5-2-1=2 is not over two, but for "12.345" typed to length 6, 6-2-1=3>2, so
                // index 5 is deleted, leaving "12.34". For ".5", d=0, so the point is removed and
                // "5" remains. Deleting from the Editable triggers afterTextChanged again, so a
                // longer pasted fraction is trimmed one character per pass.
                String temp = s.toString();
                int d = temp.indexOf(".");
                if (d>=0){
                    if (temp.length() - d - 1 > 2) { // 小数位数多于两位时，截取掉多余位数
                        s.delete(d + 3, d + 4);
                        return;
                    } else if (d == 0)
                        s.delete(d, d + 1);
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
            case R.id.btn_label_ok:
                // The body runs only when ButtonClick.isFastClick returns true, which throttles
                // repeated taps.
                if (ButtonClick.isFastClick()) {
                    //金额
                    if (!inputmoney.getText().toString().equals("")) {
                        // The amount must parse to a value above zero, but the original text is
                        // sent rather than the float, so "12.50" reaches the server as "12.50".
                        float floatmoney = Float.parseFloat(inputmoney.getText().toString());
                        if (floatmoney <= 0) {
                            ToastUtils.showToast(RechargeActivity.this, "请输入金额");
                        } else {
                            rechargeCharge(inputmoney.getText().toString());
                        }
                    } else {
                        ToastUtils.showToast(RechargeActivity.this, "请输入金额");
                    }
                    if (inputmoney.getText().toString().isEmpty()) {
                        ToastUtils.showToast(RechargeActivity.this, "请输入充值金额");
                    }
                }
                break;
            default:
                break;
        }
    }

    //加密
    private void rechargeCharge(String amount) {
        // Four characters are cut from each end of the stored key before parsing. For example, a
        // 30-character string keeps characters 4 to 25, which is 22 characters. An empty key
        // table, or a key shorter than eight characters, throws here, before the try block.
        String keyBody = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = keyBody.substring(0, keyBody.length() - 4);
        // The dialog is created before the request, and the success, error and catch paths below
        // close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(RechargeActivity.this, "加载中...");
        Map<String, String> map = new HashMap<>();
        // The token, the current time in milliseconds and the amount go into one JSON object,
        // which is encrypted as a whole.
        map.put("token", loginbean.get(0).getToken());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        map.put("amount", amount);
        JSONObject json = new JSONObject(map);
        Log.e("TAG", "充值" + amount);
        try {
            // 转换公钥
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // 加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "话费充值支付byte数组=:" + encryptByte);
            // NO_WRAP keeps the Base64 text on one line, so it travels as a single "sign"
            // parameter.
            String afterencrypt = android.util.Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "话费充值支付Base64加密数据" + afterencrypt);
            String url = "https://demo.wallet-api.example/securtypay/api/charge/rechargeCharge";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "充值支付宝返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        // retcode 2000 is the success code, and any other value shows the server's
                        // msg. A missing retcode or msg field throws JSONException, which is
                        // handled by the catch below.
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {
                            Alipay alipay = new Gson().fromJson(result, Alipay.class);
                            //获取签名
                            String orderInfo = alipay.getData().get(0).getOrderStr();
                            pay(orderInfo);
                            // pay returns as soon as its thread starts, so the dialog closes while
                            // the SDK's own payment UI takes over.
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            ToastUtils.showToast(RechargeActivity.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RechargeActivity.this, "支付失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // HTTP errors show a "网络异常" toast while other errors show nothing; the dialog
                    // is closed in both cases.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        ToastUtils.showToast(RechargeActivity.this, "网络异常");
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e1) {
            // Failures in key loading or encryption land here before any request is sent.
            e1.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(RechargeActivity.this, "支付失败");
        }
    }


    /**
     * 支付宝支付业务
     *
     */
    public void pay(final String orderInfo) {
        // PayTask.pay blocks until the payment UI returns, so it runs on its own thread, with true
        // asking the SDK to show its loading view. The result string goes back through mHandler so
        // that the UI work happens on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
