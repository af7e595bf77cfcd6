/*
 * Second step of setting a gesture password: the user redraws the pattern, and both drawings are
 * posted in one request together with the stored uid. The first pattern arrives in the "pwd" extra
 * and uid comes from PrefUtils; both are read in inintview before initlisteners installs the lock
 * callback. A reply with retcode 2000 records issethandpwd as "1" and returns to MainActivity. Any
 * other parsed reply only shows its msg as a toast.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class QshezhishoushiTwo extends BaseActivity {

    @Bind(R.id.lock_9_view)
    protected Lock9View lock9View;
    private String uid;
    private String pwd;
    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.tv_text)
    TextView tvText;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shizhishoushi);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        // Null if the screen was started without the "pwd" extra.
        pwd = getIntent().getStringExtra("pwd");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        // Uses the same layout as the first screen, so only the prompt changes to ask for the
        // pattern again.
        tvText.setText("请再次绘制手势图案");
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(final String password) {
                // The two drawings are not compared here; only the reply's retcode decides whether
                // setup succeeded.
                shezhihandlock(password);
            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "设置手势密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }

    private void shezhihandlock(String hand_password1) {
        final String url = "https://203.0.113.10:81//index.php?s=/Api/user/modihandpwd";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        // hand_password carries the first drawing and hand_password1 the one just drawn.
        params.addBodyParameter("hand_password", pwd);
        params.addBodyParameter("hand_password1", hand_password1);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("输入手势密码解锁"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing or non-integer retcode, or a missing msg, throws JSONException and
                    // ends in the failure toast below.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // The msg is toasted for every parsed reply, whether it succeeded or not.
                    ToastUtils.showToast(QshezhishoushiTwo.this,msg);
                    // 2000 is the only code acted on. Any other code leaves this screen open.
                    if (retcode == 2000){
                        //设置issethandpwd的值为1代表设置过手势密码
                        PrefUtils.setString(QshezhishoushiTwo.this,"issethandpwd","1");
                        Intent intent = new Intent(QshezhishoushiTwo.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(QshezhishoushiTwo.this, "修改失败，请稍后重试");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures only toast, and the screen and its callback stay in place.
                ToastUtils.showToast(QshezhishoushiTwo.this, "网络请求失败，请重试");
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
