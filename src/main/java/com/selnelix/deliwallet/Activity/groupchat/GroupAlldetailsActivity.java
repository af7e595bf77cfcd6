/*
 * Shows a recommended user's profile, identified by the "fuid" intent extra, and lets the
 * signed-in user either send that user a friend request or, if they are already friends, open a
 * private chat. initlisteners() binds the views and then calls isFriendAndMyRecommend(), whose
 * success reply goes to mHandler to fill recdata and the views. The click handlers read recdata,
 * so they ignore taps until that load has succeeded. For a non-friend, the add button copies the
 * message field into msg and calls searchfriend(), which posts the request and finishes the screen
 * on success. Both requests share one loading-dialog field.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RecommendDtails;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgActivity;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class GroupAlldetailsActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck, tv_header_title, tv_nickname, tv_usernumber;
    /**
     * fuid is the shown user's id from the intent, sent as "uid" when loading details and as
     * "fuid" when adding a friend; msg carries the request text from onClick into searchfriend().
     */
    private String fuid, msg;
    private Dialog mWeiboDialog;
    /**
     * Every request takes the token from the first of these stored login rows, and searchfriend()
     * also uses that row's nickname, so at least one stored login is required.
     */
    private List<Login> loginbean;
    /**
     * First data entry of the details reply; it stays null until isFriendAndMyRecommend()
     * succeeds, and the click branches check for that.
     */
    private RecommendDtails.DataBean recdata;
    private XCRoundRectImageView riv_headpic;
    private Button btn_addfriend;
    private EditText et_msg;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_groupdeilsall);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Intent intent = getIntent();
        // If the extra is absent, fuid stays null and is still sent in the requests.
        if (intent != null) {
            fuid = intent.getStringExtra("fuid");
        }
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("推荐详情");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        riv_headpic = (XCRoundRectImageView) findViewById(R.id.riv_headpic);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_usernumber = (TextView) findViewById(R.id.tv_usernumber);
        btn_addfriend = (Button) findViewById(R.id.btn_addfriend);
        et_msg = (EditText) findViewById(R.id.et_msg);
        btn_addfriend.setOnClickListener(this);
        riv_headpic.setOnClickListener(this);
        // Called only after every view is bound, because the reply handler writes into the head
        // image, both text views, the button and the message field.
        isFriendAndMyRecommend();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.riv_headpic:
                // details not loaded (yet)
                if (recdata == null) {
                    break;
                }
                Intent intent = new Intent(GroupAlldetailsActivity.this, ImgActivity.class);
                // Hands the head picture URL to the image viewer under the "img" key.
                intent.putExtra("img", recdata.getHeadPic());
                startActivity(intent);
                break;
            case R.id.btn_addfriend:
                if (DialogUtils.isNetworkConnected(GroupAlldetailsActivity.this)) {
                    // details not loaded (yet)
                    if (recdata == null) {
                        break;
                    }
                    // An isFriend of "0" sends a friend request with the typed text, "1" opens a
                    // private chat, and any other value does nothing.
                    if (recdata.getIsFriend().equals("0")) {
                        msg = et_msg.getText().toString().trim();
                        searchfriend();
                    } else if (recdata.getIsFriend().equals("1")) {
                        if (RongIM.getInstance() != null) {
                            // Before the chat opens, attaching user info to messages is turned off
                            // and the SDK's cached user info for fuid is refreshed from recdata's
                            // nickname and head picture.
                            RongIM.getInstance().setMessageAttachedUserInfo(false);
                        }
                        if (recdata != null) {
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(fuid, recdata.getNickName(), Uri.parse(recdata.getHeadPic())));
                        }
                        RongIM.getInstance().startPrivateChat(GroupAlldetailsActivity.this, fuid, recdata.getNickName());
                    }
                } else {
                    ToastUtils.showToast(GroupAlldetailsActivity.this, "当前网络不可用");
                }
                break;
        }
    }

    // Called directly from the request callback with the loaded details
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    RecommendDtails recommendDtails = (RecommendDtails) msg.obj;
                    // Only the first entry of getData() is used, so the reply must hold at least
                    // one entry.
                    recdata = recommendDtails.getData().get(0);
                    // The layout follows isFriend: "0" shows the message field for the request,
                    // and "1" relabels the button as send message and hides the field. For any
                    // other value the field keeps its layout visibility.
                    if (recdata.getIsFriend().equals("0")) {
                        et_msg.setVisibility(View.VISIBLE);
                    } else if (recdata.getIsFriend().equals("1")) {
                        btn_addfriend.setText("发消息");
                        et_msg.setVisibility(View.GONE);
                    }
                    // Loads the head picture URL into the round image view and shows the bundled
                    // default avatar if loading fails.
                    Glide.with(GroupAlldetailsActivity.this).load(recdata.getHeadPic()).error(R.drawable.touxiang).into(riv_headpic);
                    tv_nickname.setText(recdata.getNickName());
                    tv_usernumber.setText("账号:" + recdata.getUserName());
                    // On success the dialog closes only after the views are filled; on failure the
                    // callbacks close it instead.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    private void isFriendAndMyRecommend() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String url = "https://demo.wallet.example/securtypay/api/recommend/isFriendAndMyRecommend";
        final RequestParams params = new RequestParams(url);
        // Allows 60 seconds to connect, where the friend request allows 10.
        params.setConnectTimeout(60 * 1000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("uid", fuid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取推荐人详细信息" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 is the only success code; any other retcode closes the dialog and shows
                    // the server's msg. Both fields are read first, so a reply missing either one
                    // ends in the catch with a load-failed toast.
                    if (retcode == 2000) {
                        final RecommendDtails recommendDtails = new Gson().fromJson(result, RecommendDtails.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = recommendDtails;
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupAlldetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupAlldetailsActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(GroupAlldetailsActivity.this, "网络超时");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 添加好友接口
     */
    private void searchfriend() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        // An empty message field falls back to a self-introduction built from the stored login's
        // nickname, so the request always carries some text.
        if (msg.isEmpty()) {
            msg = "我是" + loginbean.get(0).getNickname();
        }
        String url = "https://demo.wallet.example/securtypay/api/friend/addFriend";
        final RequestParams params = new RequestParams(url);
        params.setConnectTimeout(10 * 1000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("msg", msg);
        Log.e("TAG", "添加好友fuid" + fuid);
        Log.e("TAG", "添加好友msg" + msg);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "添加好友接口返回值" + result);
                // An empty body shows this already-added toast and still goes on into the try. new
                // JSONObject("") then throws, and the catch closes the dialog again and skips its
                // own toast because result is empty, so the user sees only this message.
                if (result.isEmpty()) {
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupAlldetailsActivity.this, "已经添加过了稍稍再试");
                }
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // This local msg shadows the field and holds the server's reply text, which
                    // either branch shows.
                    String msg = object.getString("msg");
                    // On 2000 the server's msg is shown and the screen finishes; any other code
                    // shows the msg and keeps the screen open, so the user can edit the text and
                    // retry.
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupAlldetailsActivity.this, msg);
                        finish();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupAlldetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    if (!result.isEmpty()) {
                        ToastUtils.showToast(GroupAlldetailsActivity.this, "请求失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "超时了吗");
                // An HttpException, which xUtils raises for an error HTTP status, has its code,
                // message and body logged before a request-failed toast. Any other throwable, such
                // as a connect timeout after the 10 seconds set above, is reported as a network
                // timeout.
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
                    ToastUtils.showToast(GroupAlldetailsActivity.this, "请求失败");
                } else { // 其他错误
                    Log.e("TAG", "超时了吗1");
                    ToastUtils.showToast(GroupAlldetailsActivity.this, "网络超时");
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // Cancellation is logged and reported with a timeout toast.
                Log.e("TAG", "超时了吗2");
                ToastUtils.showToast(GroupAlldetailsActivity.this, "网络超时1");
            }

            @Override
            public void onFinished() {

            }
        });
    }
}
