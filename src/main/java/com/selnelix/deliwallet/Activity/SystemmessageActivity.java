/*
 * Fetches the logged-in user's system messages from the server and shows them in a RecyclerView;
 * tapping one opens its detail page in MessageActivity. initlisteners sets up the header and the
 * list, then starts getMessageList at once. On success the parsed System result is handed to
 * mHandler, which builds the SystemAdapter and attaches the item click listener. A loading dialog
 * stays up from the request until one of the callback paths closes it.
 */
package com.selnelix.deliwallet.Activity;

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
import com.selnelix.deliwallet.Activity.webview.MessageActivity;
import com.selnelix.deliwallet.Adapter.SystemAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.System;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SystemmessageActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;

    private RecyclerView mRecyclerView;                             //回收视图
    private LinearLayoutManager mLayoutManager;                     //布局管理器
    private List<System.DataBean> systemdeta;
    private SystemAdapter mAdapter;
    /**
     * Stored logins; the request token comes from the first row, so at least one must exist, or
     * get(0) throws.
     */
    private List<Login> loginbean ;
    private Dialog mWeiboDialog;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_systemmessage);
        // getMessageList reads this list, so it must be loaded before that request starts from
        // initlisteners.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("消息");
        tv_header_title.setText("系统消息");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        //初始化控件
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        //创建默认的线性LayoutManager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With a fixed size the RecyclerView does not re-measure itself when the adapter's
        // contents change.
        mRecyclerView.setHasFixedSize(true);

        // The request starts as soon as the views are ready, with no network check first; a failed
        // connection ends in onError.
        getMessageList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    /**
     * 获取消息列表
     */
    private void getMessageList() {
        mWeiboDialog = DialogUtils.createLoadingDialog( this, "加载中...");
        String path = "https://demo.wallet.example/securtypay/api/message/getMessageList";
        RequestParams params = new RequestParams(path);
        // 60000 ms gives 60 seconds to connect and another 60 seconds to read.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","系统消息返回值："+result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 is treated as success; any other code shows the server's
                    // msg as a toast and closes the dialog.
                    if (retcode == 2000){
                        System system =new Gson().fromJson(result,System.class);

                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = system;
                        // Called directly rather than queued, so the adapter is built inside
                        // onSuccess itself.
                        mHandler.handleMessage(msgs);
                    }else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(SystemmessageActivity.this,msg);
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed only closes the dialog; no toast tells the
                    // user.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whether or not the error is an HttpException, the dialog ends up closed and the
                // no-network toast is shown.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(SystemmessageActivity.this,"当前网络不可用");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // A cancelled request closes the dialog without a toast.
                Log.e("TAG","没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }



        });

    }

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    System system = (System) msg.obj;
                    systemdeta = new ArrayList<System.DataBean>();
                    systemdeta = system.getData();
                    // Each successful load builds a new adapter that replaces any earlier one.
                    mAdapter = new SystemAdapter(SystemmessageActivity.this,systemdeta);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);

                    // The listener is set again on each load, since a new adapter is built every
                    // time.
                    mAdapter.setItemClickListener(new SystemAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, System.DataBean system) {

                            // The network is checked at tap time because the detail page is loaded
                            // from the server.
                            if (DialogUtils.isNetworkConnected(SystemmessageActivity.this)){
                                // The message id goes into the query string, e.g. id 15 ends the
                                // URL in messageId=15; MessageActivity gets the URL under the
                                // afterencrypt key and the message type as its title.
                                String url =  "https://demo.wallet.example/securtypay/api/message/viewMessageDetail?messageId="+system.getId();
                                Intent intentmyorder = new Intent(SystemmessageActivity.this, MessageActivity.class);
                                intentmyorder.putExtra("afterencrypt", url);
                                intentmyorder.putExtra("title",system.getMessageType());
                                startActivity(intentmyorder);
                            }else {
                                ToastUtils.showToast(SystemmessageActivity.this,"当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };
}
