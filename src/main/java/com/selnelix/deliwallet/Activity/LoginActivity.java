/*
 * Signs a user in by encrypting the entered phone number, password and a timestamp with an RSA
 * public key from the server, then posting the result. On start the key is read from the local
 * database. If none is stored, a background loop asks a main-thread handler every five seconds to
 * reload it and, while it is still absent, to fetch and insert it. Login, registration and
 * password recovery are all refused until a key row exists. A successful login replaces the stored
 * user and friend rows, writes profile values to preferences and opens the main screen.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.setup.LoginPasswordActivitys;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CircleImageView;

import java.io.IOException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private TextView register;
    private TextView forgotpassword;
    private EditText et_username;//输入的电话号码
    private EditText et_userpassword; //输入的密码
    private Button btn_login; //登录按钮
    private CheckBox checkBox1;  //密码显示不显示
    private CircleImageView deleteuser; //删除账户的输入框
    /**
     * Loading dialog opened at the start of Login and closed on each outcome of the request,
     * including the success path inside mHandler.
     */
    private Dialog mWeiboDialog;
    /**
     * Rows of the key table, shared by the click handler, the fetch callback and the polling
     * handler. The last two reassign it, so a click sees whatever the latest reload found. Only
     * element 0 is ever used.
     */
    private List<RsaPublicKey> publickey;
    private String publicpem;//去掉首尾字符后的公钥
    /**
     * Raw key text of the first row, before its ends are cut off.
     */
    private String key;


    @Override
    protected void inintview() {
        /**透明状态栏*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        /**透明导航栏*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        setContentView(R.layout.activity_login);
        // The list is empty until a fetch succeeds. The polling thread starts only in that case,
        // so with a stored key no request is made from here.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();  //获取公钥
        if (publickey.isEmpty()){
            new Thread(mRunnable).start();
        }
    }

    @Override
    protected void initlisteners() {
        // These lookups rely on the layout set by setContentView in inintview. Without it,
        // findViewById returns null and the setOnClickListener calls below fail.
        register = (TextView) findViewById(R.id.tv_newregister);
        et_userpassword = (EditText) findViewById(R.id.et_userpassword); //输入的密码
        et_username = (EditText) findViewById(R.id.et_username); //输入的电话号码
        deleteuser = (CircleImageView) findViewById(R.id.civ_deleteuser); //删除按钮
        checkBox1 = (CheckBox) findViewById(R.id.checkBox1); //显示密码
        btn_login = (Button) findViewById(R.id.btn_login); //登录按钮
        forgotpassword = (TextView) findViewById(R.id.tv_forgotpassword);
        forgotpassword.setOnClickListener(this);
        deleteuser.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        register.setOnClickListener(this);
        //是否显示密码
        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    et_userpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示
                } else {
                    et_userpassword.setTransformationMethod(PasswordTransformationMethod.getInstance()); //隐藏
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civ_deleteuser:
                et_username.setText("");
                break;
            case R.id.tv_forgotpassword:
                // Each of the three branches checks connectivity first and then needs at least one
                // stored key row. A click before the key arrives only shows a toast asking the
                // user to click again.
                if (DialogUtils.isNetworkConnected(this)) {
                    //公钥已获取时才可继续
                    if (!publickey.isEmpty() && publickey.size()!=0){
                    Intent intentloginpassword = new Intent(this, LoginPasswordActivitys.class);
                    startActivity(intentloginpassword);
                }else {
                    ToastUtils.showToast(this, "获取数据中请再次点击");
                }
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
            case R.id.btn_login:
                if (DialogUtils.isNetworkConnected(this)) {
                    //公钥已获取时才可继续
                    if (!publickey.isEmpty() && publickey.size()!=0){
                    key = publickey.get(0).getPublicKey();
                    //去掉公钥首尾各4个字符
                    String str = key.substring(4, key.length());
                     publicpem = str.substring(0, str.length() - 4);
                    Login(publicpem);
                    } else {
                        ToastUtils.showToast(this, "获取数据中请再次点击");
                    }

                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
            case R.id.tv_newregister:
                if (DialogUtils.isNetworkConnected(this)) {
                    //公钥已获取时才可继续
                    if (!publickey.isEmpty() && publickey.size()!=0){
                    Intent intent = new Intent(this, RegisterActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, "获取数据中请再次点击");
                }

                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
            default:
                break;
        }
    }

    /**
     * GET：获取公钥
     */
    private void RsaPublicKey() {
        String url = "https://demo.wallet.example/securtypay/api/user/getRsaPublicKey";
        RequestParams params = new RequestParams(url);
        // Runs asynchronously. A retcode other than 2000, a parse failure or a network error
        // leaves the table empty without telling the user, and the polling loop calls this again
        // on its next tick.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取公钥返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");

                    if (retcode == 2000) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        // Only the first element of data is kept. If a slow response overlaps the
                        // next tick, two requests can each insert a row, but login still reads
                        // only row 0.
                        JSONObject data = jsonArray.getJSONObject(0);
                        RsaPublicKey publicKey = new Gson().fromJson(data.toString(),RsaPublicKey.class);
                        /** 把公钥插入数据库*/
                        MyApplication.getDaoInstant().getRsaPublicKeyDao().insert(publicKey);
                        // Refreshing the shared list here lets the next click go through without
                        // waiting for the polling handler to reload it.
                        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * POST：登 录
     */
    private void Login(String publicpem) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        // Password and phone number are trimmed. The millisecond timestamp makes the plaintext
        // differ on each attempt, even with the same credentials.
        Map<String, String> map = new HashMap<>();
        map.put("password", et_userpassword.getText().toString().trim());
        map.put("user_name", et_username.getText().toString().trim());  //手机号
        map.put("time", String.valueOf(System.currentTimeMillis()));   //时间戳
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);   //公钥
            //对数据加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            // NO_WRAP keeps the Base64 text on a single line, so it posts as one form value.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);  //加密之后的密码格式
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);
            String url = "https://demo.wallet.example/securtypay/api/user/login";
            RequestParams params = new RequestParams(url);
            // Connect and read timeouts are both 60 seconds (60000 ms).
            params.setConnectTimeout(60000);
            params.setReadTimeout(60000);
            params.addBodyParameter("sign", afterencrypt);
            // The push registration id is sent unencrypted alongside sign.
            params.addBodyParameter("registrationId", JPushInterface.getRegistrationID(this));
            Log.e("TAG", "regid" + JPushInterface.getRegistrationID(this));
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {

                        JSONArray jsonArray = object.getJSONArray("data");
                        JSONObject data = jsonArray.getJSONObject(0);
                        Login login = new Gson().fromJson(data.toString(),Login.class);
                        //旧版界面从配置中读取用户的密码和密保答案(只存哈希)、余额、等级、是否商家、实名、支付密码、密保、手势密码
                        PrefUtils.setString(LoginActivity.this, "password", PrefUtils.hash(et_userpassword.getText().toString().trim()));
                        PrefUtils.setString(LoginActivity.this, "answer", PrefUtils.hash(data.optString("answer")));
                        for (String name : new String[]{"user_money", "user_level", "isshopuser", "isauth", "realname", "sfzcode",
                                "issetpaypwd", "issetquestion", "question", "issethandpwd", "hand_switch"}) {
                            PrefUtils.setString(LoginActivity.this, name, data.optString(name));
                        }
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = login;
                        // handleMessage is called directly, so mHandler runs at once on this
                        // callback's thread instead of being queued. The dialog stays open until
                        // it returns.
                        mHandler.handleMessage(msgs);
                        } else {
                            // A retcode other than 2000 closes the dialog, shows the server's msg
                            // and keeps the user on this screen.
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(LoginActivity.this, msg);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Whatever the error type, the path ends with the dialog closed and the same
                    // no-network toast.
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(LoginActivity.this, "当前网络不可用");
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

    /**
     * Created during construction, so it is bound to the thread that built the activity. It acts
     * only on what 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: //登录成功的数据
                    Login login = (Login) msg.obj;
                    /** 把登录数据放入数据库, 替换之前登录的用户及其好友*/
                    MyApplication.getDaoInstant().getLoginDao().deleteAll();
                    MyApplication.getDaoInstant().getFriendBeanDao().deleteAll();
                    MyApplication.getDaoInstant().getLoginDao().insert(login);
                    //旧版界面从配置中读取用户
                    PrefUtils.setString(LoginActivity.this, "uid", login.getUid());
                    PrefUtils.setString(LoginActivity.this, "mobile", login.getMobile());
                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                    startActivity(intent);
                    LoginActivity.this.finish();
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };
    /**
     * Receives the polling thread's empty messages on the main thread. It reloads the key table
     * and fetches only while the table is still empty, so once a key exists each tick is just a
     * database read.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();  //获取公钥
            if (publickey.isEmpty() || publickey.size() ==0){
                Log.e("TAG", "再次获取公钥");
                RsaPublicKey();
            }
        }
    };

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Keeps running after a key is found and stops only once the activity is destroyed.
            // The first tick comes five seconds after start, so the first fetch waits that long.
            while (!isDestroyed()) {

                try {
                    // An interrupt only cuts this sleep short, and the loop carries on.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {

                }
                // Posting through handler moves the database read and the network call from this
                // thread onto the handler's thread.
                handler.sendMessage(handler.obtainMessage());
            }
        }
    };
}
