/*
 * First step of changing the payment password. It checks the current password with the server
 * before asking for a new one. When six digits are typed, the trimmed entry goes to the modipaypwd
 * endpoint as pay_password1, and the server's msg is always shown. Only when retcode is 2000 does
 * XGzhifuActivityT open with the entry as the "password1" extra, and this screen finishes. On a
 * network error the field is cleared so the user can type again.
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
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.PasswordInputView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改支付密码的页面
 */
public class XGzhifuActivity extends BaseActivity {

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.passwordInputView)
    PasswordInputView passwordInputView;
    private String uid;
    /**
     * Trimmed six-character entry. It is also passed to xgpaypwd as an argument.
     */
    private String password;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xgzhifunima);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        // Comes after binding because it writes into headerview.
        initHeaderView();
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "修改支付密码");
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
        // Needs passwordInputView already bound by inintview.
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().length();
                LogUtils.e("ji" + String.valueOf(length));
                // The check runs on every edit, so deleting a digit and retyping it sends the
                // request again.
                if (length == 6) {
                    // The length check above used the untrimmed text. For example, " 12345" passes
                    // as 6 characters but is sent as "12345".
                    password = passwordInputView.getText().toString().trim();
                    xgpaypwd(password);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void xgpaypwd(String password) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/modipaypwd";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        // At this step only pay_password1 carries a value. pay_password2 and pay_password3 are
        // sent as empty strings.
        params.addBodyParameter("pay_password1", password);
        params.addBodyParameter("pay_password2", "");
        params.addBodyParameter("pay_password3", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("修改登录密码" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    // Shown before the retcode check, so the server's message appears for both
                    // success and failure.
                    ToastUtils.showToast(XGzhifuActivity.this, msg);
                    if (retcode ==2000){
                        Intent intent = new Intent(XGzhifuActivity.this, XGzhifuActivityT.class);
                        // Carries the entry on so the next screen can send it together with the
                        // new password.
                        intent.putExtra("password1",password);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing key is only logged. The user gets no toast
                    // and the field keeps its digits.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(XGzhifuActivity.this, "网络错误，请重试");
                // Clearing the field fires the watcher with length 0, so nothing is sent until six
                // digits are typed again.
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
