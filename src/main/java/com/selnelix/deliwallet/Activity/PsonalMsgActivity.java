/*
 * Shows the personal-information menu and sends each row tap to another screen, a version toast, a
 * real-name status query or logout. inintview inflates the layout, binds the views, reads the
 * cached uid and isauth from preferences and builds the header; initlisteners, which uses the
 * bound fields and so needs them set first, points the rows and the logout button at onClick.
 * isauth is re-read in onResume so taps use the stored value rather than the one seen at creation.
 * For real-name verification, "0" opens the submission form directly, while "1" posts uid to the
 * server in status() and picks a screen from the returned retcode.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.LoginActivity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.AnquanshezhiActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.XiuGaiGerenZiLiaoActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShimingrenzhengTwo;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShiminrenzhengActivity;
import com.selnelix.deliwallet.utils.CommonUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.zcw.togglebutton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 个人信息
 */
public class PsonalMsgActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_wodeerweima)
    RelativeLayout rlWodeErweima;
    @Bind(R.id.rl_anquanshezhi)
    RelativeLayout rlAnquanshezhi;
    @Bind(R.id.rl_shiminrenzheng)
    RelativeLayout rlShiminrenzheng;
    @Bind(R.id.rl_jianchagengxin)
    RelativeLayout rlJianchagengxin;
    @Bind(R.id.rl_gerenziliao)
    RelativeLayout rlGerenziliao;
    @Bind(R.id.togglebtn)
    ToggleButton togglebtn;
    @Bind(R.id.header_view)
    View Headerview;
    @Bind(R.id.btn_tuichu)
    Button btnTuichu;
    /**
     * Read once in inintview and sent as the only body parameter of the status request.
     */
    private String uid;
    /**
     * Compared with "0" and "1" in onClick; the default "" for a missing key, or any other value,
     * matches neither and the tap does nothing.
     */
    private String isauth;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_psonalmsg);
        // Must follow setContentView, since the binder looks views up in the inflated layout; the
        // annotated fields are null until this returns.
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        isauth = PrefUtils.getString(this, "isauth", "");
        LogUtils.v(isauth + "++++++++++++++++++++++");
        initHeaderView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed every time the screen comes back to the front, so a value written to
        // preferences while it was paused decides the next tap.
        isauth = PrefUtils.getString(this, "isauth", "");
    }

    private void initHeaderView() {
        setHeaderTitle(Headerview, "个人信息");
        // The left header image acts as a back button and simply closes this screen.
        setHeaderImage(Headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        rlGerenziliao.setOnClickListener(this);
        rlShiminrenzheng.setOnClickListener(this);
        rlAnquanshezhi.setOnClickListener(this);
        rlWodeErweima.setOnClickListener(this);
        // The toggle only logs its new state; nothing is stored or sent.
        togglebtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                LogUtils.e("---" + on);
            }
        });
        btnTuichu.setOnClickListener(this);
        rlJianchagengxin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_gerenziliao:
                //修改个人资料
                Intent intent = new Intent(this, XiuGaiGerenZiLiaoActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_shiminrenzheng:
                //判断是否实名认证
                if (isauth.equals("0")) {
                    Intent intentshimin = new Intent(this, ShiminrenzhengActivity.class);
                    startActivity(intentshimin);
                } else if (isauth.equals("1")) {
                    status();
                }
                break;
            case R.id.rl_anquanshezhi:
                //安全设置
                Intent intentanquanshezhi = new Intent(this, AnquanshezhiActivity.class);
                startActivity(intentanquanshezhi);
                break;
            case R.id.rl_wodeerweima:
                //我的二维码
                Intent intentwodeerweima = new Intent(this, WoDeErWeiMaActivity.class);
                startActivity(intentwodeerweima);
                break;
            case R.id.rl_jianchagengxin:
                //检查更新
                String info[] = CommonUtils.getVersionInfo(this);
                LogUtils.e(info[0] + info[1]);
                    ToastUtils.showToast(this,"当前版本是最新版本   "+info[1]);

                break;
            case R.id.btn_tuichu:
                //清除数据
                PrefUtils.clearSp(this);
                Intent intenttuichu = new Intent(this,LoginActivity.class);
                // CLEAR_TASK together with NEW_TASK empties the task, so pressing back on the
                // login screen cannot return to this or earlier screens.
                intenttuichu.setFlags(intenttuichu.FLAG_ACTIVITY_CLEAR_TASK | intenttuichu.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intenttuichu);
                break;
        }
    }

    private void status() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/authstatus";
        RequestParams params = new RequestParams(url);

        params.addBodyParameter("uid", uid);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getInt throws JSONException when retcode is missing or not numeric; that is
                    // caught below and shown as a failure toast.
                    int retcode = jsonObject.getInt("retcode");
                    jsonObject.getString("msg");
                    // 2000 and 4001 open the same status screen with different "msg" extras, 4002
                    // sends the user back to the submission form, and any other retcode does
                    // nothing.
                    if (retcode == 2000) {
                        //认证成功
                        Intent intent = new Intent(PsonalMsgActivity.this, ShimingrenzhengTwo.class);
                        intent.putExtra("msg", "已通过实名认证！");
                        startActivity(intent);
                    } else if (retcode == 4001) {
                        //待审核
                        Intent intent = new Intent(PsonalMsgActivity.this, ShimingrenzhengTwo.class);
                        intent.putExtra("msg", "正在审核您提交的实名认证！");
                        startActivity(intent);
                    } else if (retcode == 4002) {
                        //拒绝
                        ToastUtils.showToast(PsonalMsgActivity.this, "实名认证被拒绝,请重新认证");
                        Intent intent = new Intent(PsonalMsgActivity.this, ShiminrenzhengActivity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(PsonalMsgActivity.this, "获取认证状态失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show the same message as an unreadable response.
                ToastUtils.showToast(PsonalMsgActivity.this, "获取认证状态失败");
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
