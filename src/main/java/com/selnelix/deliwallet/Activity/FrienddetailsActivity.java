/*
 * Shows one friend's profile, starting from a SortModel passed in the intent extras under
 * "dataBean" and then replacing it with server data. Each time the screen resumes it posts the
 * login token and the friend's fuid to the friend-detail endpoint and parses the reply with Gson.
 * It hands the result to mHandler, which repaints the views, writes the fresh fields into the
 * stored FriendBean, posts a FriendDataEvent and refreshes the RongIM user cache. initlisteners
 * reads dataBean, so it depends on inintview having run first. Taps open the image viewer, the
 * remark editor (request 3, result 555), chat clearing, a private chat or the blacklist screen.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Detaails;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.SortModel;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.FriendDataEvent;
import com.selnelix.deliwallet.imagview.ImgActivity;
import com.selnelix.deliwallet.utils.CommomDialog;
import com.selnelix.deliwallet.utils.DialogUtils;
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
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FrienddetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    /**
     * Set in inintview and cleared in onDestroy only while it still points at this activity, so an
     * older instance's teardown cannot null out a newer one.
     */
    public static FrienddetailsActivity instance = null;
    private LinearLayout chatrecords, modifyremarks;
    private Detaails detaails;
    private TextView nickname, usernumber, tv_names;
    private XCRoundRectImageView headpic;
    private Button sendmessage;
    /**
     * Only the first row's token is read, in viewFriendDetail, so at least one stored login is
     * required.
     */
    private List<Login> loginbean;
    /**
     * The data list from the latest successful reply; only element 0 is ever read.
     */
    private List<Detaails.DataBean> upDate;
    /**
     * A new loading dialog is created at the start of every request. It is closed after the
     * handler applies the data, on a non-2000 code, on a JSON parse failure and in onError.
     */
    private Dialog mWeiboDialog;
    private List<FriendBean> friend;
    /**
     * The friend passed in by the caller; its fuid, frid, id, remark and headPic drive the
     * request, the chat and the blacklist navigation, and it must be non-null from initlisteners
     * onward.
     */
    private SortModel dataBean;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_frienddetails);
        instance = this;
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Loaded once here; the handler only checks it for emptiness before looking up the single
        // row by frid.
        friend = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        Intent intent = getIntent();
        // getExtras() is null when the intent carries no extras, and the cast expects a SortModel
        // stored with putExtra as a Serializable.
        dataBean = (SortModel) intent.getExtras().getSerializable("dataBean");
        Log.e("TAG", "接受到的Sortmodel" + dataBean);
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
        Glide.with(this).load(dataBean.getHeadPic()).error(R.drawable.touxiang).into(headpic);
        Log.e("TAG", "好友详情"+dataBean.getHeadPic());
        nickname.setText(dataBean.getNickName());
        usernumber.setText("账号:" + dataBean.getUserName());
        tv_names.setText(dataBean.getRemark());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume means that returning from ModifyRemarksActivity or
        // BlacklistActivity fetches fresh data and rebuilds the loading dialog.
        viewFriendDetail();  //刷新页面的时候去重新获取数据请求网络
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
                intent.putExtra("img", dataBean.getHeadPic());
                Log.e("TAG", "查看大图" + dataBean.getHeadPic());
                startActivity(intent);
                break;
            case R.id.ll_modifyremarks:
                Intent intent1 = new Intent(this, ModifyRemarksActivity.class);
                intent1.putExtra("fuid", dataBean.getFuid());
                // Request code 3 is matched in onActivityResult together with result code 555.
                startActivityForResult(intent1, 3);
                break;
            case R.id.ll_chatrecords:
                new CommomDialog(this, R.style.dialog, "您确定删除此聊天记录？", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Clears the locally stored private conversation keyed by the friend's
                            // fuid. The toast reports the callback's outcome, while the dialog is
                            // dismissed right away without waiting for it.
                            RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, dataBean.getFuid(), new RongIMClient.ResultCallback<Boolean>() {
                                @Override
                                public void onSuccess(Boolean aBoolean) {
                                    ToastUtils.showToast(FrienddetailsActivity.this, "清除成功");
                                }

                                @Override
                                public void onError(RongIMClient.ErrorCode errorCode) {
                                    ToastUtils.showToast(FrienddetailsActivity.this, "清除失败");
                                }
                            });
                            dialog.dismiss();
                        }
                    }
                }).setTitle("操作确认").show();
                break;
            case R.id.btn_sendmessage:
                // The null check covers only the next statement; the following RongIM calls assume
                // an instance exists.
                if (RongIM.getInstance() != null)
                    RongIM.getInstance().setMessageAttachedUserInfo(false);

                if (dataBean != null) {
                    // The friend's remark, not the nickname, is cached as the display name so that
                    // the chat shows the remark.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(dataBean.getFuid(),dataBean.getRemark(), Uri.parse(dataBean.getHeadPic())));
                }
                RongIM.getInstance().startPrivateChat(FrienddetailsActivity.this, dataBean.getFuid(), dataBean.getRemark());
                break;
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right:
                // fuid, id and frid are all forwarded so the blacklist screen can act on this
                // friendship record.
                Intent intentblack = new Intent(FrienddetailsActivity.this, BlacklistActivity.class);
                intentblack.putExtra("fuid", dataBean.getFuid());
                intentblack.putExtra("id", dataBean.getId());
                intentblack.putExtra("frid",dataBean.getFrid());
                Log.e("TAG", "传递过去的删除好友id"+dataBean.getId());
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
        mWeiboDialog = DialogUtils.createLoadingDialog(FrienddetailsActivity.this, "加载中...");//加载等待界面
        String url = "https://demo.paysite.example/securtypay/api/friend/viewFriendDetail";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        // The token comes from the first stored login; fuid selects which friend the server
        // describes.
        params.addBodyParameter("fuid", dataBean.getFuid());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "查看好友详情接口返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 is the only success code handled; for any other code the server's msg
                    // is shown as a toast and the dialog is closed.
                    if (retcode == 2000) {
                        detaails = new Gson().fromJson(result, Detaails.class);
                        // The Message is passed directly to handleMessage instead of being queued,
                        // so case 1 runs synchronously inside onSuccess.
                        android.os.Message msgs = android.os.Message.obtain();
                        msgs.what = 1;//消息标识
                        msgs.obj = detaails;
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);//关闭加载等待界面
                        ToastUtils.showToast(FrienddetailsActivity.this, msg);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);//关闭加载等待界面
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Every failure, whatever its type, closes the dialog and shows the same
                // network-unavailable toast.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(FrienddetailsActivity.this, "当前网络不可用");
            }

            // Cancellation and completion do nothing here, so the dialog is closed only on the
            // onSuccess and onError paths.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }
    /**
     * 处理业务逻辑
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Detaails detaails = (Detaails) msg.obj;
                    upDate = detaails.getData();

                    Glide.with(FrienddetailsActivity.this).load(detaails.getData().get(0).getHeadPic())
                            .error(R.drawable.touxiang).into(headpic);
                    nickname.setText(detaails.getData().get(0).getNickName());
                    usernumber.setText("账号:" + detaails.getData().get(0).getUserName());
                    tv_names.setText(detaails.getData().get(0).getRemark());
                    // If no friends are stored the database step is skipped; otherwise the row is
                    // loaded by its frid key, and nothing is written when that key has no row.
                    if(!friend.isEmpty()){
                        FriendBean friendBean = MyApplication.getDaoInstant().getFriendBeanDao().load(dataBean.getFrid());
                        if (friendBean != null) {
                            friendBean.setUserName(upDate.get(0).getUserName());
                            friendBean.setHeadPic(upDate.get(0).getHeadPic());
                            friendBean.setNickName(upDate.get(0).getNickName());
                            friendBean.setRemark(upDate.get(0).getRemark());
                            friendBean.setFuid(upDate.get(0).getFuid());
                            MyApplication.getDaoInstant().getFriendBeanDao().update(friendBean);
                            // The event is posted only after a stored row was actually updated,
                            // telling subscribers that friend data changed.
                            FriendDataEvent friendDataEvent = new FriendDataEvent();
                            EventBus.getDefault().post(friendDataEvent);
                        }
                    }
                    // The chat cache is refreshed with the server's remark and avatar whether or
                    // not a local row was found.
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(upDate.get(0).getFuid(), upDate.get(0).getRemark(), Uri.parse(upDate.get(0).getHeadPic())));
                    DialogUtils.closeDialog(mWeiboDialog);//关闭加载等待界面
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 3/555 pair is handled; the new remark changes just the text view, and the next
        // resume fetch replaces it with the server's value.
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
