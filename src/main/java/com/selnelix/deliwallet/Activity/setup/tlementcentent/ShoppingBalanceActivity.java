/*
 * Shows the user's shopping-credit balance and opens TochangeintoActivity with that value.
 * onResume calls getUserBlanace each time the screen becomes visible. That method posts an
 * RSA-encrypted request with type "2"; a 2000 reply is parsed into Balance and passed to mHandler,
 * which fills balancedata and the balance text. The button reads only balancedata, so the transfer
 * screen can open only after a successful fetch. The key and login rows loaded in inintview must
 * exist, because index 0 of each is read without a check.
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

public class ShoppingBalanceActivity extends BaseActivity implements View.OnClickListener {

    private List<RsaPublicKey> publickey;
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private Dialog mWeiboDialog;
    private String key;
    private List<Login> logbean;
    private Button tochangeinto;
    private TextView shoppingbalance;
    private List<Balance.DataBean> balancedata;
    /**
     * Message 1 carries a parsed Balance. onSuccess calls handleMessage directly instead of
     * queueing the message, so the handler runs on the callback's thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Balance balance = (Balance) msg.obj;
                    balancedata = balance.getData();
                    // Only the first data entry is shown, formatted by Utils.formatFloatNumber and
                    // prefixed with the yuan sign.
                    shoppingbalance.setText("¥"+ Utils.formatFloatNumber(balancedata.get(0).getUserBlanace()));
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shoppingbalance);
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("结算中心");
        tv_header_title.setText("购物金");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        shoppingbalance = (TextView) findViewById(R.id.tv_shoppingbalance);
        tochangeinto = (Button) findViewById(R.id.btn_tochangeinto);
        tochangeinto.setOnClickListener(this);
    }

    //每次回到页面时重新获取余额
    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on return from TochangeintoActivity, so the shown amount reflects any
        // transfer made there.
        getUserBlanace();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_tochangeinto:
                // balancedata stays null until the first successful fetch, so the button does
                // nothing before that.
                if (balancedata == null || balancedata.isEmpty()) {
                    break;
                }
                Intent intent=new Intent(ShoppingBalanceActivity.this,TochangeintoActivity.class);
                // Appending "" turns the balance number into its string form for the extra keyed
                // "Blanace".
                intent.putExtra("Blanace", balancedata.get(0).getUserBlanace()+"");
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    //加密
    private void getUserBlanace() {
        // As on the recharge screen, four characters are cut from each end of the stored key. An
        // empty key table, or a key under eight characters, throws here, outside the try.
        key = publickey.get(0).getPublicKey();
        Log.e("TAG", "公钥" + key);
        String keyBody = key.substring(4, key.length());
        String publicpem = keyBody.substring(0, keyBody.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(ShoppingBalanceActivity.this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("token", logbean.get(0).getToken());
        // The payload is the token, type "2" and the current time in milliseconds, encrypted
        // together as one JSON string.
        map.put("type", "2");
        map.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject json = new JSONObject(map);
        try {
            // 转换公钥
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // 加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            String afterencrypt = android.util.Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);
            String url = "https://demo.wallet-api.example/securtypay/api/user/getUserBlanace";
            RequestParams params = new RequestParams(url);
            //设置超时
            params.setConnectTimeout(60*1000);
            params.setReadTimeout(60*1000);
            // Here sign is sent as a body parameter through addBodyParameter.
            params.addBodyParameter("sign", afterencrypt);
            //极光推送
            Log.e("TAG","regid"+JPushInterface.getRegistrationID(this));
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取余额返回值："+ result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // Any retcode other than 2000 closes the dialog and shows the server's
                        // msg; a missing field throws into the JSONException catch.
                        if (retcode == 2000) {
                            Balance balance = new Gson().fromJson(result, Balance.class);
                            Message msgs = Message.obtain();
                            msgs.what = 1;
                            msgs.obj = balance;
                            mHandler.handleMessage(msgs);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(ShoppingBalanceActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ShoppingBalanceActivity.this, "获取余额失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Every error path closes the dialog and shows the same "当前网络不可用" toast,
                    // whatever the cause.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(ShoppingBalanceActivity.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    // A cancelled request closes the dialog without a toast.
                    Log.e("TAG", "没有网onCancelled");
                    DialogUtils.closeDialog(mWeiboDialog);
                }

                @Override
                public void onFinished() {

                }
            });
        }catch (ExecutionException e) {
            // The catch clauses for ExecutionException, IOException and the general Exception each
            // close the dialog; none of them shows a toast.
            Log.e("TAG", "没有网ExecutionException");
            DialogUtils.closeDialog(mWeiboDialog);
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        }catch (Exception e1) {
            e1.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        }
    }
}
