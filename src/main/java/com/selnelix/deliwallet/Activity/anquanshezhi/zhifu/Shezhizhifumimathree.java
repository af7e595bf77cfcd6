/*
 * Confirmation step of setting a payment password. It takes the first entry from the
 * "pay_password" extra, lets the user type six digits again, and posts uid, both entries and a
 * sign field to the setpaypwd endpoint. When the response has retcode 2000 it shows the server's
 * msg and stores issetpaypwd = "1". Users whose stored isauth is "0" go on to
 * ShiminrenzhengActivity, and the screen closes either way. On retcode 40001 the user sees msg. On
 * a network error the field is cleared so the digits can be typed again.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.zhifu;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShiminrenzhengActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.PasswordInputView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Shezhizhifumimathree extends BaseActivity {

    @Bind(R.id.passwordInputView)
    PasswordInputView passwordInputView;
    /**
     * First entry, from the previous screen's extra. It is null if this screen was started without
     * that extra.
     */
    private String pay_password;
    /**
     * Second entry, read when the field reaches six characters.
     */
    private String pay_password1;
    private String uid;
    @Bind(R.id.header_view)
    View headerview;
    /**
     * Read from preferences with an empty default. Only the exact value "0" triggers the
     * authentication redirect.
     */
    private String isauth;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shezhizhifumimathree);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        isauth = PrefUtils.getString(this, "isauth", "");
        // Comes after ButterKnife.bind because it uses headerview.
        initHeaderView();
        pay_password = getIntent().getStringExtra("pay_password");
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "设置支付密码");
        setHeaderImage(headerview, R.mipmap.zuola,
                Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
    }

    @Override
    protected void initlisteners() {
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                LogUtils.e("ji" + String.valueOf(length));
                // Every time the text reaches length 6 a request goes out. After a 40001 reply the
                // field keeps its digits, so the user must delete and retype to send again.
                if (length == 6) {
                    pay_password1 = passwordInputView.getText().toString();
                    setpaypwd();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setpaypwd() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/setpaypwd";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("pay_password1", pay_password1);
        params.addBodyParameter("sign", "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("新用户注册设置支付密码" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt and getString throw JSONException when a key is missing or not
                    // convertible. That leads to the generic failure toast in the catch block.
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode == 2000) {
                        ToastUtils.showToast(Shezhizhifumimathree.this, msg);
                        PrefUtils.setString(Shezhizhifumimathree.this, "issetpaypwd", "1");
                        // Users without real-name authentication are sent on to it
                        if (isauth.equals("0")){
                            Intent intent = new Intent(Shezhizhifumimathree.this, ShiminrenzhengActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        // Runs on both branches, so the screen closes whether or not the
                        // authentication screen was opened.
                        finish();
                    } else if (retcode == 40001) {
                        ToastUtils.showToast(Shezhizhifumimathree.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Shezhizhifumimathree.this, "修改失败，请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(Shezhizhifumimathree.this, "网络错误，请重试");
                // Clearing the field fires the watcher with length 0, so no request is sent until
                // six digits are typed again.
                passwordInputView.setText("");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
