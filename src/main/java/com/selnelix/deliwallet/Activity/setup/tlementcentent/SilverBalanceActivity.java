/*
 * Shows the user's silver-coin balance figures and opens the transfer-in screen. Each time the
 * screen resumes, it builds a JSON body from the stored login token and the current time. It
 * encrypts that body with the stored RSA public key, Base64-encodes it and posts it as the "sign"
 * parameter. A reply with retcode 2000 is parsed with Gson and handed to mHandler, which fills the
 * three amount views. A loading dialog is shown before every request and closed on each outcome
 * path.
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
import com.selnelix.deliwallet.Activity.setup.transactions.CashtransactionsActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.Bean.Silvercoin;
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

/**
 * Reads the first stored Login and RsaPublicKey rows, so both tables need at least one row before
 * this screen opens.
 */
public class SilverBalanceActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private TextView appreciationamount;//可增值金额
    private TextView yesterday;//昨日收益
    private TextView accumulated;//累计收益
    private Button tochangeinto;
    /**
     * Cached DAO rows loaded once in inintview; only index 0 of each list is ever read.
     */
    private List<Login> logbean;
    private List<RsaPublicKey> publickey;
    private String key;//公钥
    /**
     * Loading dialog created anew by every getUserBlanace call and closed by whichever result path
     * runs.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_silverbalance);
        // Loaded once per activity instance, so a token or key stored later is not seen until the
        // screen is recreated.
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck= (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title= (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("银币");
        //左上角返回键
        ll_left_banck=(LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        appreciationamount= (TextView) findViewById(R.id.tv_appreciationamount);
        yesterday= (TextView) findViewById(R.id.tv_yesterday);
        accumulated= (TextView) findViewById(R.id.tv_accumulated);

        tochangeinto= (Button) findViewById(R.id.btn_tochangeinto);
        tochangeinto.setOnClickListener(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than at creation means the figures are fetched again on return
        // from CashtransactionsActivity, after a transfer may have changed them.
        getUserBlanace();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_tochangeinto://转入
                // The "type" and "title" extras are passed as strings; "1" selects this screen's
                // transfer kind in CashtransactionsActivity.
                Intent intentsilver=new Intent(this,CashtransactionsActivity.class);
                intentsilver.putExtra("type","1");
                intentsilver.putExtra("title","银币增值");
                startActivity(intentsilver);

                break;
        }
    }

    /*显示用户可增值金额*/
    private Handler mHandler = new Handler(){
        // Only what == 1 is handled; it expects msg.obj to be a Silvercoin whose data list has at
        // least one entry.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Silvercoin silvercoin=(Silvercoin)msg.obj;
                    // The balance gets a yen sign prefix; the two income figures are shown as
                    // plain formatted numbers.
                    appreciationamount.setText("\u00A5"+Utils.formatFloatNumber(silvercoin.getData().get(0).getUserBlanace()));
                    yesterday.setText(Utils.formatFloatNumber(silvercoin.getData().get(0).getYestodayBalance())+"");
                    accumulated.setText(Utils.formatFloatNumber(silvercoin.getData().get(0).getAccumulationSettlement())+"");
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };
    /**
     * 获取余额
     */
    private void getUserBlanace() {
        key = publickey.get(0).getPublicKey();
        Log.e("TAG","公钥"+key);
        // The stored key is wrapped in four extra characters at each end, and both ends are
        // dropped before PEM parsing. For example, a 12-character value keeps only characters 4
        // through 7, so the key must be at least 8 characters long.
        String substring = key.substring(4, key.length()); //去掉前边4个字符
        String publicpem = substring.substring(0, substring.length() - 4);//去掉后边4个字符
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String,String> map=new HashMap<>();
        map.put("token", logbean.get(0).getToken());
        // The millisecond timestamp makes each encrypted payload differ even when the token is
        // unchanged.
        map.put("time",String.valueOf(System.currentTimeMillis()));
        JSONObject json=new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // The whole JSON string is RSA-encrypted in one call, so the token plus timestamp must
            // fit what RSAUtils.encryptData accepts for this key size.
            byte[] bytes = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + bytes);
            // NO_WRAP keeps the Base64 text on a single line, so the form parameter carries no
            // embedded newlines.
            String base64Data = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + base64Data);

            String url = "https://demo.wallet.example/securtypay/api/user/getUserIntegral";
            RequestParams params=new RequestParams(url);//请求网络
            params.setConnectTimeout(60 * 1000);
            params.setReadTimeout(60 * 1000);

            params.addBodyParameter("sign",base64Data);
            Log.e("TAG", "regid" + JPushInterface.getRegistrationID(this));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取余额返回值：" + result);
                    JSONObject object;
                    try {
                        object = new JSONObject(result);
                        // Both "retcode" and "msg" must be present; a JSONException is printed
                        // and closes the dialog. 2000 means success, and any other code shows the server's msg.
                        int retcode=object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode==2000){
                            Silvercoin silvercoin=new Gson().fromJson(result,Silvercoin.class);
                            Message msgs=Message.obtain();
                            msgs.what=1;
                            msgs.obj=silvercoin;
                            // The handler method is called directly instead of sending the
                            // message, so the views are updated on the thread that runs onSuccess.
                            mHandler.handleMessage(msgs);

                        }else {
                            // Any retcode other than 2000 closes the dialog and shows the server's
                            // msg text unchanged.
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(SilverBalanceActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // The HTTP error details are read but not shown; both branches fall through to
                    // the same close-and-toast below.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(SilverBalanceActivity.this, "当前网络不可用");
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
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
        }
    }
}
