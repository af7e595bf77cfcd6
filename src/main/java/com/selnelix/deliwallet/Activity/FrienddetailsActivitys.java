/*
 * Shows one friend's profile built from separate string extras (img, name, number, fuid, remark,
 * id), then fetches server details once, when the listeners are set up. A successful reply
 * repaints the views directly in onSuccess. It then updates the stored FriendBean found by fuid,
 * posts a FriendDataEvent and refreshes the RongIM cache with the nickname. The send-message
 * button uses the parsed reply when one exists and falls back to the intent values before that. No
 * loading dialog is shown, and a changed remark returns through onActivityResult.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrienddetailsActivitys extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    /**
     * Assigned in inintview; onDestroy clears it only when it still refers to this activity.
     */
    public static FrienddetailsActivitys instance = null;
    private LinearLayout chatrecords, modifyremarks;
    /**
     * getStringExtra yields null for any key the caller did not supply, so each of these fields
     * may be null.
     */
    private String img; //头像
    private String name; //姓名
    private String number; //账号
    private String fuid; //好友id
    private String remark; //备注
    /**
     * Only forwarded to the blacklist screen.
     */
    private String id;
    private TextView nickname, usernumber, tv_names;
    /**
     * Stays null until a reply with retcode 2000 is parsed; the send-message branch uses this to
     * choose its data source.
     */
    private Detaails detaails;
    private XCRoundRectImageView headpic;
    private Button sendmessage;
    private List<Login> loginbean;
    /**
     * The data list of the parsed reply; only element 0 is read.
     */
    private List<Detaails.DataBean> upDate;
    private List<FriendBean> friend;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_frienddetails);
        instance = this;
        // The first login row's token authenticates the detail request.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        friend = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        Intent intent = getIntent();
        img = intent.getStringExtra("img");
        name = intent.getStringExtra("name");
        number = intent.getStringExtra("number");
        fuid = intent.getStringExtra("fuid");
        remark = intent.getStringExtra("remark");
        id = intent.getStringExtra("id");
    }

    @Override
    protected void initlisteners() {
        //布局初始化控件信息
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("好友");
        tv_header_title.setText("好友详情");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.more_dot);
        ll_left_banck.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);
        headpic = (XCRoundRectImageView) findViewById(R.id.riv_headpic);
        nickname = (TextView) findViewById(R.id.tv_nickname);
        usernumber = (TextView) findViewById(R.id.tv_usernumber);
        tv_names = (TextView) findViewById(R.id.tv_names);
        chatrecords = (LinearLayout) findViewById(R.id.ll_chatrecords);
        sendmessage = (Button) findViewById(R.id.btn_sendmessage);
        modifyremarks = (LinearLayout) findViewById(R.id.ll_modifyremarks);
        //注册一个按钮的点击事件
        chatrecords.setOnClickListener(this);
        sendmessage.setOnClickListener(this);
        modifyremarks.setOnClickListener(this);
        headpic.setOnClickListener(this);
        //将接受到的数据设置到控件上
        Glide.with(this).load(img).error(R.drawable.touxiang).into(headpic);
        nickname.setText(name);
        usernumber.setText("账号:" + number);
        tv_names.setText(remark);
        // Called after the views are bound because the callback writes into them. It is not
        // repeated on resume, so later remark changes arrive only through onActivityResult.
        viewFriendDetail();

    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.riv_headpic:
                //查看大图
                Intent intent = new Intent(this, ImgActivity.class);
                intent.putExtra("img", img);
                startActivity(intent);

                break;
            case R.id.ll_modifyremarks:
                Intent intent1 = new Intent(this, ModifyRemarksActivity.class);
                intent1.putExtra("fuid", fuid);
                startActivityForResult(intent1, 3);
                break;
            case R.id.ll_chatrecords:
                new CommomDialog(this, R.style.dialog, "您确定删除此聊天记录？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, fuid, new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    ToastUtils.showToast(FrienddetailsActivitys.this, "清除成功");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast(FrienddetailsActivitys.this, "清除失败");
                                }

                            });
                            dialog.dismiss();
                        }
                    }
                }).setTitle("操作确认").show();
                break;
            case R.id.btn_sendmessage:
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().setMessageAttachedUserInfo(false);
                if (detaails == null) {
                    RongIM.getInstance().startPrivateChat(FrienddetailsActivitys.this, fuid, remark);
                    break;
                }

                // Although this checks the intent's img, the cached user entry is built entirely
                // from the reply's first element.
                if (img != null) {

                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(detaails.getData().get(0).getFuid(), detaails.getData().get(0).getRemark(), Uri.parse(detaails.getData().get(0).getHeadPic())));
                }
                // The chat is opened with the reply's fuid and remark, so it reflects the server
                // data.
                RongIM.getInstance().startPrivateChat(FrienddetailsActivitys.this, detaails.getData().get(0).getFuid(), detaails.getData().get(0).getRemark());
                break;

            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right:
                Intent intentblack = new Intent(FrienddetailsActivitys.this, BlacklistActivity.class);
                intentblack.putExtra("fuid", fuid);
                intentblack.putExtra("id", id);
                // Looks up the stored friend by fuid to forward its frid. greenDAO's unique()
                // returns null when no row matches and expects at most one match.
                intentblack.putExtra("frid", MyApplication.getDaoInstant().getFriendBeanDao().queryBuilder().where(FriendBeanDao.Properties.Fuid.eq(fuid)).unique().getFrid());
                startActivity(intentblack);
                break;
            default:
                break;
        }
    }

    /**
     * 查看好友详情
     **/
    private void viewFriendDetail() {

        String url = "https://demo.paysite.example/securtypay/api/friend/viewFriendDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        // fuid comes from the intent; without it the server has no friend to describe.
        params.addBodyParameter("fuid", fuid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "查看好友详情接口返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 is the success code; any other code shows the server's msg as a toast
                    // and leaves the intent data on screen.
                    if (retcode == 2000) {
                        detaails = new Gson().fromJson(result, Detaails.class);
                        upDate = detaails.getData();
                        Glide.with(FrienddetailsActivitys.this).load(detaails.getData().get(0).getHeadPic()).error(R.drawable.touxiang).into(headpic);
                        nickname.setText(detaails.getData().get(0).getNickName());
                        usernumber.setText("账号:" + detaails.getData().get(0).getUserName());
                        tv_names.setText(detaails.getData().get(0).getRemark());
                        // The stored row is matched by fuid here, and when none exists the
                        // database write and the event are skipped.
                        FriendBean shop = MyApplication.getDaoInstant().getFriendBeanDao().queryBuilder().where(FriendBeanDao.Properties.Fuid.eq(fuid)).unique();
                        if(shop != null){
                            shop.setHeadPic(upDate.get(0).getHeadPic());
                            shop.setNickName(upDate.get(0).getNickName());
                            shop.setRemark(upDate.get(0).getRemark());
                            shop.setFuid(upDate.get(0).getFuid());
                            shop.setUserName(upDate.get(0).getUserName());
                            // Subscribers are notified through FriendDataEvent only after a row
                            // was updated.
                            MyApplication.getDaoInstant().getFriendBeanDao().update(shop);
                            FriendDataEvent friendDataEvent = new FriendDataEvent();
                            EventBus.getDefault().post(friendDataEvent);
                        }
                        // The cache is refreshed even when no local row existed, using the
                        // nickname as the display name rather than the remark.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(upDate.get(0).getFuid(), upDate.get(0).getNickName(),Uri.parse(upDate.get(0).getHeadPic())));
                    } else {
                        ToastUtils.showToast(FrienddetailsActivitys.this, msg);
                    }
                } catch (JSONException e1) {
                    // A malformed reply is only logged; the screen keeps the intent values and
                    // detaails may already be set if parsing failed after Gson.
                    e1.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every failure, whatever its cause, shows this one toast.
                ToastUtils.showToast(FrienddetailsActivitys.this, "获取好友详情失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with result 555 carries the new remark, which updates only the text view.
        if (requestCode == 3 && resultCode == 555) {
            String remarks = data.getExtras().getString("remark");
            tv_names.setText(remarks);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) {
            instance = null;
        }
    }
}
