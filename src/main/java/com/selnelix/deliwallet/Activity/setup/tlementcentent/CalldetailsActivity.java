/*
 * Lists the user's phone top-up records. inintview loads the stored logins, and initlisteners sets
 * up the header and RecyclerView before calling getTelephoneBillList. That request posts the first
 * login's token and page 1. If the reply has retcode 2000, the parsed CallDeta goes through
 * mHandler, which attaches a CalldetailsAdapter and an item click listener. When the network is
 * connected, that listener opens DetailedActivity with the record's fields as eight string extras.
 * Any other retcode, or a parse failure, closes the loading dialog and shows a toast.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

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
import com.selnelix.deliwallet.Adapter.CalldetailsAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.CallDeta;
import com.selnelix.deliwallet.Bean.Login;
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

public class CalldetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private List<Login> loginbean;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private CalldetailsAdapter mAdapter;
    private List<CallDeta.DataBean> calldeta;
    /**
     * Never changed in this class, so only the first page of records is requested.
     */
    private String page = "1";
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_calldetails);
        // getTelephoneBillList reads loginbean.get(0), so this load must happen before
        // initlisteners starts the request. An empty login table makes get(0) throw.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("话费充值");
        tv_header_title.setText("充值列表");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        //獲取RecycleView
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        //創建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that its own size does not change with the adapter contents, so item
        // changes need not trigger a full layout pass.
        mRecyclerView.setHasFixedSize(true);
        getTelephoneBillList();
    }


    /**
     * what 1 carries a parsed CallDeta. It is run by a direct handleMessage call from the request
     * callback, not through the message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    CallDeta callDeta = (CallDeta) msg.obj;
                    // The empty list is replaced at once by the response's data list, which the
                    // adapter receives by reference.
                    calldeta = new ArrayList<CallDeta.DataBean>();
                    calldeta = callDeta.getData();
                    mAdapter = new CalldetailsAdapter(CalldetailsActivity.this, calldeta);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    //点击事件
                    mAdapter.setItemClickListener(new CalldetailsAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, CallDeta.DataBean data) {
                            // The network check only gates navigation. DetailedActivity makes no
                            // request itself and just displays these extras.
                            if (DialogUtils.isNetworkConnected(CalldetailsActivity.this)) {
                                Intent intent = new Intent(CalldetailsActivity.this, DetailedActivity.class);
                                // DetailedActivity reads the keys phone1 to phone8 by the same
                                // names: number, status, time, amount, type, remaining count,
                                // per-period amount and pay type. Any renamed key must be changed
                                // in both classes.
                                intent.putExtra("phone1", data.getRechTelephone());
                                // Must not be null, because DetailedActivity calls equals on this
                                // value.
                                intent.putExtra("phone2", data.getStatus());
                                intent.putExtra("phone3", data.getCreate_time());
                                // The amounts are turned into strings because DetailedActivity
                                // reads them with getStringExtra, which returns null for an extra
                                // of another type.
                                intent.putExtra("phone4", data.getRechAmount() + "");
                                intent.putExtra("phone5", data.getRechType());
                                intent.putExtra("phone6", data.getResidueTime());
                                intent.putExtra("phone7", data.getEachAmount() + "");
                                intent.putExtra("phone8", data.getPayType());
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(CalldetailsActivity.this, "当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }


    private void getTelephoneBillList() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.payservice.example/securtypay/api/bill/getTelephoneBillList";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        // Sent as the string "1", since page is held as a String.
        params.addBodyParameter("page", page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "话费流水账单返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        CallDeta callDeta = new Gson().fromJson(result, CallDeta.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = callDeta;
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        // Shows the server's own msg text when retcode is not 2000.
                        ToastUtils.showToast(CalldetailsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(CalldetailsActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Whichever branch is taken, the dialog is closed afterwards and the no-network
                // toast is shown.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其它错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(CalldetailsActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });

    }



}
