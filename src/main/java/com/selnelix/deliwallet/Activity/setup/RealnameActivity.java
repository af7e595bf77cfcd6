/*
 * Submits a real-name identity check: the user enters an ID number and a name, both required after
 * trimming. These values, a fixed certificate type of IDENTITY_CARD and the first stored login
 * token go into a JSON map, which is encrypted with the first stored RSA public key and posted as
 * the Base64 "sign" field. When the server answers with retcode 2000, the entered name is written
 * into the first stored Login row, a RefreshDataEvent is posted and the screen closes; other
 * answers show the server's msg.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.app.Dialog;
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

public class RealnameActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private Button submitaut;
    private EditText idnumber;
    private EditText realname;
    private Dialog mWeiboDialog;
    /**
     * Both lists come from the local database in inintview and are read at index 0 by the submit
     * request.
     */
    private List<RsaPublicKey> publickey;
    private List<Login> loginbean;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_realname);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("设置中心");
        tv_header_title.setText("实名认证");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        submitaut = (Button) findViewById(R.id.btn_submitaut);
        idnumber = (EditText) findViewById(R.id.et_idnumber);
        realname = (EditText) findViewById(R.id.et_realname);
        submitaut.setOnClickListener(this);
        // Needs at least one stored Login row whose realname is non-null, since index 0 is read
        // and equals is called on that value.
        Log.e("TAG","实名认证状态"+loginbean.get(0).getRealname());
        if (loginbean.get(0).getRealname().equals("1")){

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_submitaut:
                String number=idnumber.getText().toString().trim();
                String name=realname.getText().toString().trim();
                // The ID number is checked first, so with both fields blank only the ID-number
                // toast appears.
                if (number.isEmpty()){
                    ToastUtils.showToast(this,"身份证号不能为空");
                }else {
                    if (name.isEmpty()){
                        ToastUtils.showToast(this,"真实姓名不能为空");
                    }else {
                        realNameAuthentication(number,name);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * certNo and name arrive from onClick already trimmed and non-empty.
     */
    private void realNameAuthentication(String certNo,String name) {
        String key = publickey.get(0).getPublicKey();
        // Removes four characters from the start and four from the end of the stored key text;
        // e.g. a 30-character stored value leaves the 22 characters in between for loadPublicKey.
        String substring = key.substring(4, key.length());
        String publicpem = substring.substring(0, substring.length() - 4);
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        Map<String, String> map = new HashMap<>();
        map.put("certNo", certNo);
        // The certificate type is always sent as the fixed IDENTITY_CARD value.
        map.put("certType","IDENTITY_CARD" );
        map.put("name",name);
        map.put("token", loginbean.get(0).getToken());
        JSONObject json = new JSONObject(map);
        try {
            Log.e("TAG", "正式公钥" + publicpem);
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            Log.d("TAG", "byte数组=:" + encryptByte);
            // NO_WRAP keeps the encoded ciphertext on one line for the form field.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的数据" + afterencrypt);
            String url = "https://demo.walletapi.example/securtypay/api/realName/realNameAuthentication";
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "实名认证返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // A retcode of 2000 is success; the server's msg is shown before the local
                        // update and finish.
                        if (retcode == 2000) {
                            ToastUtils.showToast(RealnameActivity.this, msg);
                            if (!loginbean.isEmpty()){
                                Login shop = loginbean.get(0);
                                // Stores the submitted name in the realname field of the local
                                // Login row, replacing whatever value it held, then notifies
                                // subscribers through EventBus.
                                shop.setRealname(name);
                                MyApplication.getDaoInstant().getLoginDao().update(shop);
                                RefreshDataEvent refreshDataEvent=new RefreshDataEvent();
                                EventBus.getDefault().post(refreshDataEvent);
                            }
                            finish();
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(RealnameActivity.this, msg);
                        }
                    } catch (JSONException e1) {
                        // A response that cannot be parsed or is incomplete closes the dialog and
                        // shows the generic failure toast.
                        e1.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RealnameActivity.this, "认证失败");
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
                    // Any request error, whatever its type, closes the dialog and shows the
                    // network-unavailable toast.
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(RealnameActivity.this, "当前网络不可用");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        } catch (Exception e) {
            // A failure while loading the key or encrypting sends nothing and shows the same
            // failure toast as a bad response.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(this, "认证失败");
        }
    }
}
