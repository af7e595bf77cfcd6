/*
 * Loads and lists the merchants the signed-in user has recommended, and opens a detail screen for
 * a tapped entry. After inintview loads the stored login records, initlisteners binds the views
 * and calls myRecommend, which posts the first record's token to the recommend endpoint. A reply
 * with retcode 2000 is parsed by Gson into a Recommend and handed to mHandler, which fills in the
 * total amount, the count and the list. Tapping a row starts RecFriendAddActivity with that row's
 * uid as the "fuid" extra.
 */
package com.selnelix.deliwallet.Activity.recommender;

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
import com.selnelix.deliwallet.Adapter.RecommendAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Recommend;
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
 * 推荐商户
 */
public class MerchantActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private Dialog mWeiboDialog;
    private TextView tv_recnumber;
    private TextView merchantmoney;
    /**
     * All stored login rows; only index 0 is read, so myRecommend needs at least one stored login
     * or get(0) throws.
     */
    private List<Login> loginbean;
    private RecyclerView mRecyclerView;
    private RecommendAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private List<Recommend.DataBean> recommenddata;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_merchant);
        // Must run before myRecommend, which reads the token from loginbean.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的推荐");
        tv_header_title.setText("推荐商户");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        tv_recnumber = (TextView) findViewById(R.id.tv_recnumber);
        merchantmoney = (TextView) findViewById(R.id.tv_merchantmoney);

        // The list, amount and count views must be bound before myRecommend runs, because the
        // response handler writes into them.
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // The RecyclerView's own size does not change with adapter content, so item changes need
        // no relayout of the list itself.
        mRecyclerView.setHasFixedSize(true);
        myRecommend();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }


    //查询推荐商户
    private void myRecommend() {
        // The loading dialog is shown before the request; the success handler, the non-2000
        // branch, the JSON catch, onError and onCancelled each close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://wallet.example/securtypay/api/recommend/myRecommend";
        RequestParams params = new RequestParams(url);
        // Both connect and read timeouts are 60000 ms (60 s).
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("type", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "推荐商户列表返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw JSONException when the key is missing or the body
                    // is not JSON, which the catch below turns into a "加载失败" toast.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");

                    // Only retcode 2000 counts as success; then the whole body is parsed a second
                    // time by Gson into the Recommend bean.
                    if (retcode == 2000) {
                        Recommend recommend = new Gson().fromJson(result, Recommend.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = recommend;
                        // handleMessage is called directly, so the UI update runs inside this
                        // onSuccess call rather than being queued on the handler's looper.
                        mHandler.handleMessage(msgs);
                    } else {
                        // For any other retcode, the server's msg text is shown as the toast.
                        ToastUtils.showToast(MerchantActivity.this, msg);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(MerchantActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else {
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                // Every error, whether HttpException or not, ends with the dialog closed and the
                // same "当前网络不可用" toast.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(MerchantActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation closes the dialog without a toast.
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Only message code 1 is handled; it carries the parsed Recommend as obj.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Recommend recommend = (Recommend) msg.obj;
                    // Appending "" turns the amount into text; for a count of 3 the next line
                    // shows "3个".
                    merchantmoney.setText(recommend.getRecommendAmount() + "");
                    tv_recnumber.setText(recommend.getCount() + "个");
                    recommenddata = new ArrayList<>();
                    // recommenddata ends up as the list returned by getData.
                    recommenddata = recommend.getData();
                    // A new adapter is built for each successful response and replaces any
                    // previous one.
                    mAdapter = new RecommendAdapter(MerchantActivity.this, recommenddata);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    mAdapter.setItemClickListener(new RecommendAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Recommend.DataBean recommedn) {
                              // The detail screen is opened only while a network connection is
                              // available; RecFriendAddActivity reads the uid back from the "fuid"
                              // extra.
                              if(DialogUtils.isNetworkConnected(MerchantActivity.this)){
                                  Intent intent=new Intent(MerchantActivity.this,RecFriendAddActivity.class);
                                  intent.putExtra("fuid",recommedn.getUid());
                                  startActivity(intent);
                              }else{
                                  ToastUtils.showToast(MerchantActivity.this,"当前网络不可用");
                              }
                        }
                    });
                    break;
            }
        }
    };
}
