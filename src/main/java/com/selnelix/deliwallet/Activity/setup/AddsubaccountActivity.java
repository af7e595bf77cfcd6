/*
 * Adds a sub-account under the signed-in user in two steps: first request an SMS code for the
 * typed phone, then submit the phone, the code and the parent's login token. For the code request,
 * a JSON of phone and timestamp is encrypted with the stored RSA public key, Base64-encoded and
 * posted as sign. On success it starts TimeCount, which locks the get-code button for 60 seconds.
 * Adding needs a confirmation dialog first and finishes the screen on success. mWeiboDialog holds
 * the loading dialog for whichever request is running.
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
import com.selnelix.deliwallet.utils.CommomDialog;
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

public class AddsubaccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private Dialog mWeiboDialog;
    /**
     * A 60 s countdown in 1 s ticks; it starts only after a successful code request and is
     * cancelled in onDestroy.
     */
    private TimeCount timeCount;
    private TextView getcode;
    private EditText et_code;
    private String key;
    /**
     * Stored public keys. sendphonemessage reads only the first entry and throws
     * IndexOutOfBoundsException when none is stored.
     */
    private List<RsaPublicKey> publickey;
    private Button btn_add;
    private EditText subanumber;
    private String phone;
    private List<Login> loginbean;
    @Override
    protected void inintview() {

        setContentView(R.layout.activity_addsubaccount);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("子账户");
        tv_header_title.setText("添加子账户");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

      // 60 * 1000 ms in total with a 1000 ms interval, so the label counts down about one second
      // per tick.
      timeCount = new TimeCount(60 * 1000, 1000);
        getcode = (TextView) findViewById(R.id.tv_getcode);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_add = (Button) findViewById(R.id.btn_add);
        getcode.setOnClickListener(this);
        btn_add.setOnClickListener(this);
        subanumber = (EditText) findViewById(R.id.et_subanumber);
        phone = subanumber.getText().toString().trim();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck://返回
                finish();
                break;
            case R.id.tv_getcode://获取验证码
                // Connectivity is checked before the phone field, so an offline user sees the
                // network toast even when the field is empty.
                if (DialogUtils.isNetworkConnected(AddsubaccountActivity.this)){
                    // Only emptiness is checked. The untrimmed text is passed on, so spaces around
                    // the number reach the request.
                    if (subanumber.getText().toString().isEmpty()) {
                        ToastUtils.showToast(this, "请输入手机号码");
                    } else {
                        sendphonemessage(subanumber.getText().toString());
                    }

                }else {
                    ToastUtils.showToast(this, "当前网络不可用");

                }

                break;
            case R.id.btn_add://添加
                if (DialogUtils.isNetworkConnected(AddsubaccountActivity.this)){
                    // Only the code field is checked here; the phone is read from its field again
                    // when the add request is built.
                    if (et_code.getText().toString().trim().isEmpty()){
                        ToastUtils.showToast(this, "请输入验证码");
                    }else {
                        new CommomDialog(this, R.style.dialog, "子账户默认密码为a加子账户手机号", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Cancelling leaves the form as it is. Only a confirm dismisses
                                // the dialog and sends the add request with the trimmed code.
                                if (confirm) {
                                    dialog.dismiss();
                                    addChildMember(et_code.getText().toString().trim());
                                }
                            }
                        }).setTitle("操作确认").show();


                    }

                }else {
                    ToastUtils.showToast(this, "当前网络不可用");

                }

                break;
        }
    }

    /**
     * 获取手机验证码
     *
     * @param phon 手机号码
     */
    private void sendphonemessage(String phon) {

        key = publickey.get(0).getPublicKey();//公钥
        Log.e("TAG", "公钥" + key);
        // Drops the first four and last four characters of the stored key before loading it; for
        // example, a 20-character value keeps indices 4 to 15. A value under 8 characters throws
        // StringIndexOutOfBoundsException here, before the try, so the catch below does not handle
        // it.
        String substring = key.substring(4, key.length());
        String publicpem = substring.substring(0, substring.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("phone", phon);//手机号码
        // Millisecond timestamp, encrypted together with the phone in the same payload.
        map.put("time", String.valueOf(System.currentTimeMillis()));//时间戳

        JSONObject json = new JSONObject(map);
        try {
            //第一步: 加载公钥
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // Encrypts the JSON text's bytes with the loaded key. Any failure while loading or
            // encrypting goes to the final catch, which closes the dialog and shows the
            // code-request failure toast.
            byte[] encrypt = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encrypt);

            // NO_WRAP keeps the Base64 output on one line, with no newline characters inside the
            // sign form field.
            String afterencrypt = Base64.encodeToString(encrypt, Base64.NO_WRAP); // 采用base64算法进行转码,避免出现中文乱码

            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);

            String url = "https://demo.example/securtypay/api/verificationCode/sendPhoneMessage";
            RequestParams params = new RequestParams(url);
            params.setConnectTimeout(60 * 1000); // 设置连接超时时间
            params.setReadTimeout(60 * 1000); // 设置读取超时时间
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "添加子账户验证码返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // On retcode 2000 the countdown starts and locks the button. Any other
                        // code shows the server's msg and leaves the button enabled for another
                        // try.
                        if (retcode == 2000) {
                            DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                            timeCount.start();//计时开始
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                            ToastUtils.showToast(AddsubaccountActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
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
                    // Reached for every error type: closes the dialog and shows the network toast.
                    DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                    ToastUtils.showToast(AddsubaccountActivity.this, "当前网络不可用");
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
            DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
            ToastUtils.showToast(AddsubaccountActivity.this, "获取验证码失败");
        }
    }

    /**
     * 添加子账户
     */

    private void addChildMember(String code) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/user/addChildMember"; // 请求接口地址
        RequestParams params = new RequestParams(url);
        // The phone is read from the field at submit time, not saved from the code request.
        params.addBodyParameter("phone", subanumber.getText().toString().trim());//手机号
        params.addBodyParameter("captcha",code);//手机验证码
        // The parent token comes from the first stored login; this throws
        // IndexOutOfBoundsException if none is stored.
        params.addBodyParameter("parentToken", loginbean.get(0).getToken());

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "添加子账户返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // On success the server's msg is shown and the screen closes. Otherwise the
                    // msg is shown and the form stays open.
                    if (retcode == 2000) {
                        ToastUtils.showToast(AddsubaccountActivity.this, msg);
                        DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                        finish();

                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                        ToastUtils.showToast(AddsubaccountActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
                DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                ToastUtils.showToast(AddsubaccountActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, which would otherwise keep changing getcode after the
        // activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 定义一个倒计时的内部类
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Each tick locks the button and shows the whole seconds left, truncated: 42300 ms left
         * shows as 42秒后重新获取. The style and the disabled state are reapplied on every tick.
         */
        @Override
        public void onTick(long millisUntilFinished) {//计时过程
            getcode.setBackgroundResource(R.drawable.shape_codes);
            getcode.setTextColor(Color.BLACK); //设置字体颜色
            getcode.setEnabled(false);//防止重复点击
            getcode.setText(millisUntilFinished / 1000 + "秒后重新获取"); //设置倒计时时间
        }

        /**
         * When the 60 s are over, the button gets its first style back, reads 重新获取验证码 and can be
         * tapped again.
         */
        @Override
        public void onFinish() {//计时完成
            getcode.setBackgroundResource(R.drawable.shape_code);
            getcode.setTextColor(Color.WHITE);
            getcode.setText("重新获取验证码");
            getcode.setEnabled(true);
        }
    }

}
