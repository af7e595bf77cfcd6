/*
 * Second step of a phone-number change: the user types a new number, asks for an SMS code for it,
 * then submits the code. Clicks go through onClick, which reads and trims the inputs into fields
 * before calling recriveCode or xgsjTwo, so each request sees the values from the moment of the
 * click. The mobile loaded from preferences is sent as the old number. On retcode 2000 the new
 * number replaces it in preferences and the screen closes. TimeCount runs a 60-second lockout on
 * the code button, which the click handler, the error path and onDestroy all use.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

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

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 输入新号码
 */
public class SRxinhaomaActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.tv_huoquyanzhengma)
    TextView tvHuoquyanzhengma;
    @Bind(R.id.et_newcode)
    EditText etNewcode;
    @Bind(R.id.btn_xiayibu)
    Button btnXiayibu;
    @Bind(R.id.et_newphone)
    EditText etNewPhone;
    @Bind(R.id.header_view)
    View headerview;
    /**
     * Old number from preferences; an empty string if none was stored.
     */
    private String mobile;
    private String newphone;
    private String newCode;
    /**
     * Assigned in initlisteners and null until then, which is why onDestroy checks it.
     */
    TimeCount timeCount;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_srxinhaoma);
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
        // 60000 ms in total, with one tick every 1000 ms, so the label counts down about 60
        // seconds before onFinish re-enables the button.
        timeCount = new TimeCount(60000, 1000);
        btnXiayibu.setOnClickListener(this);
        tvHuoquyanzhengma.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
    switch (v.getId()){
        case R.id.btn_xiayibu:
           newphone = etNewPhone.getText().toString().trim();
            newCode = etNewcode.getText().toString().trim();
            xgsjTwo();
            break;
        case R.id.tv_huoquyanzhengma:
            newphone = etNewPhone.getText().toString().trim();
            // The timer starts before the request is sent, so the button locks at once; onError in
            // recriveCode unlocks it again if the send fails.
            timeCount.start();
            recriveCode();
            break;
    }
    }

    private void xgsjTwo() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/modimobilestep2";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("oldmobile",mobile);
        params.addBodyParameter("newmobile",newphone);
        params.addBodyParameter("captcha",newCode);
        params.addBodyParameter("sign", "");
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                LogUtils.v("修改手机2号"+result);
                // The whole JSON reply is mapped to Regsetcode. Its msg is shown for every reply,
                // and only retcode 2000 counts as success.
                Regsetcode regsetcode = new Gson().fromJson(result, Regsetcode.class);
                ToastUtils.showToast(SRxinhaomaActivity.this,regsetcode.getMsg());
                if (regsetcode.getRetcode() == 2000) {
                    // The new number is stored under the same mobile key that inintview reads. The
                    // countdown is cancelled before finish so that no later tick updates the label
                    // of a closed screen.
                    PrefUtils.setString(SRxinhaomaActivity.this, "mobile", newphone);
                    timeCount.cancel();
                    finish();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SRxinhaomaActivity.this,"修改失败,请检查网络");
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
        String url = "https://203.0.113.10:81//index.php?s=/Api/Sms/sendsms";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("phone", newphone);
        params.addBodyParameter("sign", "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.d("获取验证码" + result);
                Regsetcode regsetcode = new Gson().fromJson(result, Regsetcode.class);
                ToastUtils.showToast(SRxinhaomaActivity.this,regsetcode.getMsg());
                if (regsetcode.getRetcode() == 2000) {

                    ToastUtils.showToast(SRxinhaomaActivity.this,regsetcode.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SRxinhaomaActivity.this, "请检查网络");
                // cancel stops further ticks, and calling onFinish directly resets the label and
                // re-enables the button at once, without waiting out the 60 seconds.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check covers the case where initlisteners never ran; cancel drops any pending ticks
        // once the activity is gone.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }

    /**
     * An inner class, so its callbacks can write to the activity's tvHuoquyanzhengma field
     * directly.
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
            // Shows whole seconds, rounded down: 42500 ms left shows 42.
            tvHuoquyanzhengma.setText(millisUntilFinished / 1000 + "秒后重新获取");
        }
    }

}
