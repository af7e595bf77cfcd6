/*
 * Lists the friends stored in the local database and, when one is tapped, fetches that friend's
 * transfer profile from the server and opens TransferaccountsActivity with it. inintview loads the
 * friend and login rows. initlisteners reads the friend list, so it depends on inintview having
 * run first. A tap calls getTransferUserInfo, which posts the friend's uid with the stored token.
 * On retcode 2000 it passes the parsed CodeFriend to mHandler, which builds the Intent. The
 * loading dialog in mWeiboDialog is opened before each request and closed on the success, error,
 * cancel and parse-failure paths.
 */
package com.selnelix.deliwallet.Activity.transferaccounts;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.Adapter.FriendsAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CodeFriend;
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

public class TransferfriendsActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_left_banck,tv_header_title;
    private LinearLayout ll_left_banck;
    private RecyclerView mRecyclerView;
    private FriendsAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private Dialog mWeiboDialog;
    /**
     * All FriendBean rows from the local database, read once when the screen is created; it does
     * not refresh while the screen stays open.
     */
    private List<FriendBean> friendbean;
    /**
     * Only the first Login row is read, for its token, so a request needs at least one stored
     * login or get(0) throws.
     */
    private List<Login> loginbean;

    /**
     * Case 1 carries a CodeFriend, and only the first element of getData() is used.
     * getTransferUserInfo calls handleMessage directly instead of sending through the queue, so
     * this runs synchronously inside onSuccess.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    CodeFriend codeFriend = (CodeFriend) msg.obj;
                    Intent intent = new Intent(TransferfriendsActivity.this,TransferaccountsActivity.class);
                    // The extra keys img, name, number, fuid and realName are what the receiving
                    // screen must read; renaming one here breaks that hand-off.
                    intent.putExtra("img",codeFriend.getData().get(0).getHeadPic());
                    intent.putExtra("name",codeFriend.getData().get(0).getNickName());
                    intent.putExtra("number",codeFriend.getData().get(0).getUserName());
                    intent.putExtra("fuid",codeFriend.getData().get(0).getUid());
                    intent.putExtra("realName",codeFriend.getData().get(0).getRealName());
                    startActivity(intent);
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_transferfriends);
        friendbean = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        ll_left_banck = (LinearLayout)findViewById(R.id.ll_left_banck);
        tv_header_title = findViewById(R.id.tv_header_title);
        tv_header_title.setText("转账到好友");
        tv_left_banck.setText("转账");
        ll_left_banck.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        //Use this setting to improve performance if you know that changes
        //in content do not change the layout size of the RecyclerView
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // An empty list only triggers the toast; the adapter is still attached with the empty
        // list, so the view just shows no rows.
        if(friendbean.isEmpty() || friendbean.size()==0){
            ToastUtils.showToast(TransferfriendsActivity.this,"暂无好友");
        }
        mAdapter = new FriendsAdapter(this,friendbean);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new FriendsAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, FriendBean friendeBeans) {
                // Offline taps show a toast and return before any loading dialog is created, so
                // there is nothing to close.
                if (DialogUtils.isNetworkConnected(TransferfriendsActivity.this)) {
                    getTransferUserInfo(friendeBeans.getFuid());
                } else {
                    ToastUtils.showToast(TransferfriendsActivity.this, "当前网络不可用");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_left_banck:
                finish();
            break;
        }
    }

    /**
     * Each call replaces mWeiboDialog with a fresh loading dialog, and every callback path below
     * closes that latest one.
     */
    private void getTransferUserInfo(String uid) {
        mWeiboDialog = DialogUtils.createLoadingDialog(TransferfriendsActivity.this, "加载中...");
        String url = "https://wallet.example/securtypay/api/user/getTransferUserInfo";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("token",loginbean.get(0).getToken());
        Log.e("TAG","扫码付款uid"+uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "扫码付款好友信息返回值" + result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only 2000 counts as success; any other code shows the server's msg text and
                    // closes the dialog.
                    if (retcode == 2000) {
                        CodeFriend codeFriend = new Gson().fromJson(result,CodeFriend.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = codeFriend;
                        mHandler.handleMessage(msgs);
                    }else{
                        ToastUtils.showToast(TransferfriendsActivity.this,msg);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged, and the dialog is closed so the screen does
                    // not stay blocked.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                DialogUtils.closeDialog(mWeiboDialog);
            }

            // Left empty because onSuccess, onError and onCancelled each close the dialog
            // themselves.
            @Override
            public void onFinished() {

            }
        });
    }
}
