/*
 * Changes the login password of the stored account in two steps: the user first requests an SMS
 * verification code, then submits the new password with that code. Both requests use the first
 * stored RSA public key and the first stored login record, both loaded in inintview. Each encrypts
 * a JSON payload with that key, Base64-encodes it and posts it as the single sign form field. A
 * successful code request starts a sixty-second countdown that disables the get-code button. A
 * successful change saves a hash of the new password in preferences and closes the screen.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.app.Dialog;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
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

public class LoginPasswordActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    /**
     * Sixty-second code-request countdown, created in initlisteners and started only after the
     * server accepts a code request.
     */
    private TimeCount timeCount;
    /**
     * Both requests share this field, and each request overwrites it with a new dialog before its
     * callbacks close it.
     */
    private Dialog mWeiboDialog;//loading
    private TextView phonenumber;
    private TextView getcode;
    private Button confirmchange;
    /**
     * All stored login rows; only element 0 is used, for the mobile number and the token.
     */
    private List<Login> loginbean;
    /**
     * Stored key with four characters cut from each end, set by modipassword.
     */
    private String publicpem;
    private List<RsaPublicKey> publickey;
    private EditText usedpassword;
    private EditText newpassword;
    private EditText et_code;
    /**
     * Raw stored key, last read by either request.
     */
    private String key;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_loginpassword);
        // Both lists are read once when the view is built; initlisteners and both requests index
        // element 0 of them.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("设置中心");
        tv_header_title.setText("修改登录密码");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        // 60000 ms in total with a tick every 1000 ms, so the button label updates once per second
        // for one minute.
        timeCount = new TimeCount(60000L, 1000L);

        phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        usedpassword = (EditText) findViewById(R.id.et_usedpassword);
        newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_code = (EditText) findViewById(R.id.et_code);
        getcode = (TextView) findViewById(R.id.tv_getcode);
        confirmchange = (Button) findViewById(R.id.btn_confirmchange);

        // Throws IndexOutOfBoundsException if no login row is stored, so this screen needs a saved
        // login.
        phonenumber.setText(loginbean.get(0).getMobile());
        getcode.setOnClickListener(this);
        confirmchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // The network check runs before any dialog or request is created.
                boolean networkConnected = DialogUtils.isNetworkConnected(LoginPasswordActivity.this);
                if (networkConnected) {
                    sendNophonemessage();
                } else {
                    ToastUtils.showToast(LoginPasswordActivity.this, "当前网络不可用");
                }
                break;
            case R.id.btn_confirmchange:
                boolean networkConnected1 = DialogUtils.isNetworkConnected(LoginPasswordActivity.this);
                if (networkConnected1) {
                    // The length check passes when either entry has six or more characters. After
                    // that, the two entries must be equal as typed, and the code must be exactly
                    // six characters before the request is sent.
                    if (usedpassword.getText().toString().length() >= 6 || newpassword.getText().toString().length() >= 6) {
                        if (usedpassword.getText().toString().equals(newpassword.getText().toString())) {
                            if (et_code.getText().toString().isEmpty() || et_code.getText().toString().length() != 6) {
                                ToastUtils.showToast(LoginPasswordActivity.this, "请输入正确的验证码");
                            } else {
                                // Only the value sent is trimmed; the equality check above
                                // compared untrimmed text, so " abc123" typed twice passes and
                                // "abc123" is sent.
                                modipassword(newpassword.getText().toString().trim());//修改登录密码
                            }
                        } else {
                            ToastUtils.showToast(LoginPasswordActivity.this, "两次输入的密码不一致");
                        }
                    } else {
                        ToastUtils.showToast(LoginPasswordActivity.this, "请输入6到12位登录密码");
                    }
                } else {
                    ToastUtils.showToast(LoginPasswordActivity.this, "当前网络不可用");
                }
                break;
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    /**
     * 修改登录密码请求
     */
    private void modipassword(String newpassword) {
        // Without a stored key nothing can be encrypted, so the request stops before any dialog is
        // shown.
        if(publickey.isEmpty()||publickey.size()==0){
            ToastUtils.showToast(LoginPasswordActivity.this, "网络连接失败");
            return;
        }else{
            key = publickey.get(0).getPublicKey();
            // Cuts four characters from each end of the stored key: a 20-character value keeps
            // characters 4 to 15, 12 in all. A key shorter than eight characters throws here,
            // outside the try block.
            String substring = key.substring(4, key.length());
             publicpem = substring.substring(0, substring.length() - 4);
        }

        mWeiboDialog = DialogUtils.createLoadingDialog(LoginPasswordActivity.this, "加载中...");
        Map<String, String> map = new HashMap<>();
        // The stored mobile and token identify the account; captcha is the SMS code the user
        // typed.
        map.put("phone", loginbean.get(0).getMobile());
        map.put("newpwd", newpassword);
        map.put("captcha", et_code.getText().toString());
        map.put("token", loginbean.get(0).getToken());
        JSONObject json = new JSONObject(map);
        try {
            Log.e("TAG", "正式公钥" + publicpem);
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // The whole JSON string is encrypted as bytes in the platform default charset. NO_WRAP
            // keeps the Base64 text on one line, so it fits a single form value.
            byte[] bytes = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            String afterencrypt = Base64.encodeToString(bytes, Base64.NO_WRAP);
            String url = "https://demo.walletservice.example/securtypay/api/user/modipassword";
            final RequestParams params = new RequestParams(url);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "修改登录密码返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // 2000 is the only success code. Any other retcode shows the server's msg
                        // and leaves the screen open so the user can retry.
                        if (retcode == 2000) {
                            ToastUtils.showToast(LoginPasswordActivity.this, msg);
                            // Here newpassword is the String parameter, which shadows the EditText
                            // field, so the saved hash is of the trimmed password that was sent.
                            PrefUtils.setString(LoginPasswordActivity.this, "password", PrefUtils.hash(newpassword));
                            LoginPasswordActivity.this.finish();
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(LoginPasswordActivity.this, msg);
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
                    ToastUtils.showToast(LoginPasswordActivity.this, "当前网络不可用");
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
            ToastUtils.showToast(LoginPasswordActivity.this, "网络连接失败");
        }
    }

    /**
     * 发送短信验证码
     */
    private void sendNophonemessage() {

        // Same key check as modipassword, but here the trimmed key goes into a local that shadows
        // the publicpem field.
        if (publickey.isEmpty()) {
            ToastUtils.showToast(LoginPasswordActivity.this, "网络连接失败");
            return;
        }
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        String substring = key.substring(4, key.length());
        String publicpem = substring.substring(0, substring.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(LoginPasswordActivity.this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", loginbean.get(0).getMobile());
        // The current time in milliseconds goes into the encrypted payload next to the phone
        // number.
        map.put("time", System.currentTimeMillis() + "");
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] bytes = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            String afterencrypt = Base64.encodeToString(bytes, Base64.NO_WRAP);
            String url = "https://demo.walletservice.example/securtypay/api/verificationCode/sendNoPhoneMessage";
            RequestParams params = new RequestParams(url);
            // 6000 * 10 is 60000 ms, so both the connect wait and the read wait are up to sixty
            // seconds.
            params.setConnectTimeout(6000 * 10);
            params.setReadTimeout(6000 * 10);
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
                            ToastUtils.showToast(LoginPasswordActivity.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            // The countdown starts only on retcode 2000, so a rejected or failed
                            // request leaves the button enabled for an immediate retry.
                            timeCount.start();
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(LoginPasswordActivity.this, msg);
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
                    ToastUtils.showToast(LoginPasswordActivity.this, "当前网络不可用");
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
            ToastUtils.showToast(LoginPasswordActivity.this, "网络连接失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, which would otherwise update the
        // button of a destroyed screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * Inner class, so its callbacks can reach the enclosing activity's getcode view.
     */
    class TimeCount extends CountDownTimer {//获取验证码倒计时
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            getcode.setBackgroundResource(R.drawable.shape_codes);
            getcode.setTextColor(Color.BLACK);
            getcode.setEnabled(false);
            // Integer division truncates, so 42600 ms left shows as 42.
            getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }

        @Override
        public void onFinish() {
            // Restores the enabled style used before the countdown so the user can request another
            // code.
            getcode.setBackgroundResource(R.drawable.shape_code);
            getcode.setTextColor(Color.WHITE);
            getcode.setText("重新获取验证码");
            getcode.setEnabled(true);
        }
    }
}
