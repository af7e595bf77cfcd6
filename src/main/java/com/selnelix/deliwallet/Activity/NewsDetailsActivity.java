/*
 * Shows the profile of a chat contact or of the signed-in user, passed in as an IM UserInfo under
 * the extra "dataBean". When its id matches the stored login's uid, the screen shows the local
 * login record and hides the blacklist and clear-chat controls; otherwise those controls are
 * shown. In both cases viewFriendDetail posts the token and the contact's id. A success reply
 * flows through mHandler, which updates the views, refreshes the matching FriendBean row, posts a
 * FriendDataEvent and refreshes the IM user-info cache. Taps open the large avatar, clear the
 * private conversation after confirmation, or open the blacklist screen.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qianmo.greendaotest.gen.FriendBeanDao;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Detaails;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.FriendDataEvent;
import com.selnelix.deliwallet.imagview.ImgActivity;
import com.selnelix.deliwallet.utils.CommomDialog;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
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
 * 消息界面,聊天界面详情
 */

public class NewsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Contact passed in by the caller; its user id is the fuid for the detail request, the
     * blacklist screen and the private conversation, and its portrait URI feeds the big-image
     * view.
     */
    private UserInfo dataBean;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    private XCRoundRectImageView headpic;
    private TextView nickname;
    private TextView usernumber;
    private LinearLayout chatrecords;  //清空聊天
    /**
     * Only the first row is read; it supplies the token and the uid compared with the contact's
     * id.
     */
    private List<Login> loginbean;
    private TextView tv_left_banck;
    private TextView tv_header_title;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_newsdetails);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        //接收上个界面传值
        Intent intent = getIntent();
        // getExtras() throws if the intent carries no extras; a missing "dataBean" gives null,
        // which then fails at the id comparison in initlisteners.
        dataBean = intent.getExtras().getParcelable("dataBean");


    }

    @Override
    protected void initlisteners() {
        tv_left_banck= (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title= (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("好友");
        tv_header_title.setText("好友详情");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        iv_header_right.setOnClickListener(this);
        ll_left_banck.setOnClickListener(this);
        headpic = (XCRoundRectImageView) findViewById(R.id.riv_headpic);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        usernumber = (TextView) findViewById(R.id.tv_usernumber);
        chatrecords = (LinearLayout) findViewById(R.id.ll_chatrecords);
        // This comparison decides between viewing oneself and viewing a friend; for example,
        // opening one's own avatar hides the more button and the clear-chat row.
        if (dataBean.getUserId().equals(loginbean.get(0).getUid())) {
            iv_header_right.setVisibility(View.GONE);
            chatrecords.setVisibility(View.GONE);
            //显示自己的信息
            Glide.with(this).load(loginbean.get(0).getHead_pic()).error(R.drawable.touxiang).into(headpic);
            nickname.setText(loginbean.get(0).getNickname());
            usernumber.setText("账号:" + loginbean.get(0).getUser_name());
        } else {
            //清空聊天记录
            chatrecords.setVisibility(View.VISIBLE);
            iv_header_right.setVisibility(View.VISIBLE);
            iv_header_right.setImageResource(R.mipmap.more_dot);//朋友

        }
        chatrecords.setOnClickListener(this);
        headpic.setOnClickListener(this);
        // Called in both branches, so even one's own profile is then overwritten by the server's
        // detail reply.
        viewFriendDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_headpic:
                  Intent intent=new Intent(this, ImgActivity.class);
                    // getPortraitUri must be non-null here, since toString is called on it.
                    intent.putExtra("img",dataBean.getPortraitUri().toString());
                Log.e("TAG","传递的大图地址"+dataBean.getPortraitUri());
                    startActivity(intent);
                break;
            case R.id.ll_chatrecords:
                //清空聊天记录
                new CommomDialog(this, R.style.dialog, "您确定删除此聊天记录？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            //清空聊天记录
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE,dataBean.getUserId(),new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    ToastUtils.showToast(NewsDetailsActivity.this,"清除成功");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast(NewsDetailsActivity.this,"清除失败");
                                }
                            });
                            dialog.dismiss();
                        }
                    }
                }).setTitle("操作确认").show();
                break;
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right:
                //加入黑名单
                Intent intentblack = new Intent(this, BlacklistActivity.class);
                intentblack.putExtra("fuid", dataBean.getUserId());
                intentblack.putExtra("id", loginbean.get(0).getUid());
                startActivity(intentblack);
                break;
        }
    }


    //查看好友详情接口
    private void viewFriendDetail() {
        // No loading dialog is shown here; failures show only a toast, and a malformed reply is
        // only logged.
        String url = "https://demo.wallet.example/securtypay/api/friend/viewFriendDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("fuid", dataBean.getUserId());

        Log.e("TAG", "fuid" + dataBean.getUserId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "查看好友详情接口返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        detaails = new Gson().fromJson(result, Detaails.class);
                        //发消息
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = detaails;
                        // handleMessage is called directly, so the views are updated inside this
                        // callback.
                        mHandler.handleMessage(msgs);
                    } else {
                        ToastUtils.showToast(NewsDetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e("TAG", "查看好友详情接口失败", ex);
                ToastUtils.showToast(NewsDetailsActivity.this, "获取好友详情失败");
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
     * Last parsed detail reply; the handler reads the copy carried in the message, not this field.
     */
    private Detaails detaails;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Detaails detaails = (Detaails) msg.obj;
                    // Reads only the first data entry, so an empty data list throws here; inside
                    // this method dataBean is this entry, not the UserInfo field.
                    Detaails.DataBean dataBean = detaails.getData().get(0);
                    Glide.with(NewsDetailsActivity.this).load(dataBean.getHeadPic()).error(R.drawable.touxiang).into(headpic);
                    // The remark, not the nickname, is shown in the name slot.
                    nickname.setText(dataBean.getRemark());
                    usernumber.setText("账号:" + dataBean.getUserName());
                    //修改本地数据库
                    List<FriendBean> list = MyApplication.getDaoInstant().getFriendBeanDao().queryBuilder().where(FriendBeanDao.Properties.Fuid.eq(dataBean.getFuid())).list();
                    // The local row is updated only when exactly one FriendBean has this fuid;
                    // with none or with duplicates the table is left as is, but the event below is
                    // still posted.
                    if (!list.isEmpty() && list.size() == 1) {
                        FriendBean friendBean = list.get(0);
                        friendBean.setRemark(dataBean.getRemark());
                        friendBean.setFuid(dataBean.getFuid());
                        friendBean.setNickName(dataBean.getNickName());
                        friendBean.setHeadPic(dataBean.getHeadPic());
                        friendBean.setUserName(dataBean.getUserName());
                        MyApplication.getDaoInstant().getFriendBeanDao().update(friendBean);

                    }
                    FriendDataEvent friendDataEvent = new FriendDataEvent();
                    EventBus.getDefault().post(friendDataEvent);
                    //刷新缓存
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(dataBean.getFuid(), dataBean.getRemark(), Uri.parse(dataBean.getHeadPic())));
                    break;
            }
        }
    };
}
