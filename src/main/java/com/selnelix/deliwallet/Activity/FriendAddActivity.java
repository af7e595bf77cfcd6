/*
 * Shows a found user's avatar, nickname and account number, taken from the starting Intent, and
 * sends that user a friend request with an optional message. inintview reads the img, name, number
 * and fuid extras and the stored Login rows. initlisteners binds these values to the views,
 * loading the avatar with Glide. The add button captures the trimmed message and calls
 * searchfriend, which posts token, fuid and msg to the addFriend endpoint and finishes the screen
 * only when retcode is 2000. Tapping the avatar opens ImgActivity with the same image.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgActivity;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FriendAddActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private XCRoundRectImageView riv_headpic;
    private TextView tv_nickname, tv_usernumber;
    private EditText et_msg;
    /**
     * Values from the starting Intent; fuid identifies the user the request is sent to, and img is
     * reused for the full-size view.
     */
    private String img, name, number, fuid;
    private Button btn_addfriend;
    /**
     * Message captured on each click; searchfriend replaces it with a default greeting when it is
     * empty.
     */
    private String msg;
    /**
     * Local Login rows; element 0 supplies both the token and the nickname used in the default
     * message.
     */
    private List<Login> loginbean;
    /**
     * Loading dialog shown for the add request and closed on each reply, parse failure and error.
     */
    private Dialog mWeiboDialog;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_friendadd);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();

        Intent intent = getIntent();
        img = intent.getStringExtra("img");
        name = intent.getStringExtra("name");
        number = intent.getStringExtra("number");
        fuid = intent.getStringExtra("fuid");
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("搜索");
        tv_header_title.setText("搜索好友");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        riv_headpic = (XCRoundRectImageView) findViewById(R.id.riv_headpic);

        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_usernumber = (TextView) findViewById(R.id.tv_usernumber);

        btn_addfriend = (Button) findViewById(R.id.btn_addfriend);

        et_msg = (EditText) findViewById(R.id.et_msg);


        btn_addfriend.setOnClickListener(this);
        riv_headpic.setOnClickListener(this);

        // If img is null or fails to load, Glide shows the touxiang drawable instead.
        Glide.with(FriendAddActivity.this)
                .load(img)
                .error(R.drawable.touxiang)
                .into(riv_headpic);
        tv_nickname.setText(name);
        tv_usernumber.setText("账号:" + number);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_headpic:
                Intent intent = new Intent(FriendAddActivity.this, ImgActivity.class);
                intent.putExtra("img", img);
                startActivity(intent);
                break;
            case R.id.btn_addfriend:
                if (DialogUtils.isNetworkConnected(this)) {
                    // The field is read here because searchfriend takes the message from the msg
                    // field, not from a parameter.
                    msg = et_msg.getText().toString().trim();
                    searchfriend();
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    /**
     * ** 申请添加好友
     */
    private void searchfriend() {
        mWeiboDialog = DialogUtils.createLoadingDialog(FriendAddActivity.this, "加载中...");
        // An empty message becomes 我是 followed by the first Login row's nickname; for example, a
        // nickname of abc gives 我是abc. This needs at least one stored Login row.
        if (msg.isEmpty()) {
            msg = "我是" + loginbean.get(0).getNickname();
        }
        String url = "https://api.example/securtypay/api/friend/addFriend";
        RequestParams params = new RequestParams(url);
        // Sets a 10000 ms connect timeout; a connection that takes longer fails the request and
        // goes to onError.
        params.setConnectTimeout(10000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("msg", msg);
        Log.e("TAG", "添加好友fuid" + fuid);
        Log.e("TAG", "添加好友msg" + msg);


        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "添加好友接口返回值" + result);
                // An empty body is handled before parsing, since new JSONObject("") would throw.
                // It gets its own toast instead of the generic failure message.
                if (result.isEmpty()) {
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(FriendAddActivity.this, "已经添加过了稍稍再试");
                    return;
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // This local msg shadows the field and holds the server's reply text, not the
                    // message that was sent.
                    String msg = object.getString("msg");
                    // Both branches close the dialog and show the server's msg; only 2000 also
                    // finishes the screen.
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(FriendAddActivity.this, msg);
                        finish();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(FriendAddActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(FriendAddActivity.this, "请求失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "超时了吗");
                // An HttpException carries the HTTP status code, message and error body, which are
                // logged. Any other throwable gets a different toast; both branches close the
                // dialog.
                if (ex instanceof HttpException) { // 网络错误
                    Log.e("TAG", "超时了吗0");
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.e("TAG", "responseCode" + responseCode);
                    Log.e("TAG", "responseMsg" + responseMsg);
                    Log.e("TAG", "errorResult" + errorResult);
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(FriendAddActivity.this, "网络错误");
                } else {
                    Log.e("TAG", "超时了吗1");
                    // 其他错误
                    ToastUtils.showToast(FriendAddActivity.this, "网络超时");
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation only logs and shows a toast.
                Log.e("TAG", "超时了吗2");
                ToastUtils.showToast(FriendAddActivity.this, "网络超时1");

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
