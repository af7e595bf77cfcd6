/*
 * Shows a nine-dot gesture pad whose drawn pattern is checked by the server. onCreate binds the
 * views and loads the stored uid. Each completed pattern goes to handpwdlock, which posts the uid
 * and the pattern, toasts the reply's msg and closes the screen only when retcode is 2000. A link
 * opens XGshoushimima, and onKeyDown consumes several hardware keys while the pad is shown.
 */
package com.selnelix.deliwallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.takwolf.android.lock9.Lock9View;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimima;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NormalActivity extends BaseActivity {


    @Bind(R.id.lock_9_view)
    protected Lock9View lock9View;
    private String uid;

    @Bind(R.id.tv_forgetshoushi)
    TextView tvForgetshoushi;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_normal);
        ButterKnife.bind(this);
        // The uid is read once at creation, so every pattern attempt on this screen sends the same
        // uid.
        uid = PrefUtils.getString(NormalActivity.this, "uid", "");
        // Each finished pattern, right or wrong, triggers one request; the screen stays open until
        // a reply carries retcode 2000.
        lock9View.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                handpwdlock(password);
            }
        });

        tvForgetshoushi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This screen is not finished here, so it is still in place when the user comes
                // back from XGshoushimima.
                Intent intent =new Intent(NormalActivity.this,XGshoushimima.class);
                startActivity(intent);

            }
        });
    }
    //禁止Home键

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes home, call, star, both volume keys and sym. Back returns false
        // without reaching super.onKeyDown, and every other key falls through to the default
        // handling.
        switch(keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return false;
            case KeyEvent.KEYCODE_CALL:
                return true;
            case KeyEvent.KEYCODE_STAR:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_SYM:
                return true;
            default:return super.onKeyDown(keyCode, event);
        }
    }

    private void handpwdlock(String hand_password) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/handpwdlock";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("hand_password", hand_password);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.v("输入手势密码解锁" + result);

                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // A missing retcode or msg throws JSONException, which is only printed, so no
                    // toast appears.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");

                    ToastUtils.showToast(NormalActivity.this, msg);

                    if (retcode == 2000) {
                        finish();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // An error leaves the screen open, so the pattern can be drawn again.
                ToastUtils.showToast(NormalActivity.this, "网络错误，请重试");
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
