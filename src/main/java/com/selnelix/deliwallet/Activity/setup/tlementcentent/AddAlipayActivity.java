/*
 * Binds an Alipay account. The account and name are read from two text fields and put into a JSON
 * object with the stored login token. That JSON is encrypted with the stored RSA public key,
 * Base64-encoded and posted as a single "sign" parameter. The key and token are loaded from the
 * local database when the view is built and are read again when the user submits. On a 2000
 * retcode the screen closes; any other retcode shows the server's message, and a loading dialog
 * covers the request.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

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

public class AddAlipayActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    /**
     * Rows loaded from the local database in inintview. addAlipayAccount reads element 0 of this
     * list and of logbean with no size check, so at least one stored key and one login row must
     * exist before the confirm button is pressed.
     */
    private List<RsaPublicKey> publickey;
    private List<Login> logbean;
    private EditText inputalipay;
    private EditText nikename;
    private Button label_ok;
    /**
     * Loading dialog created for each submit. It is closed on success, on a server error, on a
     * parse error, on a failed encryption and in onError; onCancelled leaves it alone.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addalipay);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("提现");
        tv_header_title.setText("绑定支付宝");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        inputalipay = (EditText) findViewById(R.id.et_inputalipay);
        nikename = (EditText) findViewById(R.id.et_nikename);
        label_ok = (Button) findViewById(R.id.btn_label_ok);
        label_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_label_ok:
                // Both inputs are trimmed, so a field holding only spaces counts as empty and is
                // rejected before any request is made.
                String alipaynumber = inputalipay.getText().toString().trim();
                String alipayname = nikename.getText().toString().trim();

                if (alipaynumber.isEmpty()) {
                    ToastUtils.showToast(AddAlipayActivity.this, "请输入支付宝账号");
                    // break leaves the switch right away, so each tap reports only the first empty
                    // field: the account number is checked before the name.
                    break;
                }

                if (alipayname.isEmpty()) {
                    ToastUtils.showToast(AddAlipayActivity.this, "请输入支付宝名称");
                    break;
                }

                addAlipayAccount(alipaynumber, alipayname);

                break;
        }

    }

    private void addAlipayAccount(String alipaynumber, String alipayname) {
        mWeiboDialog = DialogUtils.createLoadingDialog(AddAlipayActivity.this, "加载中...");
        //截取公钥字符串
        String str = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = str.substring(0, str.length() - 4);

        //把body转成JSONObject类型的参数，
        Map<String, String> map = new HashMap<>();
        // The token comes from the first stored login row and travels inside the encrypted
        // payload, not as its own request parameter.
        map.put("token", logbean.get(0).getToken());
        map.put("name", alipayname);
        map.put("alipayAccount", alipaynumber);
        JSONObject json = new JSONObject(map);


        try {
            PublicKey publicKey = null;
            publicKey = RSAUtils.loadPublicKey(publicpem);
            // The whole JSON text, with token, name and account, is encrypted as one input by
            // RSAUtils.encryptData. Any exception here or in loadPublicKey falls to the catch at
            // the end, which closes the dialog and shows a toast.
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks and goes out as one
            // parameter value.
            String afterencrypt = Base64.encodeToString(encryptByte, 2);

            //网络请求地址
            String url = "https://demo.example/securtypay/api/bank/addAlipayAccount";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);

            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "绑定支付宝" + result);
                    JSONObject object = null;
                    try {
                        object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");

                        // Only retcode 2000 counts as success. It closes the dialog and finishes
                        // the activity, returning to the previous screen. Any other code keeps the
                        // screen open and shows the server's msg field.
                        if (retcode == 2000) {
                            DialogUtils.closeDialog(mWeiboDialog);
                            finish();
                        } else {
                            ToastUtils.showToast(AddAlipayActivity.this, msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(AddAlipayActivity.this, "数据解析失败");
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
                    // This call runs on both branches above, so the dialog is closed for HTTP and
                    // non-HTTP errors alike; no toast is shown for either.
                    DialogUtils.closeDialog(mWeiboDialog);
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
            ToastUtils.showToast(AddAlipayActivity.this, "加密失败");
        }
    }


}
