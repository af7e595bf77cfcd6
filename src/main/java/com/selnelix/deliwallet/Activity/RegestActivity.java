/*
 * Runs user registration: requesting an SMS code for the entered phone and submitting the form.
 * initlisteners creates a 60-second TimeCount and routes the code link and register button to
 * onClick. Tapping the code link stores the trimmed phone in regphone and, if it is not empty,
 * recriveCode posts it and starts the countdown only when the server answers 2000. setRegest
 * re-reads every field, posts them behind a progress dialog and closes the screen on retcode 2000.
 * onDestroy cancels the countdown so its ticks stop changing the view after the activity is gone.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.Regsetcode;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RegestActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.header_layout)
    View headerview;
    @Bind(R.id.et_regsetrname)
    EditText etRegsetrname;
    @Bind(R.id.et_regestpass)
    EditText etRegestpass;
    @Bind(R.id.et_regestsurepass)
    EditText etRegestsurepass;
    @Bind(R.id.et_regestphone)
    EditText etRegestphone;
    @Bind(R.id.et_regestcode)
    EditText etRegestcode;
    @Bind(R.id.tv_logincode)
    TextView tvLogincode;
    @Bind(R.id.et_regesttuijian)
    EditText etRegesttuijian;
    @Bind(R.id.btn_regest)
    Button btnRegest;
    private String user_name;
    private String password;
    private String password2;
    private String captcha;
    private String tjr_mobile;
    /**
     * Shared between onClick and recriveCode: onClick sets it just before recriveCode sends it,
     * and setRegest overwrites it with the current field value.
     */
    private String regphone;
    /**
     * Created in initlisteners; onDestroy checks for null because the activity can be destroyed
     * before that runs.
     */
    private TimeCount timeCount;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_regest);
        ButterKnife.bind(this);
        inintHeaderView();

    }

    private void inintHeaderView() {
        setHeaderTitle(headerview, "用户注册");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        //验证码倒计时
        timeCount = new TimeCount(60 * 1000, 1 * 1000);
        tvLogincode.setOnClickListener(this);
        //注册
        btnRegest.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (timeCount != null) {
            timeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_logincode:
                regphone = etRegestphone.getText().toString().trim();
                // The value is trimmed first, so a phone field holding only spaces counts as empty
                // and shows the warning instead of sending a request.
                if (!regphone.equals("")) {
                    recriveCode();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
                }
                break;
            case R.id.btn_regest:
                setRegest();
                break;
        }
    }

    /**
     * Every field is read again at submit time and sent as typed, apart from trimming; the
     * server's retcode and msg decide the outcome.
     */
    private void setRegest() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/User/reg_app";
        user_name = etRegsetrname.getText().toString().trim();
        password = etRegestpass.getText().toString().trim();
        password2 = etRegestsurepass.getText().toString().trim();
        regphone = etRegestphone.getText().toString().trim();
        captcha = etRegestcode.getText().toString().trim();
        tjr_mobile = etRegesttuijian.getText().toString().trim();

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("user_name", user_name);
        params.addBodyParameter("password", password);
        params.addBodyParameter("password2", password2);
        params.addBodyParameter("mobile", regphone);
        params.addBodyParameter("captcha", captcha);
        params.addBodyParameter("tjr_mobile", tjr_mobile);
        params.addBodyParameter("sign", "");

        // onSuccess and onError each dismiss this dialog as their first step.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.d("注册" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = (String) jsonObject.get("msg");
                    // The server's msg is shown whatever the retcode, so it is the user's only
                    // feedback when registration is refused.
                    ToastUtils.showToast(RegestActivity.this, msg);
                    // Only 2000 closes the screen; any other code leaves the form filled in for
                    // correction.
                    if (retcode == 2000) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(RegestActivity.this, "注册失败,请稍后重试");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(RegestActivity.this, "网络出错,请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void recriveCode() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/Sms/sendsms";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", regphone);
        params.addBodyParameter("sign", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取验证码" + result);
                Gson gson = new Gson();
                Regsetcode regsetcode;
                try {
                    // A malformed body is turned into null here, and Gson also returns null for an
                    // empty body, so both cases reach the single failure toast below.
                    regsetcode = gson.fromJson(result, Regsetcode.class);
                } catch (JsonSyntaxException e) {
                    regsetcode = null;
                }
                if (regsetcode == null) {
                    ToastUtils.showToast(RegestActivity.this, "获取验证码失败,请稍后重试");
                    return;
                }

                ToastUtils.showToast(RegestActivity.this, regsetcode.getMsg());
                // The countdown starts only on 2000, so after a failed send the link stays
                // tappable for an immediate retry.
                if (regsetcode.getRetcode() == 2000) {
                    timeCount.start();

                    ToastUtils.showToast(RegestActivity.this, regsetcode.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(RegestActivity.this, "网络出错,请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * An inner (non-static) class so that its callbacks can reach tvLogincode on the enclosing
     * activity.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables the link once the full 60 seconds have passed.
            tvLogincode.setText("重新获取验证码");
            tvLogincode.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Disabling on each tick keeps the link from being tapped again during the countdown;
            // integer division turns, for example, 45 500 ms into "45秒后重新获取".
            tvLogincode.setEnabled(false);
            tvLogincode.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }
}
