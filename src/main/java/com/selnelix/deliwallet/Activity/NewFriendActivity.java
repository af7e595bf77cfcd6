/*
 * Shows pending friend requests for the signed-in user and lets the user accept or refuse each
 * one. Startup reads the stored login to get the token. When the network is up, it posts the token
 * to the new-friends endpoint, and a success reply is parsed with Gson and routed through mHandler
 * into a NewFriendsAdapter. The adapter's accept and refuse callbacks pass a row index back here,
 * which starts a second request for that entry; on success the row is removed from the shared
 * newfriendsData list and the adapter is notified. Accepting also inserts a FriendBean into the
 * local greenDAO table and posts a FriendDataEvent on EventBus.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.NewFriendsAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.NewFriend;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.FriendDataEvent;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.Callback.CancelledException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 新的好友
 */

public class NewFriendActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows of the local Login table; only the first row is read, so at least one stored login must
     * exist before this screen opens.
     */
    private List<Login> loginbean;
    private List<FriendBean> friend;
    private LinearLayout ll_left_banck;
    private ListView newfriends;
    /**
     * Requests shown in the list; mHandler fills it, the accept and refuse callbacks shrink it in
     * place, and the row indexes the adapter reports point into it.
     */
    private List<NewFriend.DataBean> newfriendsData;
    private NewFriendsAdapter adapternewfriend;
    private String token;
    /**
     * Loading dialog of the latest request; each request overwrites it, and each of that request's
     * success and failure branches closes it.
     */
    private Dialog mWeiboDialog;
    private TextView tv_left_banck;
    private TextView tv_header_title;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_newfriend);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        friend= MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        // Throws IndexOutOfBoundsException if the Login table is empty; every request on this
        // screen sends this token.
        token = loginbean.get(0).getToken();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck= (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title= (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("好友");
        tv_header_title.setText("新的好友");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        newfriends= (ListView) findViewById(R.id.lv_newfriends);
        // The list is loaded only here, once; with no network the screen stays empty and only a
        // toast is shown.
        if (DialogUtils.isNetworkConnected(this)){
            newFriends();
        }else {
            ToastUtils.showToast(this,"当前网络不可用");

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
    //新朋友申请列表
    private void newFriends(){
        // The dialog opened here is closed by mHandler on success and by each failure branch
        // below.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url="https://demo.wallet.example/securtypay/api/friend/newFriends";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("token",token);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "新朋友申请列表接口返回值"+result);
                try {
                    JSONObject object=new JSONObject(result);
                    int retcode=object.getInt("retcode");
                    String msg=object.getString("msg");
                    // Only retcode 2000 counts as success; any other code shows the server's msg
                    // text, and a reply without retcode or msg throws JSONException and ends in
                    // the generic failure toast.
                    if (retcode==2000){
                        NewFriend newFriend=new Gson().fromJson(result, NewFriend.class);
                        //发消息
                        Message msgs=Message.obtain();
                        msgs.what=1;
                        msgs.obj=newFriend;
                        // handleMessage is invoked directly rather than sent, so the list is built
                        // at once inside this callback instead of being queued on the handler's
                        // looper.
                        mHandler.handleMessage(msgs);
                    }else {
                        //关闭提示框
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(NewFriendActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(NewFriendActivity.this,"加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(NewFriendActivity.this,"加载失败");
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
     * Handles only what == 1, carrying a parsed NewFriend; it stores the data list, builds the
     * adapter and then closes the loading dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    NewFriend newFriend = (NewFriend) msg.obj;
                    newfriendsData = newFriend.getData();
                    //设置适配器
                    setAdapter(newfriendsData);
                    //关闭提示框
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };
    //设置适配器
    private void setAdapter(final List<NewFriend.DataBean> newfriendsData) {
         // A new adapter is built each time the request list is loaded, and the listeners below
         // are attached to this instance.
         adapternewfriend = new NewFriendsAdapter(this, newfriendsData);
        newfriends.setAdapter(adapternewfriend);

        //同意按钮点击监听
        adapternewfriend.setOnDianJiListener(new NewFriendsAdapter.onDianJiListener() {
            @Override
            public void setOnDianJiListener(int i) {
                if (DialogUtils.isNetworkConnected(NewFriendActivity.this)){
                    // The entry is fetched at click time and handed over with its index, so the
                    // reply callback can remove that row once the server answers.
                    TongyiAdd(newfriendsData.get(i),i);
                }else {
                    ToastUtils.showToast(NewFriendActivity.this,"当前网络不可用");
                }

            }
        });
        //拒绝按钮点击监听
        adapternewfriend.setOnRefuseListener(new NewFriendsAdapter.onRefuseListener() {
            @Override
            public void setOnRefuseListener(int i) {
                if (DialogUtils.isNetworkConnected(NewFriendActivity.this)){
                    refuseFriends(newfriendsData.get(i),i); //拒绝添加好友
                }else {
                    ToastUtils.showToast(NewFriendActivity.this,"当前网络不可用");
                }

            }
        });
    }
    //接受并同意添加好友
    private void TongyiAdd(final NewFriend.DataBean dataBean, final int i) {
        // Sends the request's fuid with the token. On retcode 2000 it copies name, nickname,
        // remark, head picture, fuid and id into a new FriendBean, stores it, tells friend-list
        // listeners through EventBus, then drops the row from the list.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url="https://demo.wallet.example/securtypay/api/friend/acceptFriends";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("token",token);
        params.addBodyParameter("fuid",dataBean.getFuid());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "接受并同意添加好友"+result);
                try {
                    JSONObject object=new JSONObject(result);
                    int retcode=object.getInt("retcode");
                    String msg=object.getString("msg");
                    if (retcode==2000){
                        //通知刷新好友列表
                        // 更新greenDao
                        final FriendBean shop = new FriendBean();
                        shop.setUserName(dataBean.getUserName());
                        shop.setNickName(dataBean.getNickName());
                        shop.setRemark(dataBean.getRemark());
                        shop.setHeadPic(dataBean.getHeadPic());
                        shop.setFuid(dataBean.getFuid());
                        shop.setId(dataBean.getId());
                        // The new row takes the request's id, so the local friend table gains the
                        // accepted user without reloading the friend list from the server.
                        MyApplication.getDaoInstant().getFriendBeanDao().insert(shop);
                        FriendDataEvent friendDataEvent = new FriendDataEvent();
                        EventBus.getDefault().post(friendDataEvent);

                        // remove(Object) drops the first element equal to the entry at i; for
                        // example, accepting row 2 of 3 leaves 2 rows, and notifyDataSetChanged
                        // then redraws the list.
                        newfriendsData.remove(newfriendsData.get(i));
                        //关闭提示框
                        DialogUtils.closeDialog(mWeiboDialog);
                        adapternewfriend.notifyDataSetChanged();
                            // The success toast shows the server's msg text.
                            ToastUtils.showToast(NewFriendActivity.this,msg);

                    }else {
                        //关闭提示框
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(NewFriendActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(NewFriendActivity.this,"加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(NewFriendActivity.this,"加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    //拒绝添加好友
    private void refuseFriends(final NewFriend.DataBean dataBean, final int i) {
        // Unlike accepting, refusing also sends the request's id and touches no local table; on
        // success the row is removed without any toast.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url="https://demo.wallet.example/securtypay/api/friend/refuseFriends";
        RequestParams params=new RequestParams(url);
        params.addBodyParameter("token",token);
        params.addBodyParameter("fuid",dataBean.getFuid());
        params.addBodyParameter("id",dataBean.getId());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "拒绝添加好友请求返回值"+result);
                try {
                    JSONObject object=new JSONObject(result);
                    int retcode=object.getInt("retcode");
                    String msg=object.getString("msg");
                    if (retcode==2000){
                        // Same removal as for accepting: the entry at position i leaves the shared
                        // list before the adapter is notified.
                        newfriendsData.remove(newfriendsData.get(i));
                        //关闭提示框
                        DialogUtils.closeDialog(mWeiboDialog);
                        adapternewfriend.notifyDataSetChanged();
                    }else {
                        //关闭提示框
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(NewFriendActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(NewFriendActivity.this,"加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network or server error closes the dialog and leaves the row in place, so the
                // button can be pressed again.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(NewFriendActivity.this,"加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
