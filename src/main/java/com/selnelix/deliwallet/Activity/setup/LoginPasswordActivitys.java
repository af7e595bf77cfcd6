/*
 * Runs a forgot-login-password screen: the user enters a phone number, requests an SMS code, then
 * types a new password twice along with the six-digit code. Both requests take the first stored
 * RSA public key, strip four characters from each end, and encrypt a JSON map of their fields with
 * it. The result is Base64-encoded and posted as one "sign" field through xUtils. A retcode of
 * 2000 means success: the code request then starts TimeCount, which locks the get-code button for
 * 60 seconds, and the reset closes the screen. Both requests share the mWeiboDialog loading
 * dialog.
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

//忘记密码
public class LoginPasswordActivitys extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck, tv_header_title;
    /**
     * Created in initlisteners and started only after a successful code request; onDestroy cancels
     * it so that no tick touches the views afterwards.
     */
    private TimeCount timeCount;
    /**
     * usedpassword and newpassword hold the new password and its repeat; the two untrimmed texts
     * must match, and then only newpassword's trimmed text is sent.
     */
    private EditText usedpassword, newpassword, inputcellphonenumber, et_code;
    private TextView getcode;
    private Button confirmchange;
    /**
     * Loading dialog shared by both requests; each call replaces it, and the callbacks close
     * whatever it holds at that moment.
     */
    private Dialog mWeiboDialog;
    /**
     * Loaded once in inintview and only element 0 is used; an empty list makes both requests stop
     * with a toast.
     */
    private List<RsaPublicKey> publickey;
    /**
     * Set by modipassword; sendNophonemessage uses locals of the same names instead.
     */
    private String key, publicpem;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_loginpasswords);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("登录");
        tv_header_title.setText("忘记密码");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        // 60000 ms in 1000 ms steps, so the button counts down from about 60 to 1 second before
        // onFinish re-enables it.
        timeCount = new TimeCount(60000, 1000);
        inputcellphonenumber = (EditText) findViewById(R.id.et_inputcellphonenumber);//手机号输入框
        usedpassword = (EditText) findViewById(R.id.et_usedpassword);
        newpassword = (EditText) findViewById(R.id.et_newpassword);
        et_code = (EditText) findViewById(R.id.et_code);//验证码
        getcode = (TextView) findViewById(R.id.tv_getcode);//获取验证码
        confirmchange = (Button) findViewById(R.id.btn_confirmchange);
        getcode.setOnClickListener(this);
        confirmchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            //获取验证码
            case R.id.tv_getcode:
                if (DialogUtils.isNetworkConnected(this)) {
                    // Only emptiness and a minimum of 11 trimmed characters are checked; input
                    // with 12 characters or with letters also passes.
                    if (inputcellphonenumber.getText().toString().trim().isEmpty() || inputcellphonenumber.getText().toString().trim().length() < 11) {
                        ToastUtils.showToast(LoginPasswordActivitys.this, "请输入正确的手机号");
                    } else {
                        sendNophonemessage(inputcellphonenumber.getText().toString().trim());
                    }
                } else {
                    ToastUtils.showToast(LoginPasswordActivitys.this, "当前网络不可用");
                }
                break;
            //确认修改
            case R.id.btn_confirmchange:

                if (DialogUtils.isNetworkConnected(this)) {
                    // The length toast appears only when both fields are under 6 characters, e.g.
                    // 3 and 4; with 8 and 3, control reaches the match test, which rejects it. No
                    // upper length is checked.
                    if (!(usedpassword.getText().toString().length() < 6 && newpassword.getText().toString().length() < 6)) {
                        if (usedpassword.getText().toString().equals(newpassword.getText().toString())) {
                            // The code must be exactly 6 characters, counted without trimming.
                            if (!et_code.getText().toString().isEmpty() && et_code.getText().toString().length() == 6) {
                                modipassword(newpassword.getText().toString().trim());
                            } else {
                                ToastUtils.showToast(LoginPasswordActivitys.this, "请输入正确的验证码");
                            }

                        } else {
                            ToastUtils.showToast(LoginPasswordActivitys.this, "两次输入的密码不一致");
                        }
                    } else {
                        ToastUtils.showToast(LoginPasswordActivitys.this, "请输入6到12位登录密码");
                    }

                } else {
                    ToastUtils.showToast(LoginPasswordActivitys.this, "当前网络不可用");
                }

                break;
        }
    }

    //忘记密码
    private void modipassword(String newpassword) {
        // Without a stored key the reset stops here with a toast, before any dialog is created.
        if (!publickey.isEmpty() && publickey.size() != 0) {
            key = publickey.get(0).getPublicKey();
            //去掉公钥首尾各4个字符
            String publickey1 = key.substring(4, key.length());
            // For a 100-character stored key this keeps indices 4 to 95, which is 92 characters; a
            // key under 8 characters makes substring throw here, outside the try block.
            publicpem = publickey1.substring(0, publickey1.length() - 4);
        } else {
            ToastUtils.showToast(LoginPasswordActivitys.this, "网络连接失败");
            return;
        }
        // Created before the try so that the catch below can close it when key loading or
        // encryption fails.
        mWeiboDialog = DialogUtils.createLoadingDialog(LoginPasswordActivitys.this, "加载中...");
        Map<String, String> param = new HashMap<>();
        param.put("phone", inputcellphonenumber.getText().toString().trim());
        param.put("newpwd", newpassword);
        param.put("captcha", et_code.getText().toString());
        // The phone, newpwd and captcha fields form one flat JSON object; HashMap gives no fixed
        // key order.
        JSONObject jsonObject = new JSONObject(param);
        try {
            Log.e("TAG", "正式公钥" + publicpem);
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // The whole JSON text is encrypted with the stored key; getBytes uses the platform
            // default charset, which is UTF-8 on Android.
            byte[] encryptByte = RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            // NO_WRAP leaves out line breaks, so the ciphertext goes as one unbroken form value.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的数据" + afterencrypt);
            String url = "https://demo.wallet.example/securtypay/api/user/forgetLoginPassword";
            RequestParams params = new RequestParams(url);
            // The encrypted text is the only body parameter; the phone and code travel only inside
            // it.
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "忘记登录密码返回值" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A missing retcode or msg throws JSONException, which the catch below
                        // handles the same way as malformed JSON.
                        int retcode = jsonObject.getInt("retcode");
                        String msg = jsonObject.getString("msg");
                        // Only 2000 counts as success: the server's msg is shown and the screen
                        // finishes. Any other code shows msg and keeps the form for another try.
                        if (retcode == 2000) {
                            ToastUtils.showToast(LoginPasswordActivitys.this, msg);
                            finish();
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(LoginPasswordActivitys.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(LoginPasswordActivitys.this, "网络连接失败");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    // HTTP and non-HTTP failures end the same way: the dialog is closed and the
                    // network toast is shown.
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(LoginPasswordActivitys.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(LoginPasswordActivitys.this, "网络连接失败");

        }
    }

    //向手机号码发送验证码
    private void sendNophonemessage(String phonemunber) {
        // Same key guard as in modipassword, and it also runs before any dialog exists.
        if (publickey.isEmpty()) {
            ToastUtils.showToast(LoginPasswordActivitys.this, "网络连接失败");
            return;
        }
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        // These locals shadow the publickey list and the publicpem field for the rest of the
        // method.
        String publickey = key.substring(4, key.length());
        String publicpem = publickey.substring(0, publickey.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(LoginPasswordActivitys.this, "加载中...");
        Map<String, String> param = new HashMap<>();
        param.put("phone", phonemunber);
        // The current time in milliseconds goes into the encrypted payload next to the phone
        // number.
        param.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject jsonObject = new JSONObject(param);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);
            String url = "https://demo.wallet.example/securtypay/api/verificationCode/sendNoPhoneMessage";
            RequestParams params = new RequestParams(url);
            // Connect and read each wait up to 60 seconds here; the reset request sets no timeouts
            // of its own.
            params.setConnectTimeout(60 * 1000);
            params.setReadTimeout(60 * 1000);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "更改手机号码验证码返回值" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int retcode = jsonObject.getInt("retcode");
                        String msg = jsonObject.getString("msg");
                        if (retcode == 2000) {
                            ToastUtils.showToast(LoginPasswordActivitys.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            // The countdown starts only on retcode 2000, so after a failure the
                            // button stays enabled for an immediate retry.
                            timeCount.start();
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(LoginPasswordActivitys.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(LoginPasswordActivitys.this, "网络连接失败");
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(LoginPasswordActivitys.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(LoginPasswordActivitys.this, "网络连接失败");
        }
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    // 定义一个倒计时的内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            getcode.setBackgroundResource(R.drawable.shape_code);
            getcode.setTextColor(Color.WHITE);
            getcode.setText("重新获取验证码");
            getcode.setEnabled(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            getcode.setBackgroundResource(R.drawable.shape_codes);
            getcode.setTextColor(Color.BLACK);
            getcode.setEnabled(false);
            // Integer division drops the fraction, e.g. 45700 ms left shows 45.
            getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
