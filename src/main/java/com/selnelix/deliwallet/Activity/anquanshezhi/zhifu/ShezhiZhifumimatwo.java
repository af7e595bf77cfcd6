/*
 * First step of setting a payment password. The user types six digits, and the screen hands them
 * to Shezhizhifumimathree as the "pay_password" extra and then closes itself. inintview inflates
 * the layout, binds the views and reads the stored uid. initlisteners attaches the watcher to
 * passwordInputView, so it needs the binding done in inintview first. The header's back arrow
 * opens MainActivity instead of returning to the previous screen.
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
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.PasswordInputView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShezhiZhifumimatwo extends BaseActivity {

    @Bind(R.id.passwordInputView)
    PasswordInputView passwordInputView;
    @Bind(R.id.header_view)
    View headerview;
    /**
     * Holds the six characters read when the field reaches length 6. Only the intent extra carries
     * them on to the next step.
     */
    private String pay_password;
    /**
     * Falls back to an empty string when no "uid" preference has been stored.
     */
    private String uid;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shezhizhifumima);
        // Must follow setContentView because the binder looks the views up by id in the inflated
        // layout and throws if either one is missing.
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        // Runs after binding because it writes into headerview.
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        // passwordInputView is null until ButterKnife.bind has run, so this must not be called
        // before inintview.
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The watcher fires on every edit, deletions included, and length is the whole
                // current text. Typing a sixth digit gives 6 and moves on. Deleting back to 5 does
                // nothing.
                int length = s.toString().length();
                LogUtils.e("ji" + String.valueOf(length));
                // Once all six digits are entered, go on to the confirmation page
                if (length == 6) {
                    pay_password = passwordInputView.getText().toString();
                    Intent intent = new Intent(ShezhiZhifumimatwo.this, Shezhizhifumimathree.class);
                    intent.putExtra("pay_password", pay_password);
                    startActivity(intent);
                    // Closing here means pressing back on the confirmation screen does not return
                    // to a field that still holds six digits.
                    finish();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "设置支付密码");
        setHeaderImage(headerview, R.mipmap.zuola,
                Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Leaves the flow for MainActivity and finishes this screen, so it is not
                        // kept underneath.
                        startactivity();
                    }
                });

    }

    private void startactivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    private void setpaypwd() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/setpaypwd";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("pay_password", pay_password);
        params.addBodyParameter("sign", "");
        showDialog();

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("新用户注册设置支付密码" + result);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        ToastUtils.showToast(ShezhiZhifumimatwo.this, "跳转");
                        PrefUtils.setString(ShezhiZhifumimatwo.this,"issetpaypwd","1");
                        Intent intent = new Intent(ShezhiZhifumimatwo.this, Shezhizhifumimathree.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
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
