/*
 * Second step of changing the payment password. It receives the current password as the
 * "password1" extra from XGzhifuActivity and collects six digits as the new password. It then
 * opens XGzhifumimaActivityS with both values as "password1" and "password2" extras. The screen
 * does not finish itself, so it stays underneath the next one. The static xGzhifuActivityT field
 * exposes the live instance: it is set in inintview and cleared in onDestroy.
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
 * 修改支付密码页面
 */
public class XGzhifuActivityT extends BaseActivity {

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.passwordInputView)
    PasswordInputView passwordInputView;
    private String uid;
    private String password1;
    private String password2;
    /**
     * Holds the most recently created instance. It is set in inintview and set to null only by
     * that same instance's onDestroy.
     */
    public static XGzhifuActivityT xGzhifuActivityT;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xgzhifunimat);
        ButterKnife.bind(this);
        xGzhifuActivityT = this;
        uid = PrefUtils.getString(this, "uid", "");
        LogUtils.v(uid + "uid+++");
        // Null if the screen was started without the extra. In that case a null value is passed on
        // as "password1".
        password1 = getIntent().getStringExtra("password1");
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
    protected void onDestroy() {
        // A newer instance may already have replaced the reference. For example, if A is created,
        // then B (field = B), and A is then destroyed, the check leaves B in place instead of
        // setting it to null.
        if (xGzhifuActivityT == this) {
            xGzhifuActivityT = null;
        }
        super.onDestroy();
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
                // No finish follows the launch, and the field keeps its six digits. Deleting and
                // retyping one digit starts another XGzhifumimaActivityS.
                if (length == 6) {
                    // The trimmed value can be shorter than the six characters that passed the
                    // length check if the entry had leading or trailing spaces.
                    password2 = passwordInputView.getText().toString().trim();
                    Intent intent = new Intent(XGzhifuActivityT.this, XGzhifumimaActivityS.class);
                    intent.putExtra("password1", password1);
                    intent.putExtra("password2", password2);
                    startActivity(intent);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void xgpaypwd(String password1) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/modipaypwd";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("pay_password1", "");
        params.addBodyParameter("pay_password2", password1);
        params.addBodyParameter("pay_password3", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("修改登录密码" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(XGzhifuActivityT.this, msg);

                    if (retcode == 2000) {
                        Intent intent = new Intent(XGzhifuActivityT.this, XGzhifumimaActivityS.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
