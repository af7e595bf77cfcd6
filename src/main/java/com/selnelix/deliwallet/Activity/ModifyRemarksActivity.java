/*
 * Lets the user rename a friend. It takes the friend's id from the launching intent and sends the
 * trimmed new remark to the server, together with the stored login token. On success it returns
 * the remark to the caller as an activity result and closes. Failures keep the screen open and
 * show a toast.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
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
 * 修改备注名界面
 */
public class ModifyRemarksActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;  //返回按钮
    private Button immediately;    //确定修改备注按钮
    private EditText remarks;           //输入的备注名
    /**
     * Only element 0 is read, for its token. With no stored login, get(0) throws in friendRemark.
     */
    private List<Login> loginbean;
    private List<FriendBean> friend;
    private Dialog mWeiboDialog;
    /**
     * Friend id passed by the launching screen under the extra fuid, and null when that extra is
     * absent. It is sent unchanged.
     */
    private String fuid;
    private String remark;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_modifyremarks);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        friend = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        fuid = getIntent().getStringExtra("fuid");
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("好友详情");
        tv_header_title.setText("修改备注");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        immediately = (Button) findViewById(R.id.btn_immediately);
        remarks = (EditText) findViewById(R.id.et_remarks);
        immediately.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_immediately:
                if (DialogUtils.isNetworkConnected(this)) {
                    remark = remarks.getText().toString().trim();
                    // trim runs first, so input of only spaces becomes empty and is refused with a
                    // toast.
                    if (!TextUtils.isEmpty(remark) && !" ".equals(remark)) {
                        friendRemark(remark);
                    }else {
                        ToastUtils.showToast(this, "请输入备注名称");
                    }
                }else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }

                break;
        }
    }

    /**
     * 修改好友备注名
     */
    private void friendRemark(final String remark) {
        // The dialog opened here is closed on success, on a rejected retcode, on a parse failure
        // and on a network error.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.wallet.example/securtypay/api/friend/friendRemark";
        RequestParams params = new RequestParams(url);

        // The token from the stored login row identifies the user making the change.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("remark",remark);

        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "查看好友详情接口返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {

                        Intent intent = new Intent();
                        intent.putExtra("remark",remark);
                        // Result code 555 and the remark extra are what the calling screen
                        // receives; finish delivers them.
                        setResult(555,intent);
                        ModifyRemarksActivity.this.finish();
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(ModifyRemarksActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(ModifyRemarksActivity.this, "修改备注失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Network errors close the dialog and show the same failure toast as a parse
                // failure.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ModifyRemarksActivity.this, "修改备注失败");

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
