/*
 * Registers a new account. The user enters an account name, the password twice, a phone number, an
 * SMS code and an optional recommender phone, and must tick the agreement box before the register
 * button can be used. Tapping the code link checks the phone and posts an RSA-encrypted phone and
 * timestamp; a successful send starts a 60-second countdown that locks the link. Tapping register
 * runs the local checks in Verification, then registerMember encrypts both passwords with the
 * stored public key and posts them with the other fields. Both requests read the first stored
 * RsaPublicKey row and share mWeiboDialog.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.webview.MessageActivity;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private CheckBox ck_checkbox;
    private TextView tv_xieyi;
    private EditText et_username;
    private EditText et_password;
    private EditText et_confirm_password;
    private String username;
    private String password1;
    private String password2;
    /**
     * Countdown for the code link; it is created in initlisteners, started only after a successful
     * code send and cancelled in onDestroy.
     */
    private TimeCount timeCount;
    private String code;
    private String key;
    /**
     * Stored public keys; only the first row is used, and an empty table makes both requests throw
     * at get(0), outside their try blocks.
     */
    private List<RsaPublicKey> publickey;
    /**
     * Loading dialog shared by both requests; callbacks close whatever dialog this field refers to
     * when they run.
     */
    private Dialog mWeiboDialog;
    private EditText et_phone;
    private EditText et_regestcode;
    private EditText et_recommendation;
    private Button btn_register;
    private TextView logincode;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_register);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        // 60000 ms in total, ticking every 1000 ms.
        timeCount = new TimeCount(60000, 1000);
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("登录");
        tv_header_title.setText("新用户注册");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);
        ck_checkbox = (CheckBox) findViewById(R.id.ck_checkbox);
        logincode = (TextView) findViewById(R.id.tv_logincode);
        et_username = (EditText) findViewById(R.id.et_username);
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_regestcode = (EditText) findViewById(R.id.et_regestcode);
        et_recommendation = (EditText) findViewById(R.id.et_recommendation);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_register.setOnClickListener(this);
        logincode.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // The register button follows the agreement box: it is enabled with the hong background
        // when ticked and disabled with hui when not.
        ck_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_register.setEnabled(true);
                    btn_register.setBackgroundResource(R.mipmap.hong);
                } else if (!isChecked) {
                    btn_register.setEnabled(false);
                    btn_register.setBackgroundResource(R.mipmap.hui);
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
            case R.id.tv_xieyi:
                Intent intentmyorder = new Intent(this, MessageActivity.class);
                intentmyorder.putExtra("afterencrypt", "https://api.wallet.example/securtypay/api/index/agreement");
                intentmyorder.putExtra("title", "协议");
                startActivity(intentmyorder);
                break;
            case R.id.btn_register:
                // The network is checked first; with no network, none of the local checks run.
                if (DialogUtils.isNetworkConnected(this)) {
                    Verification();
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "当前网络不可用");
                }

                break;
            case R.id.tv_logincode:
                if (DialogUtils.isNetworkConnected(this)) {
                    // Only empty input or input shorter than 11 characters after trimming is
                    // rejected, so a 10-character entry stops here while a 12-character one is
                    // sent.
                    if (et_phone.getText().toString().trim().isEmpty() || et_phone.getText().toString().trim().length() < 11) {
                        ToastUtils.showToast(this, "请输入正确的手机号");
                    } else {
                        sendphonemessage(et_phone.getText().toString().trim());
                    }
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "当前网络不可用");
                }
                break;

        }
    }


    /**
     * Checks run in order and stop at the first failure, each with its own toast: account name of
     * at least 6 characters, password of at least 6, confirmation equal to the password, then a
     * code of 1 to 6 characters. Inputs are trimmed, so "  abcde " counts as 5 and fails. The
     * phone and recommender fields are not checked here.
     */
    public void Verification() {
        username = et_username.getText().toString().trim();
        password1 = et_password.getText().toString().trim();
        // Values go into fields because registerMember reads username, password1, password2 and
        // code from them, not from the views.
        password2 = et_confirm_password.getText().toString().trim();
        code = et_regestcode.getText().toString().trim();
        if (username.isEmpty() || username.length() < 6) {
            ToastUtils.showToast(RegisterActivity.this, "请输入6位以上账户名");
        } else if (password1.isEmpty() || password1.length() < 6) {
            ToastUtils.showToast(RegisterActivity.this, "请输入6位以上密码");
        } else if (!password1.equals(password2)) {
            ToastUtils.showToast(RegisterActivity.this, "两次输入的密码不一致");
        } else if (code.isEmpty() || code.length() > 6) {
            ToastUtils.showToast(RegisterActivity.this, "请输入正确的验证码");
        } else {
            registerMember();
        }

    }

    /**
     * Builds and posts the registration; it relies on Verification having filled username,
     * password1, password2 and code.
     */
    private void registerMember() {
        // Four characters are cut from each end of the stored key before it is loaded, so a
        // 20-character value keeps characters 4 through 15, 12 in all; a key shorter than 8
        // characters throws here, before the try.
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        int start = 4;
        String j = key.substring(start, key.length());
        String publicpem = j.substring(0, j.length() - 4);
        // The dialog opens before the try, so the catch can close it if loading the key or
        // encrypting fails.
        mWeiboDialog = DialogUtils.createLoadingDialog(RegisterActivity.this, "加载中...");
        //创建map集合
        Map<String, String> map = new HashMap<>();
        //向map集合中添加参数
        map.put("password", password1);
        map.put("rePassword", password2);
        // Both passwords go into one JSON object that is encrypted as a whole; the result is sent
        // as password, and rePassword is not sent on its own.
        JSONObject json = new JSONObject(map);
        try {
            //从字符串中取得公钥
            java.security.PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            Log.e("TAG", "注册获取的去除的公钥" + publicpem);
            //返回字节数组
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            //把字节数组编码成base64的字符串
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的数据注册" + afterencrypt);
            //1.获取网址
            String url = "https://api.wallet.example/securtypay/api/user/registerMember";
            //2.请求服务器(以BODY请求方式)
            RequestParams params = new RequestParams(url);
            //3.添加请求参数
            params.addBodyParameter("userName", username);
            params.addBodyParameter("password", afterencrypt);
            params.addBodyParameter("mobile", et_phone.getText().toString().trim());
            params.addBodyParameter("captcha", code);
            // The recommender phone is sent untrimmed and may be empty.
            params.addBodyParameter("recommendMobile", et_recommendation.getText().toString());
            Log.e("TAG", "用户注册" + afterencrypt);
            //4.向服务器发送请求
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "好友列表返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // On 2000 the screen finishes and the server's msg is shown; any other
                        // code keeps the form open and shows that msg.
                        if (retcode == 2000) {
                            finish();
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(RegisterActivity.this, msg);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(RegisterActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        // A reply that cannot be parsed closes the dialog and shows a generic
                        // registration failure.
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RegisterActivity.this, "注册失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every transport error shows the same network message, whatever the cause.
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(RegisterActivity.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // Failures while loading the key or encrypting are caught here, so no request is sent.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(RegisterActivity.this, "注册失败");
        }
    }

    /**
     * Requests an SMS code for phone; the caller has already checked the network and the phone
     * length.
     */
    private void sendphonemessage(String phone) {
        // Same key handling as registerMember: four characters are cut from each end.
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        int start = 4;
        String j = key.substring(start, key.length());
        String publicpem = j.substring(0, j.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(RegisterActivity.this, "加载中...");
        //创建map集合
        Map<String, String> map = new HashMap<>();
        //向map集合中添加参数
        map.put("phone", phone);
        //时间戳
        long timestamp = System.currentTimeMillis();
        // The current time in milliseconds goes in beside the phone, so each request encrypts
        // different plain text even for the same number.
        map.put("time", String.valueOf(timestamp));
        JSONObject json = new JSONObject(map);
        try {
            //从字符串中取得公钥
            java.security.PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            //返回字节数组
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            //把字节数组编码成base64的字符串
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);
            //1.获取网址
            String url = "https://api.wallet.example/securtypay/api/verificationCode/sendPhoneMessage";
            //2.请求服务器(以BODY请求方式)
            RequestParams params = new RequestParams(url);
            //3.添加请求参数
            params.setConnectTimeout(60000);
            params.setReadTimeout(60000);
            // Only the encrypted sign field is posted; the phone travels inside it, not as a
            // separate parameter.
            params.addBodyParameter("sign", afterencrypt);
            //4.向服务器发送请求
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "注册验证码返回值" + result);

                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            // The countdown starts only on success, so a failed send leaves the
                            // link as it was for a retry.
                            timeCount.start();
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(RegisterActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RegisterActivity.this, "获取验证码失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Whatever the error type, the dialog closes and the network message is shown.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(RegisterActivity.this, "当前网络不可用");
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
            ToastUtils.showToast(RegisterActivity.this, "获取验证码失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks from changing logincode after the screen is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * An inner class so the ticks can reach logincode; it is created with a 60000 ms total and
     * 1000 ms steps.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When time runs out, the link gets its normal look back and is enabled for another
            // request.
            logincode.setBackgroundResource(R.drawable.shape_code);
            logincode.setTextColor(Color.WHITE);
            logincode.setText("重新获取验证码");
            logincode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            logincode.setBackgroundResource(R.drawable.shape_codes);
            logincode.setTextColor(Color.BLACK);
            // The link is disabled on every tick, so taps are ignored while counting; the label
            // shows whole seconds left by integer division, e.g. 45800 ms shows 45秒后重新获取.
            logincode.setEnabled(false);
            logincode.setText((millisUntilFinished / 1000) + "秒后重新获取");
        }
    }
}
