/*
 * Security-settings screen. Its rows open screens for the phone number, login password, payment
 * password, security question and gesture password, and they choose between a set-up screen and a
 * change screen from flags stored in preferences. A toggle turns the gesture password on or off by
 * POSTing to the server. The toggle is refused locally unless issethandpwd reads "1". It is
 * flipped back after a network error or a non-2000 reply. The stored hand_switch sets the toggle's
 * starting state and is rewritten only after a 2000 reply.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.minao.ShiZhiMiBaoActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.minao.XGmibaowenti;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shezhishoushimima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.ShiZhizhifuActivityone;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.zcw.togglebutton.ToggleButton;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AnquanshezhiActivity extends BaseActivity {

    private String uid;
    /**
     * These preference flags are compared against "1", which means set or on. Any other value,
     * including the empty default, counts as not set.
     */
    private String issetquestion;
    private String issetpaypwd;
    private String issethandpwd;
    private String bDhand_switch;

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.rl_xiugaishoujihaoma)//修改登陆员绑定的手机号码
            RelativeLayout rlXiugaishoujihaoma;
    @Bind(R.id.rl_xiugaidenglumima)//登陆密码
            RelativeLayout rlXiugaidenglumima;
    @Bind(R.id.rl_xiugaizhifumima)//支付密码
            RelativeLayout rlXiugaizhifumima;
    @Bind(R.id.rl_xiugaimibaowenti)//密保问题
            RelativeLayout rlXiugaimibaowenti;
    @Bind(R.id.tv_togglebtn)
    ToggleButton togglebtn;
    @Bind(R.id.rl_shoushimima)
    RelativeLayout rlShoushimima;//手势密码
    @Bind(R.id.rl_xiugaishoushimima)
    RelativeLayout rlXiugaishoushimima;//修改手势密码


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_anquanshezhi);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        // The empty default keeps the equals call in initlisteners away from null.
        bDhand_switch = PrefUtils.getString(this, "hand_switch", "");
        issetpaypwd = PrefUtils.getString(this, "issetpaypwd", "");
        initHeaderView();
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "安全设置");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {

        // The initial state is applied before the change listener is attached, so this call sends
        // no request.
        if (bDhand_switch.equals("1")) {
            togglebtn.setToggleOn();
        } else {
            togglebtn.setToggleOff();
        }

        togglebtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The flag is re-read on every toggle, so a gesture password set since this screen
                // opened is seen.
                issethandpwd = PrefUtils.getString(AnquanshezhiActivity.this, "issethandpwd", "");
                if ("1".equals(issethandpwd)) {
                    if (on) {
                        LogUtils.v("开了");
                        String hand_switch = "1";
                        Handswitch(hand_switch);

                    } else {
                        String hand_switch = "0";
                        Handswitch(hand_switch);
                        LogUtils.v("关了");
                    }
                } else {
                    LogUtils.v(issethandpwd + "0.0");
                    // With no gesture password set, the switch is forced back off, a prompt is
                    // shown and no request is sent.
                    togglebtn.setToggleOff();
                    ToastUtils.showToast(AnquanshezhiActivity.this, "请先设置手势密码");
                }
            }
        });
    }


    @OnClick({R.id.rl_xiugaishoujihaoma, R.id.rl_xiugaidenglumima, R.id.rl_xiugaizhifumima, R.id.rl_xiugaimibaowenti, R.id.rl_shoushimima, R.id.rl_xiugaishoushimima})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_xiugaishoujihaoma://修改手机号码
                Intent intentxsjlmg = new Intent(AnquanshezhiActivity.this, XGsjhaomaActivity.class);
                startActivity(intentxsjlmg);
                break;
            case R.id.rl_xiugaidenglumima://修改登录密码
                Intent intentdenglu = new Intent(AnquanshezhiActivity.this, XGdenglumimaActivity.class);
                startActivity(intentdenglu);
                break;
            case R.id.rl_xiugaizhifumima://修改支付密码
                Log.i("12345", "onClick: isss=" + issetquestion);
                // Both flags are re-read at click time. Example: paypwd "1" and question "1" opens
                // XGmibaowenti. paypwd "1" with any other question value opens
                // ShiZhiMiBaoActivity. Any other paypwd opens ShiZhizhifuActivityone.
                issetpaypwd = PrefUtils.getString(this, "issetpaypwd", "");
                issetquestion = PrefUtils.getString(this, "issetquestion", "");
                if ("1".equals(issetpaypwd)) {
                    Log.i("12345", "onClick: is=" + issetquestion);
                    if ("1".equals(issetquestion)) {
                        Intent intent = new Intent(AnquanshezhiActivity.this, XGmibaowenti.class);
                        // The security-question row below opens the same XGmibaowenti under the
                        // same extra key "xiugaizhifumima", with a different label value.
                        intent.putExtra("xiugaizhifumima", "修改支付密码");
                        startActivity(intent);
                    } else {
                        startActivity(new Intent(AnquanshezhiActivity.this, ShiZhiMiBaoActivity.class));
                    }
                } else {
                    startActivity(new Intent(AnquanshezhiActivity.this, ShiZhizhifuActivityone.class));
                }

                break;
            case R.id.rl_xiugaimibaowenti://修改密保问题
                issetquestion = PrefUtils.getString(this, "issetquestion", "");
                if (issetquestion.equals("1")) {
                    Intent intent = new Intent(AnquanshezhiActivity.this, XGmibaowenti.class);
                    intent.putExtra("xiugaizhifumima", "修改密保问题");
                    startActivity(intent);
                } else {
                    startActivity(new Intent(AnquanshezhiActivity.this, ShiZhiMiBaoActivity.class));
                }
                break;
            case R.id.rl_xiugaishoushimima:
                issethandpwd = PrefUtils.getString(this, "issethandpwd", "");
                // If a gesture password is already set, the click opens Shuruloginmima. Otherwise
                // it opens Shezhishoushimima.
                if ("1".equals(issethandpwd)) {
                    startActivity(new Intent(AnquanshezhiActivity.this, Shuruloginmima.class));
                } else {
                    startActivity(new Intent(AnquanshezhiActivity.this, Shezhishoushimima.class));
                }
                break;


        }
    }

    /**
     * 手势开关
     */

    private void Handswitch(final String hand_switch) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/handpwdswitch";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("hand_switch", hand_switch);
        // The progress dialog is dismissed in onSuccess and onError.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.v("/手势密码开关" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        // The preference changes only after the server accepts the new value.
                        PrefUtils.setString(AnquanshezhiActivity.this, "hand_switch", hand_switch);
                        LogUtils.v(hand_switch + "+++111111111111111111111111111111111");
                        ToastUtils.showToast(AnquanshezhiActivity.this, msg);
                    } else {
                        // hand_switch is the requested state, so restoring means showing its
                        // opposite.
                        restoreToggle(hand_switch);
                        ToastUtils.showToast(AnquanshezhiActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                restoreToggle(hand_switch);
                ToastUtils.showToast(AnquanshezhiActivity.this, "请检查网络");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    private void restoreToggle(String hand_switch) {
        // Example: a failed request for "1" sets the toggle off. A failed request for "0" or any
        // other value sets it on.
        if ("1".equals(hand_switch)) {
            togglebtn.setToggleOff();
        } else {
            togglebtn.setToggleOn();
        }
    }
}
