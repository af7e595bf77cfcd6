/*
 * Drives the second step of changing the account's phone number: the user types a new number, asks
 * for an SMS code, then submits that code. Both requests build a JSON map, encrypt it with the
 * first stored RSA public key after cutting four characters from each end of the stored text,
 * Base64-encode the result and post it as the single "sign" form field. A loading dialog is shown
 * before each request and closed on each outcome. When the submit succeeds, the first stored Login
 * row gets the new mobile, a RefreshDataEvent is posted and the screen closes. When the code
 * request succeeds, a 60-second countdown locks the code button.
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
import com.selnelix.deliwallet.event.RefreshDataEvent;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ModifycellphoneActivitytwo extends BaseActivity implements View.OnClickListener {
    private EditText et_code;
    private EditText et_username;

    private Button nextstep;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private TextView getcode;
    /**
     * Holds the trimmed number last used to request a code; the submit step reads the input field
     * again instead of using this value.
     */
    private String phone;//手机号
    /**
     * Only assigned in sendphonemessage; updatePhone2 uses a local variable of the same name.
     */
    private String key;//RSA public key
    private Dialog mWeiboDialog;

    /**
     * Loaded from the local database; both request methods read index 0, so at least one stored
     * key is needed before either button is used.
     */
    private List<RsaPublicKey> publickey;
    /**
     * Index 0 supplies the token for the submit request and is the row updated after a successful
     * change.
     */
    private List<Login> loginbean;
    /**
     * Value handed over by the previous step under the "randomstr" extra and sent back unchanged
     * as "random" in the submit payload.
     */
    private String randomstr;
    /**
     * Created once in initlisteners and reused for every code request; cancelled in onDestroy.
     */
    private TimeCount timeCount;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_modifyphonetwo);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        randomstr=getIntent().getStringExtra("randomstr");
        Log.e("TAG","传递过来的随机数"+randomstr);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("设置中心");
        tv_header_title.setText("修改手机号码");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        // 60000 ms in total with a 1000 ms interval, so onTick fires about once per second and
        // shows whole seconds left; e.g. 59400 ms left displays 59.
        timeCount = new TimeCount(60000, 1000);//构造CountDownTimer对象
        getcode = (TextView) findViewById(R.id.tv_getcode);

        et_code = (EditText) findViewById(R.id.et_code);
        nextstep = (Button) findViewById(R.id.btn_nextstep);
        et_username = (EditText) findViewById(R.id.et_username);
        nextstep.setOnClickListener(this);
        getcode.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getcode:
                // The network state is checked before any input is read, so a tap while offline
                // only shows the network toast.
                if (DialogUtils.isNetworkConnected(this)){
                    // Trimmed so surrounding spaces are not sent and a field holding only spaces
                    // counts as empty.
                    phone=et_username.getText().toString().trim();
                    if (phone.isEmpty()){
                        ToastUtils.showToast(this,"请输入手机号码");
                    }else {
                        sendphonemessage(phone);
                    }
                }else {
                    ToastUtils.showToast(this,"当前网络不可用");
                }

                break;
            case R.id.btn_nextstep:
                if (DialogUtils.isNetworkConnected(this)){
                    // The code is trimmed twice, once for the emptiness check and once for the
                    // value passed on; both calls give the same string.
                    if (et_code.getText().toString().trim().isEmpty()){
                        ToastUtils.showToast(this,"请输入验证码");
                    }else {
                        updatePhone2(et_code.getText().toString().trim());
                    }
                }else {
                    ToastUtils.showToast(this,"当前网络不可用");
                }

                break;
            case R.id.ll_left_banck:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Posts the new number, the code, the previous step's random value and the login token. A
     * retcode of 2000 counts as success; any other value shows the server's msg and keeps the
     * screen open.
     */
    private void updatePhone2(String code) {
        String key = publickey.get(0).getPublicKey();
        // Drops the first four characters, and the next line drops the last four, leaving the text
        // that loadPublicKey parses; e.g. a 20-character stored string keeps its 12 middle
        // characters, indices 4 to 15.
        String substring = key.substring(4, key.length());
        String publicpem = substring.substring(0, substring.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("random", randomstr);
        // The new number is read from the input again here, untrimmed, rather than taken from the
        // phone field.
        map.put("newmobile", et_username.getText().toString());
        map.put("captcha", code);
        map.put("token", loginbean.get(0).getToken());
        JSONObject json = new JSONObject(map);
        try {
            Log.e("TAG", "正式公钥" + publicpem);
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // The whole JSON text is encrypted with the server's public key.
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            // NO_WRAP keeps the Base64 text on one line, so it goes into the form field without
            // line breaks.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的数据" + afterencrypt);
            String url = "https://demo.walletapi.example/securtypay/api/user/updatePhone2";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "修改手机号码第二步" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {
                            // Stores the new mobile in the local Login row and posts
                            // RefreshDataEvent so EventBus subscribers can reload; this is skipped
                            // when no Login row is stored.
                            if (!loginbean.isEmpty()){
                                Login shop = loginbean.get(0);
                                shop.setMobile(et_username.getText().toString());
                                MyApplication.getDaoInstant().getLoginDao().update(shop);
                                RefreshDataEvent refreshDataEvent=new RefreshDataEvent();
                                EventBus.getDefault().post(refreshDataEvent);
                            }
                            ToastUtils.showToast(ModifycellphoneActivitytwo.this, msg);
                            finish();
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivitytwo.this, msg);
                        }
                    } catch (JSONException e1) {
                        // A response that is not JSON, or that lacks retcode or msg, closes the
                        // dialog without any toast.
                        e1.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    // Every error, HTTP or not, ends by closing the dialog and showing the
                    // network-unavailable toast.
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(ModifycellphoneActivitytwo.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // A failure while loading the key or encrypting closes the dialog with no message, and
            // no request is sent.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        }
    }

    /**
     * Asks the server to send an SMS code to the given number; the payload pairs the number with
     * the current time in milliseconds.
     */
    private void sendphonemessage(String phone) {
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        String substring = key.substring(4, key.length());
        String publicpem = substring.substring(0, substring.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        map.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);
            String url = "https://demo.walletapi.example/securtypay/api/verificationCode/sendPhoneMessage";
            RequestParams params = new RequestParams(url);
            // Both timeouts are raised to 60 seconds for this request only; the submit request
            // keeps the library defaults.
            params.setConnectTimeout(60 * 1000);
            params.setReadTimeout(60 * 1000);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "注册验证码返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // No toast is shown on success; the countdown, which disables the code
                        // button until it ends, is the only feedback.
                        if (retcode == 2000) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            timeCount.start();
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ModifycellphoneActivitytwo.this, msg);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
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
                    ToastUtils.showToast(ModifycellphoneActivitytwo.this, "当前网络不可用");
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
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * Inner countdown that switches the code button between locked and ready; it reads the getcode
     * field, so it must only be started after initlisteners has assigned that view.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Restores the ready look and re-enables taps once the countdown ends.
            getcode.setBackgroundResource(R.drawable.shape_code);
            getcode.setTextColor(Color.WHITE);
            getcode.setText("重新获取验证码");
            getcode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Disables the button on every tick, so repeated code requests are blocked while the
            // countdown runs.
            getcode.setBackgroundResource(R.drawable.shape_codes);
            getcode.setTextColor(Color.BLACK);
            getcode.setEnabled(false);
            getcode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
