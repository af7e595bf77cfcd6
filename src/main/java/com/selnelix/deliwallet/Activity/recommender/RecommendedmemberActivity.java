/*
 * Shows the signed-in user's recommended members. It posts the first stored login's token to the
 * recommend endpoint and fills in the total amount, the member count and a list from the reply. A
 * successful JSON reply is checked for retcode, parsed again with Gson into Recommend, and handed
 * in a Message to mHandler, which binds the views and the adapter. Tapping a row opens
 * RecFriendAddActivity with that member's uid, but only when the network is up.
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

public class RecommendedmemberActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;


    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecommendAdapter mAdapter;
    private List<Login> loginbean;
    /**
     * Created in myRecommend and closed on the success, error and cancel paths; on success it is
     * closed in mHandler, after the views are filled.
     */
    private Dialog mWeiboDialog;
    private TextView recommoney;
    private TextView tv_recvipnumber;
    private   List<Recommend.DataBean>recommenddata  ;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_recommendedmember);

        // Loads all stored Login rows, but only the first is used: its token authorizes the
        // request in myRecommend, which throws IndexOutOfBoundsException if no row is stored.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }


    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的推荐");
        tv_header_title.setText("推荐会员");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        tv_recvipnumber = (TextView) findViewById(R.id.tv_recvipnumber);
        recommoney = (TextView) findViewById(R.id.tv_recommoney);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Lets the RecyclerView skip re-measuring itself when the adapter content changes, so the
        // list keeps the size the layout gives it.
        mRecyclerView.setHasFixedSize(true);
        // Called last because the handler writes to recommoney, tv_recvipnumber and mRecyclerView,
        // so these must be bound first.
        myRecommend();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck://返回
                finish();
                break;
        }
    }



    /**
     * 获取推荐会员列表
     */
    private void myRecommend() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/recommend/myRecommend";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60 * 1000); // 设置连接超时时间
        params.setReadTimeout(60 * 1000); // 设置读取超时时间
        // The token comes from the first stored login; type is always sent as "1".
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("type", "1");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
              Log.e("TAG", "推荐人列表返回值：" + result);
                try {
                    // getInt and getString throw JSONException if retcode or msg is missing or has
                    // the wrong type, which sends control to the catch below.
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 counts as success; for any other code the server's msg is
                    // shown as the toast.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        // Parses the same body a second time, now with Gson into the Recommend
                        // bean that carries the amount, the count and the member list.
                        Recommend recommend = gson.fromJson(result, Recommend.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = recommend;
                        // handleMessage is called directly instead of going through the handler's
                        // queue, so the views are bound synchronously inside this callback.
                        mHandler.handleMessage(msgs);
                    } else {
                        ToastUtils.showToast(RecommendedmemberActivity.this, msg);
                        DialogUtils.closeDialog(mWeiboDialog);//关闭dialog

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(RecommendedmemberActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Both branches lead to the close-and-toast below, so every error shows the
                // network-unavailable message whatever its type.
                if (ex instanceof HttpException) { // 网络错误

                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();

                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                }
                DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                ToastUtils.showToast(RecommendedmemberActivity.this, "当前网络不可用");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
              Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);//关闭dialog

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Only what == 1 is handled; any other value leaves the views untouched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Recommend recommend = (Recommend) msg.obj;
                    // Adding "" turns the amount and the count into display strings whatever their
                    // numeric type.
                    recommoney.setText(recommend.getRecommendAmount()+"");//推荐总金额
                    tv_recvipnumber.setText(recommend.getCount()+"个");//推荐会员
                      recommenddata = new ArrayList<>();
                      recommenddata=  recommend.getData();//推荐人集合
                    // A new adapter is built for each response and replaces whatever the
                    // RecyclerView held.
                    mAdapter = new RecommendAdapter(RecommendedmemberActivity.this,recommenddata);
                    mRecyclerView.setAdapter(mAdapter);
                    DialogUtils.closeDialog(mWeiboDialog);//关闭dialog
                    // The click listener is attached after the adapter is set. A tap checks
                    // connectivity first, then opens the friend screen with the row's uid as the
                    // fuid extra.
                    mAdapter.setItemClickListener(new RecommendAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, Recommend.DataBean recommedn) {
                            if (DialogUtils.isNetworkConnected(RecommendedmemberActivity.this)) {
                                Intent intent=new Intent(RecommendedmemberActivity.this,RecFriendAddActivity.class);
                                intent.putExtra("fuid",recommedn.getUid());
                                startActivity(intent);
                            }else {
                                ToastUtils.showToast(RecommendedmemberActivity.this,"当前网络不可用");

                            }
                        }
                    });
                    break;

            }
        }
    };


}
