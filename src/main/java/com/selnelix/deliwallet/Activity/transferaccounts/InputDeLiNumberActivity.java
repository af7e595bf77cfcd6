/*
 * Looks up a member by an 11-character phone number before a transfer. The number is posted with
 * the stored login token. A retcode 2000 reply is parsed into CodeFriend and passed to mHandler,
 * which opens TransferaccountsActivity with the first match's picture, nickname, user name, uid
 * and real name as extras. Other replies, parse failures, network errors and cancellation close
 * the loading dialog, and all but cancellation also show a toast.
 */
package com.selnelix.deliwallet.Activity.transferaccounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CodeFriend;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class InputDeLiNumberActivity extends BaseActivity implements View.OnClickListener {


    private EditText et_phone;
    private Button nextstep;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    /**
     * Loading dialog created for each lookup; every callback except onFinished closes it.
     */
    private Dialog mWeiboDialog;
    /**
     * Only the first row's token is used; an empty table makes transferUser throw when the button
     * is tapped.
     */
    private List<Login> loginbean;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_inputdelinumber);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();

    }

    @Override
    protected void initlisteners() {
        et_phone = (EditText) findViewById(R.id.et_phone);
        nextstep = (Button) findViewById(R.id.btn_nextstep);
        nextstep.setOnClickListener(this);

        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("转账");
        tv_header_title.setText("转账给得利会员");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nextstep:
                // Trimmed first, so surrounding spaces do not count toward the length check.
                String mobile = et_phone.getText().toString().trim();
                if (mobile.isEmpty()) {
                    ToastUtils.showToast(this, "手机号不能为空");
                } else {
                    // Only the length is checked: an 11-digit entry such as "13800000000" is sent,
                    // a 10-character entry gets the format toast, and the characters are not
                    // checked to be digits.
                    if (mobile.length() == 11) {
                        transferUser(mobile);
                    } else {
                        ToastUtils.showToast(this, "请输入正确的手机号码");
                    }
                }
                break;
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    private void transferUser(String mobile) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");


        final String url = "https://api.wallet.example/securtypay/api/order/transferUser";
        RequestParams params = new RequestParams(url);
        // Connect and read timeouts are each 60,000 ms, one minute.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        // Token and phone go as plain form body fields, unlike the bill detail request, which
        // wraps its fields in an encrypted sign.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("phone", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取会员信息返回值：" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // A reply without retcode or msg throws JSONException and shows the
                    // lookup-failure toast.
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        CodeFriend codeFriend = new Gson().fromJson(result, CodeFriend.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = codeFriend;
                        // Runs the handler code directly within this callback rather than queuing
                        // the message.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(InputDeLiNumberActivity.this, msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(InputDeLiNumberActivity.this, "获取会员信息失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Every error, of any exception type, ends with the dialog closed and the
                // network-unavailable toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(InputDeLiNumberActivity.this, "当前网络不可用");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Turns the looked-up member into the transfer screen; what 1 is the only case handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CodeFriend codeFriend = (CodeFriend) msg.obj;
                    Intent intent = new Intent(InputDeLiNumberActivity.this, TransferaccountsActivity.class);
                    // An empty data list throws at index 0; the keys img, name, number, fuid and
                    // realName are the same five TransferaccountsActivitys sends for a tapped
                    // recent contact.
                    intent.putExtra("img",codeFriend.getData().get(0).getHeadPic());
                    intent.putExtra("name",codeFriend.getData().get(0).getNickName());
                    intent.putExtra("number",codeFriend.getData().get(0).getUserName());
                    intent.putExtra("fuid",codeFriend.getData().get(0).getUid());
                    intent.putExtra("realName",codeFriend.getData().get(0).getRealName());
                    startActivity(intent);
                    // This screen is not finished, so it stays behind the transfer screen and back
                    // returns to it.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

}
