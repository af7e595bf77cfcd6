/*
 * Manages one friend, identified by the intent extras fuid, id and frid, with a blacklist switch
 * and a delete button. On start it asks the IM SDK whether fuid is blacklisted, stores 1 or 0 in
 * blacklist, and sets the toggle to match. Each flip calls pulltheblack, which adds or removes
 * according to that field and then sets the toggle to the real outcome. Deletion needs
 * confirmation and a network connection, then posts token, fuid and id to the server. On success
 * it clears the IM conversation and messages, may delete the local friend row by frid, and
 * finishes this screen and the friend details screen.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.FriendDataEvent;
import com.selnelix.deliwallet.utils.CommomDialog;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.zcw.togglebutton.ToggleButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BlacklistActivity extends BaseActivity implements View.OnClickListener {


    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private Button deletefriend;
    private List<FriendBean> friends;
    private ToggleButton togglebtn;
    private List<Login> logbean;
    private String token, id, fuid;
    private Dialog mWeiboDialog;
    /**
     * 1 when fuid is in the IM blacklist, 0 otherwise. It is set by blackliststate and changed
     * only when an add or remove succeeds.
     */
    private int blacklist;
    /**
     * Local primary key of the friend row; it is 0 when the frid extra is absent.
     */
    private Long frid;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_blacklist);
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        friends = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        // Throws if no login row is stored.
        token = logbean.get(0).getToken();
        Intent intent = getIntent();
        fuid = intent.getStringExtra("fuid");
        id = intent.getStringExtra("id");
        frid = intent.getLongExtra("frid",0);
        Log.e("TAG","Longfrid"+frid);
        Log.e("TAG", "id" + id);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("好友详情");
        tv_header_title.setText("黑名单");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        deletefriend = (Button) findViewById(R.id.btn_deletefriend);
        deletefriend.setOnClickListener(this);

        togglebtn = (ToggleButton) findViewById(R.id.tv_togglebtn);
        // The query is asynchronous, so until it answers, blacklist keeps its default 0 and a flip
        // would try to add.
        blackliststate();
        togglebtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Both branches call pulltheblack, so the toggle's new state is ignored and the
                // stored blacklist value alone decides the direction.
                if (blacklist == 1) {
                    pulltheblack();
                } else if (blacklist == 0) {
                    pulltheblack();
                }
            }
        });
    }

    /*
 校验该用户是否在黑名单中
  */
    public void blackliststate() {
        // On error nothing is updated, so blacklist and the toggle keep their previous values.
        RongIM.getInstance().getBlacklistStatus(fuid, new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus blacklistStatus) {
                if (blacklistStatus == RongIMClient.BlacklistStatus.IN_BLACK_LIST) {
                    Log.e("TAG", "状态为黑名单");
                    blacklist = 1;
                    togglebtn.setToggleOn();
                } else {
                    blacklist = 0;
                    togglebtn.setToggleOff();
                    Log.e("TAG", "状态为白名单");
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /*
    切换黑名单状态:已在黑名单则移除,否则拉入黑名单
     */
    public void pulltheblack() {
        // Example: with blacklist 1 a flip calls removeFromBlacklist. Success sets blacklist to 0
        // and the toggle off; failure turns the toggle back on, undoing the user's flip.
        if (blacklist == 1) {
            RongIM.getInstance().removeFromBlacklist(fuid, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    blacklist = 0;
                    ToastUtils.showToast(BlacklistActivity.this, "移除黑名单成功");
                    togglebtn.setToggleOff();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtils.showToast(BlacklistActivity.this, "移除黑名单失败");
                    togglebtn.setToggleOn();
                }
            });
        } else if (blacklist == 0) {
            // Mirror of the remove branch: success sets blacklist to 1, and failure turns the
            // toggle back off.
            RongIM.getInstance().addToBlacklist(fuid, new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    blacklist = 1;
                    ToastUtils.showToast(BlacklistActivity.this, "加入黑名单成功");
                    togglebtn.setToggleOn();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtils.showToast(BlacklistActivity.this, "加入黑名单失败");
                    togglebtn.setToggleOff();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_deletefriend:
                // Runs only on confirm. When offline the dialog stays open and only a toast is
                // shown.
                new CommomDialog(this, R.style.dialog, "是否确认删除好友,删除好友将同时清空聊天记录", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            if (DialogUtils.isNetworkConnected(BlacklistActivity.this)) {
                                dialog.dismiss();
                                DeleteFriend();
                            } else {
                                ToastUtils.showToast(BlacklistActivity.this, "当前网络不可用");
                            }
                        }
                    }
                }).setTitle("操作确认").show();
                break;
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    /*
    删除好友接口
     */
    private void DeleteFriend() {

        // Kept in a field so every callback branch can close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String deletefriend = "https://demo.payapp.example/securtypay/api/friend/deleteFriend";
        RequestParams params = new RequestParams(deletefriend);

        params.addBodyParameter("token", token);
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("id", id);
        Log.e("TAG", "fuid" + fuid);
        Log.e("TAG", "id" + id);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "删除好友" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 counts as success; any other code shows the server's msg.
                    if (retcode == 2000) {
                        ToastUtils.showToast(BlacklistActivity.this, msg);
                        Log.e("TAG", "删除好友融云需要的fuid" + fuid);
                        // The local row is deleted and a FriendDataEvent posted only after this
                        // removal succeeds, and only if the friend list loaded at startup was
                        // non-empty.
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, fuid, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Log.e("TAG", "执行了删除会话列表方法" + aBoolean);
                                if (!friends.isEmpty()) {
                                    // Deletes by the frid extra, which is 0 when that extra was
                                    // absent.
                                    MyApplication.getDaoInstant().getFriendBeanDao().deleteByKey(frid);
                                    FriendDataEvent friendDataEvent = new FriendDataEvent();
                                    EventBus.getDefault().post(friendDataEvent);
                                }
                            }
                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                DialogUtils.closeDialog(mWeiboDialog);
                            }
                        });

                        // Started right after removeConversation without waiting for it; its
                        // outcome only shows a toast.
                        RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, fuid, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                ToastUtils.showToast(BlacklistActivity.this, "清除成功");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                                ToastUtils.showToast(BlacklistActivity.this, "清除失败");
                            }
                        });
                        // The dialog closes and both screens finish as soon as the two IM calls
                        // are started, so their callbacks may run after this activity has
                        // finished.
                        DialogUtils.closeDialog(mWeiboDialog);

                        // Also finishes the friend details screen through its static instance, so
                        // going back does not return to the deleted friend.
                        if (FrienddetailsActivity.instance != null) FrienddetailsActivity.instance.finish();
                        finish();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(BlacklistActivity.this, msg);
                    }
                } catch (JSONException e) {
                    // On a JSON error the dialog is closed but no message is shown.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server failure: the dialog is closed and a delete-failure toast is
                // shown.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(BlacklistActivity.this, "删除好友失败");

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
