/*
 * Shows one chat group's details screen and lets the group owner change the group through a remote
 * API and the RongIM chat client. inintview loads the stored login rows and configures the shared
 * ImagePicker. initlisteners wires the views, reads the do-not-disturb state, and then posts
 * getGroupInfo, whose result fills groupdata and decides which owner-only rows are shown. Owner
 * actions (picture, name, removing members, transferring ownership, the join-ban toggle) check
 * groupdata against the first login row. Their results come back through onActivityResult, which
 * reloads the group or updates the name. Every request opens a loading dialog held in the single
 * mWeiboDialog field and closes it when it ends.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;
import com.selnelix.deliwallet.Activity.crop.GlideImageLoader;
import com.selnelix.deliwallet.Activity.groupchat.switchbutton.SelectableRoundedImageView;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.GroupInfo;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.UpdataInfo;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgActivity;
import com.selnelix.deliwallet.utils.CommomDialog;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.zcw.togglebutton.ToggleButton;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

public class GroupdetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck, ll_popup, ll_group_port, ll_group_name;
    private PopupWindow pop;
    /**
     * Request code shared by the camera picker and by SelectFriendsActivity from the grid's add
     * cell. onActivityResult tells them apart by result code: ImagePicker.RESULT_CODE_ITEMS means
     * an image came back, 666 means members were added.
     */
    private static final int REQUEST_CODE_SELECT = 100;
    /**
     * Same value as the request code for RemoveGroupActivity, so onActivityResult separates the
     * gallery result (RESULT_CODE_ITEMS) from the removal result (888) by result code alone.
     */
    private static final int IMAGE_PICKER = 101;
    private DemoGridView mGridView;
    private SelectableRoundedImageView group_header;
    private Button sendmessage, group_quit;
    private String groupid, groupname;
    /**
     * Read by GridAdapter to decide whether it appends one extra cell (add) or two (add and
     * delete). It starts false and the shown code doesn't change it.
     */
    private boolean isCreated = false;
    private TextView group_name;
    private ToggleButton message_disturb, tv_togglebtn;
    private RelativeLayout group_member_size_item, group_remove, change_groupmain, allowed_Intogroup;
    /**
     * Member list from the latest getGroupInfo response, handed to a fresh GridAdapter each time
     * the group loads.
     */
    private List<GroupInfo.DataBean.GroupMemberListBean> groupInfodata;
    /**
     * One slot shared by every request's loading dialog. A request started while another is
     * running replaces the reference, so a later closeDialog acts on the newer dialog.
     */
    private Dialog mWeiboDialog;
    /**
     * Null until the first successful getGroupInfo. Every owner check and the header tap test it
     * for null, so those actions do nothing or show the owner-only toast until the data arrives.
     */
    private GroupInfo.DataBean groupdata;
    /**
     * Stored login rows. Element 0 is taken as the current user everywhere: its user_name for
     * owner checks and its token for authenticated requests. The list must hold at least one row
     * when this screen opens.
     */
    private List<Login> loginbean;
    /**
     * Mirrors the RongIM notification setting for this group: 1 means do-not-disturb is on, 0
     * means notifications are on. It is set by Status and flipped only in pulltheblack's success
     * callbacks.
     */
    private int blacklist;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_groupdetails);
        // Loaded before anything else because the log line below and every later request read
        // element 0.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Log.e("TAG", "qun" + loginbean.get(0).getUser_name());
        // groupid and groupname come from the launching intent and stay null without those extras.
        // Every request and the RongIM calls then use that null id.
        Intent intent = getIntent();
        if (intent != null) {
            groupid = intent.getStringExtra("groupid");
            groupname = intent.getStringExtra("groupname");
        }
        // ImagePicker is a process-wide singleton, so these settings stay in effect for any later
        // picker launch in the app. Single selection with crop gives exactly one 1080×1080
        // rectangular image, which onActivityResult reads as images.get(0).
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setMultiMode(false);
        imagePicker.setImageLoader(new GlideImageLoader());   //设置图片加载器
        imagePicker.setShowCamera(false);                      //显示拍照按钮
        imagePicker.setCrop(true);                            //允许裁剪（单选才有效）
        imagePicker.setSaveRectangle(true);                   //是否按矩形区域保存
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setFocusWidth(1080);                      //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(1080);                     //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        imagePicker.setOutPutX(1080);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(1080);
    }


    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText(groupname);
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        tv_togglebtn = (ToggleButton) findViewById(R.id.tv_togglebtn);
        message_disturb = (ToggleButton) findViewById(R.id.message_disturb);
        ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
        ll_group_port = (LinearLayout) findViewById(R.id.ll_group_port);
        group_member_size_item = (RelativeLayout) findViewById(R.id.group_member_size_item);
        group_remove = (RelativeLayout) findViewById(R.id.group_remove);
        change_groupmain = (RelativeLayout) findViewById(R.id.change_groupmain);
        allowed_Intogroup = (RelativeLayout) findViewById(R.id.allowed_Intogroup);
        group_member_size_item.setOnClickListener(this);
        group_remove.setOnClickListener(this);
        change_groupmain.setOnClickListener(this);
        mGridView = (DemoGridView) findViewById(R.id.gridview);
        group_name = (TextView) findViewById(R.id.group_name);
        group_header = (SelectableRoundedImageView) findViewById(R.id.group_header);
        sendmessage = (Button) findViewById(R.id.sendmessage);
        group_quit = (Button) findViewById(R.id.group_quit);
        group_quit.setOnClickListener(this);
        sendmessage.setOnClickListener(this);
        ll_group_port.setOnClickListener(this);
        ll_group_name.setOnClickListener(this);
        group_header.setOnClickListener(this);
        // Reads the current notification state first, so message_disturb and blacklist match
        // RongIM before the user can tap the toggle.
        Status();
        // Turning the join-ban toggle on sends groupStatus "1" and turning it off sends "0". If
        // the request fails, Prohibition moves the toggle back.
        tv_togglebtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (on == true) {
                    String statecode = "1";
                    Prohibition(statecode);
                } else {
                    String statecode = "0";
                    Prohibition(statecode);
                }
            }
        });
        // Both branches make the same call. pulltheblack itself reads blacklist to choose the
        // direction, so the toggle's new position doesn't matter here. Any blacklist value other
        // than 0 or 1 makes no call.
        message_disturb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (blacklist == 1) {
                    pulltheblack();
                } else if (blacklist == 0) {
                    pulltheblack();
                }
            }
        });
        // Loads the group last, after every view is bound, because the handler that applies the
        // response writes to these views.
        getGroupInfo(groupid);
    }

    /**
     * Queries RongIM for this group's notification setting and sets both blacklist and the toggle
     * from the answer. Any status other than DO_NOT_DISTURB counts as notifications on.
     */
    public void Status() {
        RongIM.getInstance().getRongIMClient().getConversationNotificationStatus(Conversation.ConversationType.GROUP, groupid, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
            @Override
            public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                if (conversationNotificationStatus == Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
                    Log.e("TAG", "状态为免打扰");
                    blacklist = 1;
                    message_disturb.setToggleOn();
                } else {
                    blacklist = 0;
                    message_disturb.setToggleOff();
                    Log.e("TAG", "状态未开启免打扰");
                }
            }

            // On error nothing changes: blacklist keeps its current value (0 on first load) and
            // the toggle keeps its state.
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Switches do-not-disturb to the opposite of blacklist. blacklist, the toggle and the toast
     * change only in the success callback. After an error blacklist is unchanged, so the next tap
     * tries the same direction again.
     */
    public void pulltheblack() {
        if (blacklist == 1) {
            RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupid, Conversation.ConversationNotificationStatus.NOTIFY, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    Log.e("TAG", "关闭消息免打扰");
                    blacklist = 0;
                    ToastUtils.showToast(GroupdetailsActivity.this, "关闭消息免打扰");
                    message_disturb.setToggleOff();
                }

                // The toggle is not reset here, so after a failure it can show a state that
                // differs from blacklist until Status runs again.
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtils.showToast(GroupdetailsActivity.this, "关闭失败");
                }
            });
        } else if (blacklist == 0) {
            // Turning do-not-disturb on goes through getRongIMClient(), while turning it off above
            // calls RongIM directly. Both pass a result callback that sets blacklist to the new
            // state.
            RongIM.getInstance().getRongIMClient().setConversationNotificationStatus(Conversation.ConversationType.GROUP, groupid, Conversation.ConversationNotificationStatus.DO_NOT_DISTURB, new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {

                @Override
                public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                    Log.e("TAG", "打开消息免打扰");
                    blacklist = 1;
                    ToastUtils.showToast(GroupdetailsActivity.this, "打开消息免打扰");
                    message_disturb.setToggleOn();
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    ToastUtils.showToast(GroupdetailsActivity.this, "打开失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Every case except member list, header view, send message, quit and back is owner-only.
        // Owner means groupdata.getGroupMaster() equals the first login row's user_name.
        switch (v.getId()) {

            case R.id.group_member_size_item:
                Intent intent = new Intent(GroupdetailsActivity.this, GroupmembersAllActivity.class);
                intent.putExtra("groupid", groupid);
                startActivity(intent);
                break;
            case R.id.group_remove:
                // Removal results come back with request code 101 and result code 888, and then
                // the group is reloaded.
                if (groupdata != null && groupdata.getGroupMaster().equals(loginbean.get(0).getUser_name())) {
                    Intent intentremove = new Intent(GroupdetailsActivity.this, RemoveGroupActivity.class);
                    intentremove.putExtra("groupid", groupid);
                    startActivityForResult(intentremove, 101);
                } else {
                    ToastUtils.showToast(GroupdetailsActivity.this, "只有群主有此权限");
                }
                break;
            case R.id.change_groupmain:
                // Ownership transfer results come back with request code 102 and result code 999,
                // and then the group is reloaded. The member list and the visible owner rows
                // change with that reload.
                if (groupdata != null && groupdata.getGroupMaster().equals(loginbean.get(0).getUser_name())) {
                    Intent intentremove = new Intent(GroupdetailsActivity.this, ChangeGroupMainActivity.class);
                    intentremove.putExtra("groupid", groupid);
                    startActivityForResult(intentremove, 102);
                } else {
                    ToastUtils.showToast(GroupdetailsActivity.this, "只有群主有此权限");
                }
                break;
            case R.id.ll_group_port://点击头像
                // Non-owners get no feedback here. The popup is built fresh on each tap, which is
                // why ll_popup and pop are assigned before the animation and showAtLocation use
                // them.
                if (groupdata != null && groupdata.getGroupMaster().equals(loginbean.get(0).getUser_name())) {
                    showPopupWindow();
                    ll_popup.startAnimation(AnimationUtils.loadAnimation(GroupdetailsActivity.this, R.anim.activity_translate_in));
                    pop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.group_header:
                // groupdata must be loaded so there is a picture URL to pass to the full-screen
                // viewer.
                if (groupdata == null) {
                    break;
                }
                Intent intentimg = new Intent(GroupdetailsActivity.this, ImgActivity.class);
                intentimg.putExtra("img", groupdata.getGroupPic());
                startActivity(intentimg);
                break;
            case R.id.ll_group_name:
                // The rename screen must return result code 111 with a "nickname" extra.
                // onActivityResult then only updates the label and doesn't reload the group.
                if (groupdata != null && groupdata.getGroupMaster().equals(loginbean.get(0).getUser_name())) {
                    Intent intentname = new Intent(GroupdetailsActivity.this, GroupNameActivity.class);
                    intentname.putExtra("GroupId", groupid);
                    startActivityForResult(intentname, 3);
                }
                break;
            case R.id.sendmessage:
                // Turns off attaching user info to sent messages before opening the group
                // conversation. startGroupChat itself is called whether or not that null check
                // passes.
                if (RongIM.getInstance() != null) {
                    RongIM.getInstance().setMessageAttachedUserInfo(false);
                }
                RongIM.getInstance().startGroupChat(GroupdetailsActivity.this, groupid, groupname);
                break;
            case R.id.group_quit:
                // Quitting needs confirmation and a working network. With no network the dialog
                // stays open and only a toast is shown.
                new CommomDialog(GroupdetailsActivity.this, R.style.dialog, "退出群将不再接收此群的任何消息,确认退出吗?", new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            boolean b = DialogUtils.isNetworkConnected(GroupdetailsActivity.this);
                            if (b) {
                                dialog.dismiss();
                                quitGroup();
                            } else {
                                ToastUtils.showToast(GroupdetailsActivity.this, "当前网络不可用");
                            }
                        }
                    }

                }).setTitle("操作确认").show();
                break;
            case R.id.ll_left_banck:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server to remove the current user from the group using the stored token. Only on
     * retcode 2000 does it also drop the local RongIM conversation. Both outcomes of that removal
     * close the dialog, set result code 14 with the token extra and finish, so the caller sees the
     * same result even if the local cleanup fails.
     */
    private void quitGroup() {
        Log.e("TAG", "退出群组");
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/rong/quitGroup";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("groupId", groupid);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "退出群组返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    final String msg = object.getString("msg");
                    // Any other retcode shows the server's msg text and keeps the screen open.
                    if (retcode == 2000) {
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.GROUP, groupid, new RongIMClient.ResultCallback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                Log.e("TAG", "执行了删除会话列表方法" + aBoolean);
                                DialogUtils.closeDialog(mWeiboDialog);
                                ToastUtils.showToast(GroupdetailsActivity.this, msg);
                                Intent intent = new Intent();
                                intent.putExtra("token", loginbean.get(0).getToken());
                                setResult(14, intent);
                                finish();
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                DialogUtils.closeDialog(mWeiboDialog);
                                ToastUtils.showToast(GroupdetailsActivity.this, msg);
                                Intent intent = new Intent();
                                intent.putExtra("token", loginbean.get(0).getToken());
                                setResult(14, intent);
                                finish();
                            }
                        });
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupdetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupdetailsActivity.this, "退出失败");
                }
            }

            // A network failure and an unparseable body both end with the same failure toast and
            // close the loading dialog.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(GroupdetailsActivity.this, "退出失败");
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
     * Applies a loaded GroupInfo for message code 1. getGroupInfo calls handleMessage directly
     * instead of sending the message, so this runs immediately on the callback's thread rather
     * than being queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    GroupInfo groupInfo = (GroupInfo) msg.obj;
                    groupdata = groupInfo.getData();
                    // groupStatus "1" means the join ban is on, matching the codes the toggle
                    // sends in Prohibition. Any other value leaves the toggle as it was.
                    if (groupdata.getGroupStatus().equals("0")) {
                        tv_togglebtn.setToggleOff();
                    } else if (groupdata.getGroupStatus().equals("1")) {
                        tv_togglebtn.setToggleOn();
                    }
                    // Shows or hides the three owner-only rows, so they only appear after the
                    // group has loaded and the current user is found to be the owner.
                    if (groupdata.getGroupMaster().equals(loginbean.get(0).getUser_name())) {
                        group_remove.setVisibility(View.VISIBLE);
                        change_groupmain.setVisibility(View.VISIBLE);
                        allowed_Intogroup.setVisibility(View.VISIBLE);
                    } else {
                        group_remove.setVisibility(View.GONE);
                        change_groupmain.setVisibility(View.GONE);
                        allowed_Intogroup.setVisibility(View.GONE);
                    }
                    group_name.setText(groupdata.getGroupName());
                    // Falls back to the bundled default portrait when the URL is empty or fails to
                    // load.
                    Glide.with(GroupdetailsActivity.this).load(groupdata.getGroupPic()).error(R.drawable.touxiang).into(group_header);
                    groupInfodata = groupdata.getGroupMemberList();
                    // A new adapter is built on every reload, so the member grid always reflects
                    // the latest response (trimmed to 30 entries by the adapter).
                    mGridView.setAdapter(new GridAdapter(GroupdetailsActivity.this, groupInfodata));
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    //群成员信息
    private void getGroupInfo(String groupId) {

        // Loads the group, including its member list, by id. It is called from initlisteners and
        // again with the "groupId" extra after members are added, removed or ownership changes.
        // This request sends no token. The loading dialog is closed by the handler on success, and
        // here on every failure path.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/rong/getGroupInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("groupId", groupId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "群组成员信息返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        // The body is parsed twice: once as a JSONObject to read retcode and msg,
                        // then in full with Gson into GroupInfo.
                        Gson gson = new Gson();
                        GroupInfo groupInfo = gson.fromJson(result, GroupInfo.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = groupInfo;
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupdetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupdetailsActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(GroupdetailsActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //弹框
    public void showPopupWindow() {
        // Builds a new bottom popup with camera, gallery and cancel on every call, so the
        // listeners below always refer to the current pop and ll_popup.
        pop = new PopupWindow(GroupdetailsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.item_popupwindows, null);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);
        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button bt1 = (Button) view
                .findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) view
                .findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) view
                .findViewById(R.id.item_popupwindows_cancel);
        // Tapping the dimmed parent area closes the popup the same way Cancel does.
        parent.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
        //相机
        bt1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // From API 23 on, storage permission is checked at runtime. If it is missing,
                // camera and storage permissions are requested (request code 1 here, 2 for the
                // gallery), the popup stays open and no picker starts on this tap.
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(GroupdetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        //申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(GroupdetailsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        //相机代码
                        Intent intent = new Intent(GroupdetailsActivity.this, ImageGridActivity.class);
                        // EXTRAS_TAKE_PICKERS opens the picker straight into the camera. The
                        // result arrives under REQUEST_CODE_SELECT.
                        intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                } else {
                    //相机代码
                    Intent intent = new Intent(GroupdetailsActivity.this, ImageGridActivity.class);
                    intent.putExtra(ImageGridActivity.EXTRAS_TAKE_PICKERS, true); // 是否是直接打开相机
                    startActivityForResult(intent, REQUEST_CODE_SELECT);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        //相册
        bt2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= 23) {
                    int checkCallPhonePermission = ContextCompat.checkSelfPermission(GroupdetailsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                        //申请WRITE_EXTERNAL_STORAGE权限
                        ActivityCompat.requestPermissions(GroupdetailsActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    } else {
                        //相册代码
                        Intent intentGallery = new Intent(GroupdetailsActivity.this, ImageGridActivity.class);
                        // The gallery result arrives under IMAGE_PICKER. onActivityResult handles
                        // it exactly like the camera result.
                        startActivityForResult(intentGallery, IMAGE_PICKER);
                        pop.dismiss();
                        ll_popup.clearAnimation();
                    }
                } else {
                    //相册代码
                    Intent intentGallery = new Intent(GroupdetailsActivity.this, ImageGridActivity.class);
                    startActivityForResult(intentGallery, IMAGE_PICKER);
                    pop.dismiss();
                    ll_popup.clearAnimation();
                }
            }
        });
        //取消
        bt3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });
    }

    /**
     * 返回获取的图片列表
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Sorts results by the pair of request code and result code, because codes 100 and 101 are
        // each reused by two different screens. A picked image is shown on the header at once and
        // then uploaded. The other pairs either reload the group from the returned "groupId" or
        // set the new name.
        super.onActivityResult(requestCode, resultCode, data);
        // Only picker results carry RESULT_CODE_ITEMS. Other screens return their own result codes
        // and skip this block.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SELECT:
                    case IMAGE_PICKER:
                        // Single mode means the list holds one cropped image, so only element 0 is
                        // used both for the preview and for the upload.
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                        ImagePicker.getInstance().getImageLoader().displayImage(GroupdetailsActivity.this,
                                images.get(0).path, group_header, 0, 0);
                        uploadHeadpic(new File(images.get(0).path));
                        break;
                    default:
                        Toast.makeText(this, "其他requestCode", Toast.LENGTH_SHORT).show();
                        break;
                }
            } else {
                Toast.makeText(this, "没有数据", Toast.LENGTH_SHORT).show();
            }
        }
        // Request code 100 with result code 666 comes from SelectFriendsActivity after adding
        // members, not from the camera.
        if (requestCode == REQUEST_CODE_SELECT && resultCode == 666) {
            String groupId = data.getExtras().getString("groupId");
            getGroupInfo(groupId);
        }
        // The name label is updated locally from the returned "nickname". groupdata still holds
        // the old name until the next reload.
        if (requestCode == 3 && resultCode == 111) {
            String nickname = data.getExtras().getString("nickname");
            group_name.setText(nickname);
        }
        if (requestCode == 101 && resultCode == 888) {
            String groupId = data.getExtras().getString("groupId");
            getGroupInfo(groupId);
        }
        if (requestCode == 102 && resultCode == 999) {
            String groupId = data.getExtras().getString("groupId");
            getGroupInfo(groupId);
        }
    }


    /**
     * Uploads the chosen image as a multipart part named "file". On retcode 2000 it reads the
     * first imagePath from the response and passes it to updateGroup, which saves it as the group
     * picture. So a picture change takes two requests in that order. No loading dialog is shown
     * during this first step.
     */
    private void uploadHeadpic(File file) {
        String url = "https://demo.example/securtypay/api/user/uploadHeadpic";
        RequestParams params = new RequestParams(url);
        params.setAsJsonContent(true);
        List<KeyValue> list = new ArrayList<>();
        list.add(new KeyValue("file", file));
        MultipartBody boby = new MultipartBody(list, "UTF-8");
        params.setRequestBody(boby);
        Log.e("TAG", "文件图片" + file);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "上传图片返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        UpdataInfo updatainfo = gson.fromJson(result, UpdataInfo.class);
                        // Takes element 0 of the returned data list as the uploaded image's server
                        // path.
                        updateGroup(updatainfo.getData().get(0).getImagePath());
                    } else {
                        ToastUtils.showToast(GroupdetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed upload restores the old picture from groupdata, because
                // onActivityResult has already shown the new image on the header.
                changeFailed();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /** a new group picture that did not reach the server: says so and shows the group's picture again */
    private void changeFailed() {
        // Only redraws when groupdata has loaded. Otherwise the locally picked image stays on
        // screen.
        ToastUtils.showToast(GroupdetailsActivity.this, "更换失败");
        if (groupdata != null) {
            Glide.with(GroupdetailsActivity.this).load(groupdata.getGroupPic()).error(R.drawable.touxiang).into(group_header);
        }
    }

    /**
     * Second step of a picture change: saves the uploaded image path as the group picture. On
     * success it refreshes RongIM's cached group info with the label's current name and the new
     * path, so chat screens pick up the new picture. The header already shows the image from
     * onActivityResult, so nothing is redrawn here.
     */
    private void updateGroup(final String imagePath) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/rong/updateGroup";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("groupId", groupid);
        params.addBodyParameter("groupPic", imagePath);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "更改头像返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupdetailsActivity.this, "更换成功");
                        // The name comes from the on-screen label, so a rename returned earlier
                        // through request code 3 is carried into the cache too.
                        RongIM.getInstance().refreshGroupInfoCache(new Group(groupid, group_name.getText().toString(), Uri.parse(imagePath)));
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupdetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupdetailsActivity.this, "更换失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                // Network failure closes this request's dialog and then restores the previous
                // picture through changeFailed.
                changeFailed();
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
     * 禁止入群
     */
    private void Prohibition(final String statecode) {
        // Sends the join-ban state ("1" on, "0" off) to the same update endpoint used for the
        // picture, with only groupStatus set. Any retcode shows the server's msg. Only a network
        // failure moves the toggle back.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/rong/updateGroup";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("groupId", groupid);
        params.addBodyParameter("groupStatus", statecode);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "修改禁止入群状态返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Both branches behave the same. The toggle is not reset on a non-2000
                    // retcode, so it can differ from the server's state until the next
                    // getGroupInfo.
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupdetailsActivity.this, msg);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(GroupdetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupdetailsActivity.this, "修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(GroupdetailsActivity.this, "修改失败");
                // Moves the toggle back to the opposite of what was sent: "1" gives off, anything
                // else gives on.
                if ("1".equals(statecode)) {
                    tv_togglebtn.setToggleOff();
                } else {
                    tv_togglebtn.setToggleOn();
                }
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
     * Member grid with up to 30 member cells, followed by one add cell, or add and delete cells
     * when isCreated is true. Member cells show name and portrait and open that member's detail
     * screen. The add cell opens SelectFriendsActivity.
     */
    private class GridAdapter extends BaseAdapter {

        Context context;
        private List<GroupInfo.DataBean.GroupMemberListBean> list;

        public GridAdapter(Context context, List<GroupInfo.DataBean.GroupMemberListBean> list) {
            // Lists of 31 or more entries are cut to the first 30. For example, 45 members show 30
            // cells plus the trailing control cells, while exactly 30 members are all kept.
            if (list.size() >= 31) {
                this.list = list.subList(0, 30);
            } else {
                this.list = list;
            }
            this.context = context;
        }

        @Override
        public int getCount() {
            // Counts one or two extra cells after the members. For example, 5 members with
            // isCreated false give 6 cells, and position 5 is the add cell.
            int count = isCreated ? list.size() + 2 : list.size() + 1;
            return count;
        }

        @Override
        public Object getItem(int position) {
            // Indexes the member list directly, so it only returns a member for positions below
            // list.size(), not for the trailing add or delete cells.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when there is no recycled view. The image, name and click listener are
            // then reset on every call, because a recycled cell may have been a member cell or a
            // control cell.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.social_chatsetting_gridview_item, parent, false);
            }
            SelectableRoundedImageView iv_avatar = (SelectableRoundedImageView) convertView.findViewById(R.id.iv_avatar);
            TextView tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            ImageView badge_delete = (ImageView) convertView.findViewById(R.id.badge_delete);
            // Default look before the branches. Each branch below replaces the image and the
            // listener for its own kind of cell.
            iv_avatar.setImageResource(R.drawable.jy_drltsz_btn_addperson);
            iv_avatar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Log.e("TAG", "点击了加号");
                }
            });
            //点击删除号
            if (position == getCount() - 1 && isCreated) {
                // When isCreated is true, the last cell is the delete control and the one before
                // it is the add control. When it is false, the last cell is add. Every lower
                // position is a member at the same index.
                tv_username.setText("");
                badge_delete.setVisibility(View.GONE);
                iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("TAG", "点击了加号1");
                    }
                });
            }
            //点击添加号
            else if ((isCreated && position == getCount() - 2) || (!isCreated && position == getCount() - 1)) {
                // The add cell starts SelectFriendsActivity under REQUEST_CODE_SELECT. A return
                // with result code 666 and a "groupId" extra reloads the group in
                // onActivityResult.
                tv_username.setText("");
                badge_delete.setVisibility(View.GONE);
                iv_avatar.setImageResource(R.drawable.jy_drltsz_btn_addperson);
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        Log.e("TAG", "点击了加号2");
                        Intent intent = new Intent(GroupdetailsActivity.this, SelectFriendsActivity.class);
                        intent.putExtra("GroupName", groupname);
                        intent.putExtra("GroupId", groupid);
                        startActivityForResult(intent, REQUEST_CODE_SELECT);
                    }
                });
            } else {
                // Member cells show the user name and portrait, using the default image if loading
                // fails.
                tv_username.setText(list.get(position).getUserName());
                Glide.with(GroupdetailsActivity.this).load(list.get(position).getPortrait()).error(R.drawable.touxiang).into(iv_avatar);
                iv_avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GroupdetailsActivity.this, GroupAlldetailsActivity.class);
                        // Passes the member's fuid to the detail screen. The position is captured
                        // as final, so the listener reads the same index the cell was bound to.
                        intent.putExtra("fuid", list.get(position).getFuid());
                        startActivity(intent);
                    }
                });
            }
            return convertView;
        }

        public void updateListView(List<GroupInfo.DataBean.GroupMemberListBean> list) {
            // Replaces the list without the constructor's 30-entry cut, then redraws the grid.
            this.list = list;
            notifyDataSetChanged();
        }
    }
}
