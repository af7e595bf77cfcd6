/*
 * Shows the signed-in user's balance and links to the transfer-out screen. Each onResume builds a
 * JSON payload of the first stored login token, type "0" and the current time in milliseconds. It
 * encrypts that payload with the RSA public key from the first stored RsaPublicKey row, after
 * trimming four characters from each end of the key, then Base64-encodes the ciphertext and posts
 * it as the single sign parameter. A successful body is parsed by Gson into Balance and handed
 * straight to mHandler, which shows the first entry's balance with a ¥ prefix and closes the
 * loading dialog. The turnout button opens TurnoutActivity.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Balance;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.utils.Utils;

import java.io.IOException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/***
 * 用户余额
 */

public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title, userbalance;
    private LinearLayout ll_left_banck;
    private Button turnout;//转出
    private List<Login> logbean;
    private List<RsaPublicKey> publickey;
    /**
     * Full stored key string, read again on every fetch.
     */
    private String key;
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_balance);
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Only the first row of each table is read, so both a login and a public key must already
        // be stored.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("结算中心");
        tv_header_title.setText("余额");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        userbalance = (TextView) findViewById(R.id.tv_userbalance);
        turnout = (Button) findViewById(R.id.btn_turnout);
        turnout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetched again on each resume, so returning from TurnoutActivity shows the updated
        // balance.
        getUserBlanace();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_turnout:
                Intent intent = new Intent(BalanceActivity.this, TurnoutActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void getUserBlanace()     {
        // An empty key table makes get(0) throw here, before the loading dialog exists.
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        //截取公钥取最中间的
        String str = key.substring(4, key.length());
        // Drops the last four: the 16-character str becomes 12 characters, indexes 4 to 15 of the
        // stored key; a key of exactly 8 characters leaves an empty string, and a shorter one
        // throws StringIndexOutOfBoundsException.
        String publicpem = str.substring(0, str.length() - 4);

        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // A HashMap gives no fixed key order, so the order of fields in the JSON may vary.
        Map<String, String> map = new HashMap<>();
        map.put("token", logbean.get(0).getToken());
        map.put("type", "0");
        // A fresh millisecond timestamp on each call makes each encrypted payload different, even
        // for the same token.
        map.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject json = new JSONObject(map);
        //用公钥加密后再转为base64
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // getBytes uses the platform default charset, which on Android is UTF-8.
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            // Concatenating a byte array logs only its type and identity hash, not the bytes.
            Log.d("TAG", "byte数组=:" + encryptByte);
            //encryptByte为byte[]类型
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);

            final String url = "https://demo.wallet.example/securtypay/api/user/getUserBlanace";
            RequestParams params = new RequestParams(url);
            params.setConnectTimeout(60000);
            params.setReadTimeout(60000);
            // Only sign is sent; the token travels inside the encrypted payload.
            params.addBodyParameter("sign", afterencrypt);
            // The push registration id is only logged, not added to the request.
            Log.e("TAG", "regid" + JPushInterface.getRegistrationID(this));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取余额返回值：" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // Only retcode 2000 is parsed; other codes close the dialog and show the
                        // server's msg as a toast.
                        if (retcode == 2000) {
                            Balance balance = new Gson().fromJson(result, Balance.class);
                            Message msgs = Message.obtain();
                            msgs.what = 1;
                            msgs.obj = balance;
                            // Called directly instead of queued, so the balance text is set
                            // synchronously inside onSuccess.
                            mHandler.handleMessage(msgs);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(BalanceActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(BalanceActivity.this, "加载失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every error path ends with the dialog closed and the same network toast.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        httpEx.getCode();
                        httpEx.getMessage();
                        httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(BalanceActivity.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    Log.e("TAG", "没有网onCancelled");
                    DialogUtils.closeDialog(mWeiboDialog);
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (ExecutionException e) {
            Log.e("TAG", "没有网ExecutionException");
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(this, "加载失败");
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(this, "加载失败");
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(this, "加载失败");
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Balance balance = (Balance) msg.obj;
                    // Only the first data entry's balance is shown, formatted by
                    // Utils.formatFloatNumber; an empty data list throws here.
                    userbalance.setText("¥" + Utils.formatFloatNumber(balance.getData().get(0).getUserBlanace()));
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };
}
