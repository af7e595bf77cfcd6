/*
 * Entry screen for transfers: lists recent transfer contacts and links to two other ways of
 * choosing a payee. On setup it posts the login token with currentpage "1"; a retcode 2000 reply
 * is parsed into Recent and passed to mHandler, which builds a RecentAdapter and attaches a click
 * listener. Tapping a contact opens TransferaccountsActivity with the same extras
 * InputDeLiNumberActivity sends. The two header rows open InputDeLiNumberActivity or
 * TransferfriendsActivity.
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
import com.selnelix.deliwallet.Adapter.RecentAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Recent;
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

/**
 * 功能:转账选择
 */

public class TransferaccountsActivitys extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    private LinearLayout transferfriends;
    private LinearLayout transferdelivip;
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Recent contacts from the last successful reply, given to the adapter built in mHandler.
     */
    private List<Recent.DataBean> recentdata;
    private Dialog mWeiboDialog;
    private RecentAdapter mAdapter;
    /**
     * The first row's token is used; an empty table throws when the list request is built.
     */
    private List<Login> loginbean;

    @Override
    protected void inintview() {
        setContentView(R.layout.activitys_transferaccounts);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText("转账");
        tv_left_banck.setText("返回");
        ll_left_banck.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Declares that item changes will not change the RecyclerView's own size, so it can skip a
        // full relayout on updates.
        mRecyclerView.setHasFixedSize(true);
        transferfriends = (LinearLayout) findViewById(R.id.ll_transferfriends);
        transferdelivip = (LinearLayout) findViewById(R.id.ll_transferdelivip);
        transferdelivip.setOnClickListener(this);
        transferfriends.setOnClickListener(this);

        // Called last, so the RecyclerView already has its layout manager when the adapter is set.
        recentlyTransferUser();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
              finish();
                break;
            case R.id.ll_transferdelivip:
                Intent intentvip = new Intent(this, InputDeLiNumberActivity.class);
                startActivity(intentvip);
                break;
            case R.id.ll_transferfriends:
                Intent intent = new Intent(this, TransferfriendsActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void recentlyTransferUser() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        final String url = "https://api.wallet.example/securtypay/api/order/recentlyTransferUser";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        // Only the first page is requested; this screen loads no other page.
        params.addBodyParameter("currentpage", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取最近转账列表：" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        Recent recent = new Gson().fromJson(result, Recent.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = recent;
                        mHandler.handleMessage(msgs);
                    } else {
                        // Non-2000 replies close the dialog and show the server's msg text,
                        // leaving the list empty.
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(TransferaccountsActivitys.this, msg);
                    }

                } catch (JSONException e) {
                    // A malformed reply only closes the dialog with no toast, so the list just
                    // stays empty.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Whatever the exception type, the dialog is closed and the network-unavailable
                // toast shown.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(TransferaccountsActivitys.this, "当前网络不可用");

            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                // Cancellation closes the dialog without a toast.
                DialogUtils.closeDialog(mWeiboDialog);

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * Builds the list from a parsed Recent; what 1 is the only case handled.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Recent recent = (Recent) msg.obj;
                    recentdata = new ArrayList<Recent.DataBean>();
                    recentdata = recent.getData();

                    // Each successful load creates a new adapter rather than updating an existing
                    // one.
                    mAdapter = new RecentAdapter(TransferaccountsActivitys.this, recentdata);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);

                    //绑定一个键
                    mAdapter.setItemClickListener(new RecentAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Recent.DataBean waterBills) {
                            // Network state is checked at tap time; an offline tap shows a toast
                            // and stays on the list.
                            if (DialogUtils.isNetworkConnected(TransferaccountsActivitys.this)) {

                                Intent intent = new Intent(TransferaccountsActivitys.this, TransferaccountsActivity.class);
                                // These are the same five extra keys InputDeLiNumberActivity uses
                                // for a looked-up member, so both paths open
                                // TransferaccountsActivity with the same fields.
                                intent.putExtra("img", waterBills.getImage());
                                intent.putExtra("name", waterBills.getNickname());
                                intent.putExtra("number", waterBills.getMobile());
                                intent.putExtra("fuid", waterBills.getUid());
                                intent.putExtra("realName", waterBills.getRealname());
                                startActivity(intent);
                                DialogUtils.closeDialog(mWeiboDialog);
                            } else {
                                ToastUtils.showToast(TransferaccountsActivitys.this, "当前网络不可用");
                            }
                        }
                    });


                    break;
            }
        }
    };
}
