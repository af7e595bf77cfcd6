/*
 * Fetches the signed-in user's bank cards and lists them so one can be picked for a bank-card
 * withdrawal. When listeners are set up, the token from the first stored Login row is posted to
 * the bank list endpoint. A successful body is parsed by Gson into Bankcard and handed straight to
 * mHandler, which builds a new BankcardAdapter over the cards and closes the loading dialog.
 * Tapping a card opens WithdrawalsBankActivity with that card's bank id and number, but only while
 * the network is connected. The login rows must be loaded in inintview before initlisteners
 * triggers the request.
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
import com.selnelix.deliwallet.Adapter.BankcardAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Bankcard;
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

/***
 * 银行卡提现列表界面
 */

public class AlipayBankListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private BankcardAdapter mAdapter;
    /**
     * Cards from the latest successful response; the adapter is built over this list.
     */
    private List<Bankcard.DataBean> bankcarddata;
    /**
     * Loading dialog shown for the request; each result path of the callback closes it.
     */
    private Dialog mWeiboDialog;
    private List<Login> loginbean;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_alipaybanklist);
        // Every stored Login row is loaded, but only the first is read, for its token; an empty
        // table makes loginbean.get(0) throw when the request is built.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("提现方式");
        tv_header_title.setText("银行卡提现");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        //设置布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Fixed size tells RecyclerView that changes in adapter content do not alter its own
        // dimensions, so it can skip a relayout.
        mRecyclerView.setHasFixedSize(true);
        // The list is requested once here, when the screen is set up; it is not fetched again on
        // resume.
        getBanklist();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    private void getBanklist() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        final String url = "https://demo.wallet.example/securtypay/api/bank/getBanklist";
        RequestParams params = new RequestParams(url);
        // Both connect and read time out after 60000 ms, that is 60 seconds.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Only a label is logged, not the response body.
                Log.e("TAG", "银行卡列表接口返回值：");
                try {
                    JSONObject object = new JSONObject(result);
                    // Both retcode and msg must be present. A missing key throws JSONException,
                    // and the catch below closes the loading dialog and shows a message.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 leads to parsing; any other code just closes the dialog,
                    // with no toast.
                    if (retcode == 2000) {
                        Bankcard bankcard = new Gson().fromJson(result, Bankcard.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = bankcard;
                        // handleMessage is called directly instead of through sendMessage, so the
                        // adapter is set up synchronously inside onSuccess, on the thread
                        // delivering the callback.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(AlipayBankListActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both branches fall through to closing the dialog and the same toast, so an HTTP
                // error status and other failures look alike to the user.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(AlipayBankListActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                // A cancelled request closes the dialog without a toast.
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Handles only what 1, which carries a parsed Bankcard.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Bankcard bankcard = (Bankcard) msg.obj;
                    bankcarddata = new ArrayList<>();
                    bankcarddata = bankcard.getData();
                    // A fresh adapter replaces any earlier one on each successful response.
                    mAdapter = new BankcardAdapter(AlipayBankListActivity.this, bankcarddata);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    //设置条目的点击事件
                    mAdapter.setItemClickListener(new BankcardAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Bankcard.DataBean bankcard) {
                            // The connectivity check runs on each tap; without a connection the
                            // user gets a toast and stays on the list.
                            if (DialogUtils.isNetworkConnected(AlipayBankListActivity.this)) {//当前网络可用
                                Intent intent = new Intent(AlipayBankListActivity.this, WithdrawalsBankActivity.class);
                                // The card's bank id and card number are passed under the keys id
                                // and banknumber.
                                intent.putExtra("id", bankcard.getBankId());
                                intent.putExtra("banknumber", bankcard.getBankCard());
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(AlipayBankListActivity.this, "当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };
}
