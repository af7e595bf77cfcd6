/*
 * Lets the user rename a group. inintview reads the login token from the local database and the
 * group id from the GroupId intent extra. Tapping the confirm view checks connectivity and that
 * the trimmed input is not empty, then updateGroup posts token, group id and new name. On retcode
 * 2000 the new name goes back to the caller with result code 111 and the screen closes; other
 * codes show the server's msg, and failures show a generic toast.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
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
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 群组的名称
 */

public class GroupNameActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_backname;
    private TextView iv_pop;
    private EditText et_username;
    private List<Login> loginbean;
    private String token;
    /**
     * Taken from the GroupId extra (capital G and I); stays null if the caller did not supply it.
     */
    private String GroupId;
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_nickname);
        //查询数据库
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Needs at least one stored Login row; the first row supplies the token.
        token = loginbean.get(0).getToken();

        //接收上一级传过来的值
        Intent intent = getIntent();
        if (intent != null) {
            GroupId = intent.getStringExtra("GroupId");
        }
    }

    @Override
    protected void initlisteners() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_backname = (TextView) findViewById(R.id.tv_backname);
        tv_backname.setText("返回");
        ll_back.setOnClickListener(this);
        iv_pop = (TextView) findViewById(R.id.iv_pop);

        et_username = (EditText) findViewById(R.id.et_username);

        iv_pop.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.iv_pop:
                //可用网络的
                if (DialogUtils.isNetworkConnected(this)) {
                    // The input is trimmed before testing, so a whitespace-only name counts as
                    // empty and the name sent has no leading or trailing spaces.
                    if (TextUtils.isEmpty(et_username.getText().toString().trim()) ||
                            " ".equals(et_username.getText().toString().trim())) {
                        ToastUtils.showToast(this, "请输入昵称");
                    } else {
                        updateGroup(et_username.getText().toString().trim());
                    }

                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
        }
    }

    /**
     * 群组名称修改功能
     */
    private void updateGroup(String nickname) {
        // 加载动画效果
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        final String url = "https://demo.wallet-api.example/securtypay/api/rong/updateGroup";
        RequestParams params = new RequestParams(url);

        // Reads the token from the first Login row again, the same row the token field was filled
        // from in inintview.
        params.addBodyParameter("token", loginbean.get(0).getToken());//token
        params.addBodyParameter("groupId", GroupId);//群组id
        params.addBodyParameter("groupName", nickname);//群组名称
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "更改群昵称返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupNameActivity.this, "更换成功");

                        //更改成功后把新名称返回给上一级
                        Intent intent = new Intent();
                        // The caller gets the new name from the nickname extra together with
                        // result code 111, so both must stay in step with what it expects.
                        intent.putExtra("nickname", nickname);
                        setResult(111, intent);
                        finish();
                    } else {
                        // Any code other than 2000 keeps the screen open so the user can retry,
                        // and shows the server's msg.
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupNameActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // A reply missing retcode or msg ends here and is reported to the user as a
                    // failed rename.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupNameActivity.this, "更换失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(GroupNameActivity.this, "更换失败");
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
