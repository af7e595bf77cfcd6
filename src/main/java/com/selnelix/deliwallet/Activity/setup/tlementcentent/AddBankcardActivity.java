/*
 * Adds a bank card in three server calls that share the stored RSA key, the stored login token and
 * one loading-dialog field. Each onResume fetches the user's real name with the plain token and
 * fills the name field and realname. When the card field loses focus, the number is encrypted and
 * looked up to get a bank name. Editing the card number clears that name. The confirm button runs
 * through a fixed chain of checks that needs both the real name and the bank name to be filled.
 * addBank then sends name, ID number, card number, phone and token as one RSA-encrypted,
 * Base64-encoded payload, and closes the screen on retcode 2000.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.app.Dialog;
import android.text.Editable;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.BankcardType;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RealName;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.rongim.red.SimpleTextWatcher;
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

public class AddBankcardActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private EditText et_inputbankcard;
    private EditText et_inputphone;
    private List<RsaPublicKey> publickey;
    /**
     * Key text with its first four and last four characters removed. getBankInfo and addBank both
     * rebuild it, but only when publickey is not empty; otherwise the value from an earlier call
     * stays.
     */
    private String publicpem;
    private TextView et_inputname;
    private EditText et_inputidnumber;
    private Button btn_ok;
    private List<Login> loginbean;
    /**
     * Holds only the most recently created loading dialog. getUserRealName, getBankInfo and
     * addBank each overwrite it, and every callback closes whatever the field refers to when that
     * callback runs.
     */
    private Dialog mWeiboDialog;
    private TextView tv_bankname;
    /**
     * Set only in getUserRealName on retcode 2000; addBank reads getRealName() from it.
     */
    private RealName.DataBean realname;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addbankcard);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("银行卡");
        tv_header_title.setText("添加银行卡");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        et_inputbankcard = (EditText) findViewById(R.id.et_inputbankcard);
        tv_bankname = (TextView) findViewById(R.id.tv_bankname);
        et_inputphone = (EditText) findViewById(R.id.et_inputphone);
        et_inputname = (TextView) findViewById(R.id.et_inputname);
        et_inputidnumber = (EditText) findViewById(R.id.et_inputidnumber);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);

        // The lookup fires on focus loss, so a bank name appears only after the user leaves the
        // card field. An empty card number is still sent for lookup.
        et_inputbankcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    getBankInfo(et_inputbankcard.getText().toString().trim());
                }
            }
        });
        // Any edit of the card number drops the bank name of the earlier lookup.
        et_inputbankcard.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Together with the clears on lookup failure, this keeps tv_bankname empty unless
                // the last lookup succeeded and the card number has not changed since. onClick
                // relies on this through its bank-name check.
                tv_bankname.setText("");
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first, so returning to this screen shows a new
        // loading dialog and refreshes realname and the name field.
        getUserRealName();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_ok:
                // In this class, et_inputname gets text only where realname is assigned. This
                // first check is what stops addBank from reading realname before the real-name
                // lookup has succeeded.
                if (et_inputname.getText().toString().isEmpty()) {
                    ToastUtils.showToast(AddBankcardActivity.this, "请先进行实名认证");
                } else {
                    if (et_inputbankcard.getText().toString().trim().isEmpty()) {
                        ToastUtils.showToast(AddBankcardActivity.this, "请输入银行卡号");
                    } else {
                        // An empty bank name means no successful lookup covers the current card
                        // number, so the card is rejected without another request.
                        if (tv_bankname.getText().toString().trim().isEmpty()) {
                            ToastUtils.showToast(AddBankcardActivity.this, "银行卡有误");
                        } else {
                            if (et_inputidnumber.getText().toString().trim().isEmpty()) {
                                ToastUtils.showToast(AddBankcardActivity.this, "请输入身份证号");
                            } else {
                                if (et_inputphone.getText().toString().trim().isEmpty()) {
                                    ToastUtils.showToast(AddBankcardActivity.this, "请输入手机号");
                                } else {
                                    // The length is taken from the trimmed text and must be
                                    // exactly 11 characters.
                                    if (et_inputphone.getText().toString().trim().length() != 11) {
                                        // The length check uses the trimmed text, so " 12345678901
                                        // " passes with 11 characters and "1234567890" fails with
                                        // 10. Only the length is checked here, not the characters.
                                        ToastUtils.showToast(AddBankcardActivity.this, "手机号不正确");
                                    } else {
                                        addBank(et_inputbankcard.getText().toString().trim(), et_inputidnumber.getText().toString().trim(), et_inputphone.getText().toString().trim());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Rsa加密  是否可绑卡*/
    private void getBankInfo(String bankCard) {
        // When no key is stored, a toast is shown but execution goes on: the dialog and request
        // below still run, using whatever publicpem held before.
        if (publickey.isEmpty() || publickey.size() == 0) {
            ToastUtils.showToast(AddBankcardActivity.this, "网络连接失败");
        } else {
            //截取公钥字符串
            String str = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
            publicpem = str.substring(0, str.length() - 4);

        }
        mWeiboDialog = DialogUtils.createLoadingDialog(AddBankcardActivity.this, "加载中...");
        //把body转成JSONObject类型的参数，
        Map<String, String> map = new HashMap<>();
        // The payload carries only the card number, with no token.
        map.put("bankCard", bankCard);
        JSONObject json = new JSONObject(map);
        Log.e("TAG", "银行卡号查询");

        try {
            PublicKey publicKey = null;
            Log.e("TAG", "正式公钥" + publicpem);
            publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            String afterencrypt = Base64.encodeToString(encryptByte, 2);
            Log.e("TAG", "Base64加密之后的数据" + afterencrypt);

            //网络请求地址
            String url = "https://demo.example/securtypay/api/bank/getBankInfo";
            RequestParams params = new RequestParams(url);
            // Unlike the Alipay screen, the encrypted text is added as a body parameter named
            // "sign".
            params.addBodyParameter("sign", afterencrypt);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取银行卡类型返回值" + result);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");

                        if (retcode == 2000) {
                            Gson gson = new Gson();
                            BankcardType bankcardType = gson.fromJson(result, BankcardType.class);
                            // The bank name is taken from the first element of the response's data
                            // list. A 2000 reply with an empty list would throw here; that
                            // exception is not a JSONException, so this catch does not handle it.
                            tv_bankname.setText(bankcardType.getData().get(0).getResult().getBank());
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            // Any non-2000 code clears the bank name, which blocks submission
                            // until a later lookup succeeds.
                            tv_bankname.setText("");
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(AddBankcardActivity.this, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Network failure also clears the bank name, so a card is never accepted on
                    // the basis of a lookup that did not complete.
                    tv_bankname.setText("");
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误

                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(AddBankcardActivity.this, "当前网络不可用");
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
            // An encryption or key-loading failure clears the bank name too, keeping the submit
            // gate closed.
            tv_bankname.setText("");
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(AddBankcardActivity.this, "网络连接失败");
        }
    }

    /**
     * Rsa加密
     * 添加银行卡接口*/
    private void addBank(String bankCardnumber, String idnumber, String bankphone) {
        if (publickey.isEmpty() || publickey.size() == 0) {
            ToastUtils.showToast(AddBankcardActivity.this, "网络连接失败");
        } else {
            //截取公钥字符串
            String str = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
            publicpem = str.substring(0, str.length() - 4);

        }

        mWeiboDialog = DialogUtils.createLoadingDialog(AddBankcardActivity.this, "加载中...");
        Map<String, String> map = new HashMap<>();
        // realname must be non-null here; the first check in onClick ensures this through the name
        // field. The token is read from the first stored login row, as in getUserRealName.
        map.put("realName", realname.getRealName());
        map.put("idCard", idnumber);
        map.put("bankCard", bankCardnumber);
        map.put("mobile", bankphone);
        map.put("token", loginbean.get(0).getToken());
        JSONObject json = new JSONObject(map);

        try {
            PublicKey publicKey = null;
            Log.e("TAG", "正式公钥" + publicpem);
            publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            // Flag 2 is Base64.NO_WRAP, so the encrypted bytes become one line of text for the
            // "sign" body parameter.
            String afterencrypt = Base64.encodeToString(encryptByte, 2);
            Log.e("TAG", "Base64加密之后的数据" + afterencrypt);

            //网络请求地址
            String url = "https://demo.example/securtypay/api/bank/addBank";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("sign", afterencrypt);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "添加银行卡返回值" + result);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");

                        // Success closes the dialog and finishes the activity. Any other code
                        // shows the server's msg and keeps the entered values so the user can
                        // correct them.
                        if (retcode == 2000) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            finish();
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(AddBankcardActivity.this, msg);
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
                    } else { // 其他错误

                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(AddBankcardActivity.this, "当前网络不可用");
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
            ToastUtils.showToast(AddBankcardActivity.this, "网络连接失败");
        }
    }

    /**
     * 获取用户实名信息接口*/
    private void getUserRealName() {
        // 进入页面显示加载loading
        mWeiboDialog = DialogUtils.createLoadingDialog(AddBankcardActivity.this, "加载中...");
        //网络请求地址
        String url = "https://demo.example/securtypay/api/bank/getUserRealName";

        RequestParams params = new RequestParams(url);
        // Both timeouts are set to 60 × 1000 = 60000 ms, or one minute. The other requests in this
        // class keep the library defaults.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        // Unlike getBankInfo and addBank, this request sends the token as a plain body parameter,
        // without RSA encryption.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject object = null;
                Log.e("TAG", "获取真实姓名返回值：" + result);
                try {
                    object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");

                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        RealName realName = gson.fromJson(result, RealName.class);
                        // Only the first entry of the data list is used. realname and the name
                        // field are updated together, which the first check in onClick depends on.
                        realname = realName.getData().get(0);
                        et_inputname.setText(realname.getRealName());
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        // A non-2000 reply leaves realname and the name field as they were, so on
                        // a first visit the confirm button keeps asking for real-name
                        // verification.
                        DialogUtils.closeDialog(mWeiboDialog);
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
                } else { // 其他错误

                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(AddBankcardActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                // Only this callback in the class closes the dialog on cancellation. The other two
                // requests leave it open when cancelled.
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });

    }


}
