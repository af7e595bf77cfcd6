/*
 * Lets the user type an email address and saves it to the account through the updateUserInfo
 * endpoint. inintview loads the stored Login rows to get the token. onClick checks the network and
 * the field before calling updateUserInfo. Its success path updates the first local Login row,
 * returns the email under result code 666 and finishes.
 */
package com.selnelix.deliwallet.Activity;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class EmailActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_back;

    private TextView iv_pop, tv_backname;
    private EditText et_useremail;
    private String token;
    /**
     * Local Login rows; element 0 supplies the token and is the row rewritten when the update
     * succeeds.
     */
    private List<Login> loginbean;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_email);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Needs at least one stored Login row, since get(0) is read as soon as the screen is
        // built.
        token = loginbean.get(0).getToken();
    }

    @Override
    protected void initlisteners() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        tv_backname = (TextView) findViewById(R.id.tv_backname);
        tv_backname.setText("个人资料");
        ll_back.setOnClickListener(this);
        iv_pop = (TextView) findViewById(R.id.iv_pop);
        et_useremail = (EditText) findViewById(R.id.et_useremail);
        // Shows an email-oriented keyboard, but the typed text is not checked for format before
        // sending.
        et_useremail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        iv_pop.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_pop:
                if (DialogUtils.isNetworkConnected(this)) {
                    // The text is trimmed before testing, so input of only spaces becomes empty
                    // and is rejected with a toast. Otherwise the trimmed text, not the raw input,
                    // is sent.
                    if (TextUtils.isEmpty(et_useremail.getText().toString().trim()) || " ".equals(et_useremail.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入邮箱");
                    } else {
                        updateUserInfo(et_useremail.getText().toString().trim());
                    }
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
        }
    }

    /**
     * ** 修改邮箱
     *
     * @param email
     */
    private void updateUserInfo(final String email) {
        String url = "https://api.example/securtypay/api/user/updateUserInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", token);
        params.addBodyParameter("email", email);
        Log.e("TAG", "email" + email);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "更改邮箱地址返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 updates the local row and returns the address as the
                    // "email" extra. Any other code shows the server's msg and keeps the screen
                    // open so the user can retry.
                    if (retcode == 2000) {
                        if (!loginbean.isEmpty()) {
                            Login shop = loginbean.get(0);
                            shop.setEmail(email);
                            MyApplication.getDaoInstant().getLoginDao().update(shop);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("email", email);
                        setResult(666, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(EmailActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks retcode or msg, is only printed; the
                    // user sees nothing.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A transport failure is logged with its throwable and reported by a toast; no
                // local data is changed.
                Log.e("TAG", "更改邮箱地址失败", ex);
                ToastUtils.showToast(EmailActivity.this, "修改失败，请稍后重试");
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
