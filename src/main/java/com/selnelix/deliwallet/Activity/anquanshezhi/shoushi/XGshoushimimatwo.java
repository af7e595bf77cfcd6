/*
 * Second step of changing the gesture password: the user redraws the pattern, and both drawings
 * are posted in one request together with the stored uid. inintview reads uid from PrefUtils and
 * the first pattern from the "pass" extra, before initlisteners installs the lock callback. Every
 * parsed reply shows its msg as a toast. Retcode 2000 sets issethandpwd to "1" and goes to
 * AnquanshezhiActivity, and retcode 4002 also puts msg in the prompt text.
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
import com.selnelix.deliwallet.activity.anquanshezhi.AnquanshezhiActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XGshoushimimatwo extends BaseActivity {
    @Bind(R.id.tv_text)
    TextView tvText;
    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.lock_9_view)
    Lock9View lock_9_view;
    private String uid;
    private String pass;
    @Override
    protected void inintview() {
        // Shares activity_xgshoushimima with XGshoushimima; only the prompt set in initlisteners
        // differs.
        setContentView(R.layout.activity_xgshoushimima);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        // Null if the screen was started without the "pass" extra.
        pass = getIntent().getStringExtra("pass");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        tvText.setText("请再次绘制手势密码");
        lock_9_view.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // No local comparison with pass is made; the reply's retcode decides the outcome.
                Xgihandlock(password);
            }
        });
    }
    private void initHeaderView() {
        setHeaderTitle(headerview, "修改手势密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }
    private void Xgihandlock(String hand_password1) {
        final String url = "https://203.0.113.10:81//index.php?s=/Api/user/sethandpwd";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        // hand_password carries the first drawing and hand_password1 the confirming one, the same
        // as in the setup flow.
        params.addBodyParameter("hand_password", pass);
        params.addBodyParameter("hand_password1", hand_password1);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("修改手势密码解锁"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing or non-integer retcode, or a missing msg, throws JSONException and
                    // shows the failure toast instead.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    ToastUtils.showToast(XGshoushimimatwo.this,msg);
                    // On 2000 the flag is stored before the settings screen starts and this one
                    // finishes.
                    if (retcode == 2000){
                        //修改手势密码成功后issethandpwd的值重新设置为1
                        PrefUtils.setString(XGshoushimimatwo.this,"issethandpwd","1");
                        Intent intent = new Intent(XGshoushimimatwo.this,AnquanshezhiActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    // Checked separately from 2000. A 4002 reply, for example, keeps the screen
                    // open and shows msg both as a toast and in tvText.
                    if (retcode == 4002){
                        tvText.setText(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(XGshoushimimatwo.this, "修改失败，请稍后重试");
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Transport failures only toast. uid, pass and the callback stay as they were, so
                // another drawing posts again.
                ToastUtils.showToast(XGshoushimimatwo.this, "网络错误，请稍后重试");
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
