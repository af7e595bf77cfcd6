/*
 * Second step of changing the payment password. It reads the earlier passwords from the Intent and
 * the uid from preferences, then watches the password box. Each time the text reaches six
 * characters it posts the uid, the password2 extra and the new entry to the server. Every reply's
 * msg is shown as a toast. On a 2001 reply it opens AnquanshezhiActivity and finishes both this
 * screen and the XGzhifuActivityT instance.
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
import com.selnelix.deliwallet.activity.anquanshezhi.AnquanshezhiActivity;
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
 * 修改支付密码界面2
 */
public class XGzhifumimaActivityS extends BaseActivity {
    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.passwordInputView)
    //密码输入框
            PasswordInputView passwordInputView;

    /**
     * initlisteners needs passwordInputView, which is only set once ButterKnife.bind here has run.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xgzhifumimas);
        ButterKnife.bind(XGzhifumimaActivityS.this);
        Intent intent=getIntent();
        //上个界面传过来的密码
        password1 = intent.getStringExtra("password1");
         password2 = intent.getStringExtra("password2");
        //uid
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
    }

    private String password1;
    private String password2;
    private String password3;

    private void initHeaderView() {
        setHeaderTitle(headerview,"修改支付密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    private String uid;

    @Override
    protected void initlisteners() {
        passwordInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit, so each time the length comes back to exactly 6 another
                // request is sent. For example, deleting one digit and typing it again submits a
                // second time.
                int ji = s.toString().length();
                LogUtils.e("ji" + ji);
                if (ji == 6) {
                    //输入满6位后，自动提交服务器
                    password3 = XGzhifumimaActivityS.this.passwordInputView.getText().toString().trim();
                    xgpaypwd(password3);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //修改支付密码
    private void xgpaypwd(String password3) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/modipaypwd";
        //创建requestparams对象，RequestParams类在org.xutils.http包下
        RequestParams params = new RequestParams(url);
        // uid and password2 come from inintview; password3 is the six-character entry taken when
        // the length hit 6.
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("pay_password2", password2);
        params.addBodyParameter("pay_password3", password3);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("修改登录密码" + result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // getInt and getString throw JSONException when a key is missing. That lands
                    // in the catch below and shows the generic failure toast.
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(XGzhifumimaActivityS.this,msg);
                    // Only 2001 leaves this screen; with any other code the user stays here after
                    // the toast.
                    if (retcode==2001) {
                            startActivity(new Intent(XGzhifumimaActivityS.this, AnquanshezhiActivity.class));
                            // The static reference is null-checked because that screen may already
                            // be gone.
                            if (XGzhifuActivityT.xGzhifuActivityT != null) {
                                XGzhifuActivityT.xGzhifuActivityT.finish();
                            }
                            XGzhifumimaActivityS.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(XGzhifumimaActivityS.this, "修改失败，请稍后重试");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Nothing is retried; editing the box back to six characters submits again.
                ToastUtils.showToast(XGzhifumimaActivityS.this, "网络错误，支付密码未修改");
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
