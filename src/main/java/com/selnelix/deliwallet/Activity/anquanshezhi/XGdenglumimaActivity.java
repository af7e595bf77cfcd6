/*
 * Lets a signed-in user change the login password. The uid from preferences is posted with the old
 * password and the new password typed twice, and the server's retcode decides the outcome. A
 * progress dialog covers the request and is dismissed on a reply or on an error. On retcode 2000 a
 * hash of the new password replaces the stored password entry and the screen closes.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改登陆密码
 */
public class XGdenglumimaActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.btn_wancheng)
    Button btnWancheng;
    @Bind(R.id.tv_jiumima)
    EditText tvJiumima;
    @Bind(R.id.tv_xinmima)
    EditText tvXinmima;
    @Bind(R.id.tv_xinmimatwo)
    EditText tvXinmimatwo;
    private String jiunima;
    private String xinmima;
    private String xinmimatwo;
    /**
     * Read once in inintview; an empty string if no uid was stored.
     */
    private String uid;
    @Bind(R.id.tv_forget)
    TextView tvForget;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_denglumima);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        btnWancheng.setOnClickListener(this);
        tvForget.setOnClickListener(this);

    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "修改登陆号码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_wancheng:
                // All three inputs are trimmed, so leading or trailing spaces are never part of a
                // password sent.
                jiunima = tvJiumima.getText().toString().trim();
                xinmima = tvXinmima.getText().toString().trim();
                xinmimatwo = tvXinmimatwo.getText().toString().trim();
                xgloginpassword();
                break;
        }
    }

    /**
     * 修改登陆密码
     */
    private void xgloginpassword() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/modipassword";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("password", jiunima);
        // Both typed copies of the new password are sent as entered; the client itself does not
        // compare them.
        params.addBodyParameter("password2", xinmima);
        params.addBodyParameter("password3", xinmimatwo);
        params.addBodyParameter("sign", "");
        // Dismissed in both onSuccess and onError.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                LogUtils.v("修改登录密码" + result);
                dismissDialog();

                try {
                    // Reads retcode and msg directly. A reply that is not JSON, or that lacks
                    // either key, goes to the catch and shows a generic failure toast.
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    ToastUtils.showToast(XGdenglumimaActivity.this, msg);
                    if (retcode == 2000) {
                        // Only PrefUtils.hash of the new password is stored, not the text itself,
                        // so anything compared against this key needs the same hash.
                        PrefUtils.setString(XGdenglumimaActivity.this, "password", PrefUtils.hash(xinmima));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(XGdenglumimaActivity.this, "修改失败，请稍后重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Closes the dialog so the screen can be used again.
                dismissDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
