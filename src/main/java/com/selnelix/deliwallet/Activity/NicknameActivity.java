/*
 * Lets the signed-in user change their nickname. A tap on iv_pop checks the network and that the
 * trimmed input is not empty, then posts it with the stored token. On retcode 2000 the first Login
 * row is updated in greenDAO, a RefreshDataEvent carrying it is posted on EventBus, and the IM
 * user-info cache is refreshed. The screen then finishes with result code 555 and the new name
 * under "nickname".
 */
package com.selnelix.deliwallet.Activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.RefreshDataEvent;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 昵称
 */

public class NicknameActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_backname;
    private TextView iv_pop;
    private EditText et_username;
    private List<Login> loginbean;
    private String token;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_nickname);
        loginbean= MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Needs at least one stored Login row; the first one supplies the token.
        token=loginbean.get(0).getToken();
    }

    @Override
    protected void initlisteners() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_backname = (TextView) findViewById(R.id.tv_backname);
        tv_backname.setText("个人资料");
        ll_back.setOnClickListener(this);
        iv_pop= (TextView) findViewById(R.id.iv_pop);
        et_username= (EditText) findViewById(R.id.et_username);
        iv_pop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_pop:
                //更改昵称
                if (DialogUtils.isNetworkConnected(this)){
                    // The input is trimmed before the check, so a name made only of spaces is
                    // rejected with the prompt.
                    if (TextUtils.isEmpty(et_username.getText().toString().trim())||" ".equals(et_username.getText().toString().trim())){
                        ToastUtils.showToast(NicknameActivity.this,"请输入昵称");
                    }else {
                        // The trimmed text is what is sent to the server and later stored locally.
                        updateUserInfo(et_username.getText().toString().trim());
                    }
                }else {
                    ToastUtils.showToast(NicknameActivity.this,"当前网络不可用");
                }


                break;
        }
    }
    //更改昵称
    private void updateUserInfo(final String name) {
        String url="https://demo.wallet.example/securtypay/api/user/updateUserInfo";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("token",token);
        params.addBodyParameter("nickName",name);

        Log.e("TAG", "name"+name);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "更改昵称返回值"+result);
                try {
                    JSONObject object=new JSONObject(result);
                    int retcode=object.getInt("retcode");
                    String msg=object.getString("msg");
                    if (retcode==2000){
                        // Guards the local update; with no Login row the result is still returned
                        // and the screen still closes.
                        if (!loginbean.isEmpty()){
                            Login shop=loginbean.get(0);
                            shop.setNickname(name);
                            MyApplication.getDaoInstant().getLoginDao().update(shop);
                            //刷新数据
                            RefreshDataEvent refreshDataEvent = new RefreshDataEvent();
                            refreshDataEvent.setUserBean(shop);
                            EventBus.getDefault().post(refreshDataEvent);
                            //刷新用户信息
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(shop.getUid(),shop.getNickname(),Uri.parse(shop.getHead_pic())));
                        }
                        Intent intent=new Intent();
                        intent.putExtra("nickname",name);
                        // A caller reading the activity result gets 555 and the new name under
                        // "nickname"; the shown code sets a result only on this success path.
                        setResult(555,intent);
                        finish();
                    }else {
                        ToastUtils.showToast(NicknameActivity.this,msg);
                    }
                } catch (JSONException e) {
                    // A reply that cannot be parsed is only logged; the user sees no message and
                    // the screen stays open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network-level failure the entered text stays in the field, so the change
                // can be retried.
                ToastUtils.showToast(NicknameActivity.this, "修改失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
