/*
 * First step of changing the account's phone number: it shows the stored mobile number, asks the
 * server to send a verification code, then submits that code and opens the second step. Both
 * requests build a small JSON object and RSA-encrypt it with the first locally stored public key.
 * The ciphertext is Base64-encoded and posted as the single "sign" field. The key and login rows
 * are read from the local database in inintview and shared by both request methods, and
 * mWeiboDialog holds whichever loading dialog is currently open. A successful code request starts
 * a 60-second countdown that locks the get-code button.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Random;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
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

public class ModifycellphoneActivityone extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private TextView getcode;
    private Button nextstep;
    /**
     * Countdown started only after a code is sent successfully; it disables the get-code button
     * until it finishes or the activity is destroyed.
     */
    private TimeCount timeCount;
    private EditText et_code;
    private TextView phonenumber;
    /**
     * Only the first row is used by both request methods; an empty list makes get(0) throw
     * IndexOutOfBoundsException.
     */
    private List<RsaPublicKey> publickey;
    private String key;
    /**
     * Both request methods assign this field when they start, and every outcome of their callbacks
     * closes it.
     */
    private Dialog mWeiboDialog;
    /**
     * The first row supplies the mobile number shown on screen and sent to the server, plus the
     * token used by updatePhone1.
     */
    private List<Login> logbean;


    /**
     * Loads the key and login rows before initlisteners runs, because initlisteners reads logbean
     * at once to fill the phone number.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_modifyphoneone);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();


    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("设置中心");
        tv_header_title.setText("修改手机号码");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        // The timer runs 60000 ms in total and ticks every 1000 ms, so the button counts down
        // roughly one second at a time.
        timeCount = new TimeCount(60000, 1000);
        getcode = (TextView) findViewById(R.id.tv_getcode);
        et_code = (EditText) findViewById(R.id.et_code);
        nextstep = (Button) findViewById(R.id.btn_nextstep);
        phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        phonenumber.setText(logbean.get(0).getMobile());


        nextstep.setOnClickListener(this);
        getcode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                if (DialogUtils.isNetworkConnected(this)) {
                    sendNophonemessage();
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");

                }

                break;
            case R.id.btn_nextstep:
                // Code submission is skipped entirely when there is no network, so no loading
                // dialog is opened.
                if (!DialogUtils.isNetworkConnected(this)) {
                    ToastUtils.showToast(this, "当前网络不可用");
                    break;
                }
                // The emptiness check uses the untrimmed text, so input of only spaces passes and
                // an empty trimmed string is sent.
                if (et_code.getText().toString().isEmpty()) {
                    ToastUtils.showToast(this, "请输入验证码");

                } else {
                    updatePhone1(et_code.getText().toString().trim());
                }

                break;
            case R.id.ll_left_banck:
                finish();
                break;
        }

    }

    /**
     * Sends the stored mobile, the entered code and the login token. On retcode 2000 it passes the
     * server's random value to ModifycellphoneActivitytwo and closes this screen; any other
     * retcode shows the server's msg.
     */
    private void updatePhone1(String code) {
        String key = publickey.get(0).getPublicKey();
        // Drops the first four and last four characters of the stored key. For example, a
        // 20-character string keeps characters 4 through 15, which are 12 characters in all.
        String str = key.substring(4, key.length());
        String publicpem = str.substring(0, str.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("mobile", logbean.get(0).getMobile());
        map.put("captcha", code);
        map.put("token", logbean.get(0).getToken());
        // The JSON key order follows HashMap iteration, so the field order inside the encrypted
        // payload is not fixed.
        JSONObject json = new JSONObject(map);

        try {
            Log.e("TAG", "正式公钥" + publicpem);
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            // NO_WRAP keeps the Base64 text on one line, so the form parameter holds no line
            // breaks.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的数据" + afterencrypt);

            String url = "https://demo.wallet.example/securtypay/api/user/updatePhone1";
            RequestParams params = new RequestParams(url);
            // Both connect and read timeouts are 60 seconds, so a stalled request keeps the
            // loading dialog up for up to that long before onError runs.
            params.setConnectTimeout(1000 * 60);// 连接超时 1分钟
            params.setReadTimeout(1000 * 60);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // Only 2000 counts as success; 4000, 4001, 4002 and any other code all
                        // close the dialog and show the server's msg.
                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            Random random = gson.fromJson(result, Random.class);
                            // Takes the random field of the first element in the response's data
                            // list, which must therefore have at least one entry.
                            String randomstr = random.getData().get(0).getRandom();
                            Intent intent = new Intent(ModifycellphoneActivityone.this, ModifycellphoneActivitytwo.class);
                            intent.putExtra("randomstr", randomstr);
                            startActivity(intent);
                            // Finishing here removes this step from the back stack, so going back
                            // from step two skips it.
                            finish();
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else if (retcode == 4000) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivityone.this, msg);
                        } else if (retcode == 4001) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivityone.this, msg);
                        } else if (retcode == 4002) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivityone.this, msg);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivityone.this, msg);
                        }


                    } catch (JSONException e) {
                        // If a reply is malformed JSON or lacks retcode or msg, only the dialog is
                        // closed and no message is shown to the user.
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every request error, whether HTTP or not, ends with the dialog closed and
                    // the no-network toast.
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);

                    ToastUtils.showToast(ModifycellphoneActivityone.this, "当前网络不可用");


                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });


        } catch (Exception e) {
            // This catches failures in loading the key or encrypting, which happen before any
            // request is sent, and shows the code-fetch-failed toast.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(this, "获取验证码失败");
        }


    }

    /**
     * Asks the server to send a verification code to the stored mobile. Success starts the
     * countdown, while failures only close the dialog and show a message.
     */
    private void sendNophonemessage() {
        // Stores the raw key in the field, but the trimming that follows produces the same form as
        // updatePhone1.
        key = publickey.get(0).getPublicKey();

        Log.e("TAG", "公钥" + key);
        String str = key.substring(4, key.length());
        String publicpem = str.substring(0, str.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", logbean.get(0).getMobile());
        // The current epoch time in milliseconds goes into the payload, so two requests never
        // encrypt the exact same JSON.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);

            String url = "https://demo.wallet.example/securtypay/api/verificationCode/sendNoPhoneMessage";
            RequestParams params = new RequestParams(url);
            params.setConnectTimeout(1000 * 60);// 连接超时 1分钟
            params.setReadTimeout(1000 * 60);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "更改手机号码验证码返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {
                            ToastUtils.showToast(ModifycellphoneActivityone.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            // The countdown starts only after the server reports success, so a
                            // failed send leaves the button usable.
                            timeCount.start();
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivityone.this, msg);
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    DialogUtils.closeDialog(mWeiboDialog);

                    ToastUtils.showToast(ModifycellphoneActivityone.this, "当前网络不可用");


                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(this, "获取验证码失败");
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update the
        // button of a destroyed activity.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Changes the get-code button's look and enabled state: while counting it is disabled with
     * black text, and when done it is enabled with white text.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setBackgroundResource(R.drawable.shape_codes);
            getcode.setTextColor(Color.BLACK);
            getcode.setEnabled(false);
            // Integer division truncates the remaining time. For example, 59400 ms shows as 59,
            // and the first tick near 60000 ms shows 60.
            getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the clickable style and re-enables the button so another code can be
            // requested.
            getcode.setBackgroundResource(R.drawable.shape_code);
            getcode.setTextColor(Color.WHITE);
            getcode.setText("重新获取验证码");
            getcode.setEnabled(true);
        }
    }
}
