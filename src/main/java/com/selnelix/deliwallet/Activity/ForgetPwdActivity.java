/*
 * Runs a password-reset form that takes a phone number, a code obtained by a request for that
 * phone, and a new password. Both clickable views land in onClick, which copies the trimmed inputs
 * into the forgetphone, pas and code fields that recriveCode and setRegest send as POST bodies
 * through xUtils. A code reply with retcode 2000 starts the shared TimeCount, which keeps the code
 * link disabled for sixty seconds. A reset reply with retcode 2000 closes the screen, and
 * onDestroy cancels the timer.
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

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.header_layout)
    View headerview;
    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.et_regestphone)
    EditText etRegestphone;
    @Bind(R.id.shurumima)
    TextView shurumima;
    @Bind(R.id.et_regestpass)
    EditText etRegestpass;
    @Bind(R.id.tv_code)
    TextView tvCode;
    @Bind(R.id.et_regestcode)
    EditText etRegestcode;
    @Bind(R.id.tv_logincode)
    TextView tvLogincode;
    @Bind(R.id.btn_regest)
    Button btnRegest;
    /**
     * forgetphone, pas and code are shared between onClick and the two request methods; onClick
     * must refresh them from the inputs before either request is sent, because the requests read
     * only these fields.
     */
    private String forgetphone;
    private String pas;
    private String code;
    private TimeCount timeCount;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_forget);
        ButterKnife.bind(this);
        inintHeaderView();

    }

    @Override
    protected void initlisteners() {

        // Sixty seconds in one-second steps. One instance is shared by every code request and by
        // onDestroy, so it is created once here rather than on each tap.
        timeCount = new TimeCount(60000, 1000);

        tvLogincode.setOnClickListener(this);
        btnRegest.setOnClickListener(this);

        // These reads happen at setup only; onClick reads the inputs again before submitting, so
        // these early values are not what gets sent.
        pas = etRegestpass.getText().toString().trim();
        code = etRegestcode.getText().toString().trim();




    }
    private void inintHeaderView() {
        setHeaderTitle(headerview, "忘记密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_logincode:

                // The phone number is trimmed, so input made only of spaces counts as empty and
                // shows a toast instead of requesting a code.
                forgetphone = etRegestphone.getText().toString().trim();

                if (!forgetphone.equals("")) {
                    recriveCode();
                } else {
                    ToastUtils.showToast(getApplicationContext(), "手机号不能为空");
                }

                break;
            case R.id.btn_regest:

                btnRegest.setOnClickListener(this);

                // All three inputs are read again on each press, so setRegest sends the current
                // text and not values from an earlier tap.
                forgetphone = etRegestphone.getText().toString().trim();
                pas = etRegestpass.getText().toString().trim();
                code = etRegestcode.getText().toString().trim();

                // Only the password is checked here; the phone and code go to the server as
                // entered, even when empty.
                if (pas.equals("")) {
                    ToastUtils.showToast(getApplicationContext(), "密码不能为空");
                    break;
                }

                setRegest();
                break;
        }

    }


    private void recriveCode() {

        String url = "https://203.0.113.1:81//index.php?s=/Api/Sms/sendsmsno";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("phone", forgetphone);
        params.addBodyParameter("sign", "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取验证码" + result);

                Regsetcode regsetcode = new Gson().fromJson(result, Regsetcode.class);

                // Only retcode 2000 starts the countdown. Codes 4000, 4001 and 4003 just show the
                // server's msg, and any other code shows nothing.
                if (regsetcode.getRetcode() == 2000) {

                    // Starting the timer disables the code link until onFinish, so the link cannot
                    // ask for another code during the sixty seconds.
                    timeCount.start();
                    ToastUtils.showToast(ForgetPwdActivity.this,regsetcode.getMsg());

                } else if (regsetcode.getRetcode() == 4000) {

                    ToastUtils.showToast(ForgetPwdActivity.this,regsetcode.getMsg());

                } else if (regsetcode.getRetcode() == 4001) {


                    ToastUtils.showToast(ForgetPwdActivity.this,regsetcode.getMsg());

                } else if (regsetcode.getRetcode() == 4003) {

                    ToastUtils.showToast(ForgetPwdActivity.this,regsetcode.getMsg());

                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The timer is not started on a network error, so the link stays enabled for a
                // retry.
                ToastUtils.showToast(ForgetPwdActivity.this, "网络异常，请稍后重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    private void setRegest() {

        String url = "https://203.0.113.1:81//index.php?s=/Api/user/forgotpass";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("password", pas);

        params.addBodyParameter("mobile", forgetphone);
        params.addBodyParameter("captcha", code);


        LogUtils.e(forgetphone);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                dismissDialog();
                LogUtils.d("注册" + result);

                JSONObject object = null;
                try {
                    object = new JSONObject(result);

                    // The msg is shown for every retcode; only 2000 also closes the screen.
                    int retcode = object.getInt("retcode");

                    String msg = (String) object.get("msg");

                    ToastUtils.showToast(ForgetPwdActivity.this,msg);

                    if (retcode == 2000){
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
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls, so no later tick writes to the link
        // after the activity is destroyed.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    class TimeCount extends CountDownTimer {


        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            tvLogincode.setEnabled(false);
            // Integer division drops the remainder: with 45,300 ms left, the label shows 45.
            tvLogincode.setText(millisUntilFinished / 1000 + "秒后重新获取");

        }

        @Override
        public void onFinish() {
            tvLogincode.setText("重新获取验证码");
            tvLogincode.setEnabled(true);

        }
    }

}
