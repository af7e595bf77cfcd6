/*
 * First step of a phone-number change: the user proves control of the stored number before
 * entering a new one. The stored mobile is shown, recriveCode asks for an SMS code to that number,
 * and xgone posts the number with the typed code. On retcode 2000 the countdown stops and
 * SRxinhaomaActivity opens while this screen finishes, so going back skips it. TimeCount locks the
 * code button for 60 seconds after each request.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.content.Intent;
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
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.Regsetcode;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改手机号码
 */
public class XGsjhaomaActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_huoquyanzhengma)
    TextView tvHuoquyanzhengma;
    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.tv_mobile)
    TextView tvMobile;
    @Bind(R.id.btn_xiayibu)
    Button btnxiayibu;
    /**
     * Loaded from preferences in inintview and used for display and as the phone in both requests;
     * empty if nothing was stored.
     */
    private String mobile;
    private String code;
    TimeCount timeCount;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xgshhaoma);
        ButterKnife.bind(this);
        mobile = PrefUtils.getString(this, "mobile", "");
        initHeaderView();
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "修改手机号码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        // 60000 ms in total with a 1000 ms interval; created here, so the field is null until this
        // runs.
        timeCount = new TimeCount(60000, 1000);
        // Shows the number the code will be sent to; it cannot be edited on this screen.
        tvMobile.setText(mobile);
        btnxiayibu.setOnClickListener(this);
        tvHuoquyanzhengma.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_xiayibu:
                code = etCode.getText().toString().trim();
                xgone();
                break;
            case R.id.tv_huoquyanzhengma:
                // No field is read here, because the code always goes to the stored number.
                timeCount.start();
                recriveCode();
                break;
        }
    }

    /**
     * 修改手机第一步
     */
    private void xgone() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/modimobilestep1";
        RequestParams params = new RequestParams(url);
        // Sends the stored number, not any typed one, together with the trimmed code read in
        // onClick.
        params.addBodyParameter("mobile",mobile);
        params.addBodyParameter("captcha",code);
        params.addBodyParameter("sign", "");
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                dismissDialog();
                try {
                    // Non-JSON replies, or replies missing retcode or msg, go to the catch, which
                    // only logs; the dialog was already dismissed above.
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    ToastUtils.showToast(XGsjhaomaActivity.this, msg);
                    if (retcode == 2000) {
                        // The timer is stopped before leaving so its ticks do not update a
                        // finishing screen.
                        timeCount.cancel();
                        Intent intent = new Intent(XGsjhaomaActivity.this, SRxinhaomaActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(XGsjhaomaActivity.this, "请检查网络");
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
    /**
     * 获取验证码
     */
    private void recriveCode() {
        // A different endpoint from the sendsms call SRxinhaomaActivity makes for the new number.
        String url = "https://203.0.113.10:81//index.php?s=/Api/Sms/sendsmsno";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", mobile);
        params.addBodyParameter("sign", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取验证码" + result);
                // Regsetcode carries retcode and msg; msg is shown for every reply.
                Regsetcode regsetcode = new Gson().fromJson(result, Regsetcode.class);
                ToastUtils.showToast(XGsjhaomaActivity.this,regsetcode.getMsg());
                if (regsetcode.getRetcode() == 2000) {
                    ToastUtils.showToast(XGsjhaomaActivity.this,regsetcode.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(XGsjhaomaActivity.this, "请检查网络");
                // cancel followed by a direct onFinish call resets the label to its retry text and
                // re-enables the button at once.
                timeCount.cancel();
                timeCount.onFinish();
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
     * Disables tvHuoquyanzhengma and shows a seconds label while it runs, then restores the button
     * when it finishes.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            tvHuoquyanzhengma.setText("重新获取验证码");
            tvHuoquyanzhengma.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            tvHuoquyanzhengma.setEnabled(false);
            // Integer division rounds down: 3999 ms left shows 3.
            tvHuoquyanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

}
