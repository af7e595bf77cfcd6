/*
 * Shows a total amount passed in the intent and a paged list of records loaded from the server.
 * inintview reads uid, mobile and the ljjs extra, wires the pull layout and calls userheadpic,
 * whose reply leads to the first mybalance request. Each mybalance reply with retcode 2000 adds a
 * page through setadapter and advances page. A pull-up calls mybalance again and checks the shared
 * loading and retcode fields once a second to report the result to the layout.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.adapter.LeijijiesuanAdapter;
import com.selnelix.deliwallet.bean.zhangdanbean;
import com.selnelix.deliwallet.pulltorefresh.PullToRefreshLayout;
import com.selnelix.deliwallet.pulltorefresh.PullableListView;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ZuorifanliActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener {

    /**
     * Page to request next, starting at 1. It is raised only after a 2000 reply, so a failed page
     * is asked for again on the next pull-up.
     */
    private int page=1;
    private int retcode;
    /**
     * True from the start of a pull-up request until its onFinished. The handler in onLoadMore
     * keeps waiting while it is set.
     */
    private boolean loading;
    private String mobile;
    private String uid;
    private String ljjs;
    @Bind(R.id.header_layout)
    View headerview;
    private PullableListView freshlistview;
    LeijijiesuanAdapter adapter;
    @Bind(R.id.tv_zuorijine)
    TextView tvzuorijine;
    /**
     * String from the data field of the userheadpic reply, or null if that call did not return
     * 2000. It reaches the adapter only when the adapter is first created.
     */
    private String data;

    List<zhangdanbean.DataBean> zhangdanbeanData = new ArrayList<zhangdanbean.DataBean>();

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_zuorifanli);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        mobile = PrefUtils.getString(this, "mobile", "");
        ljjs = getIntent().getStringExtra("ljjs");
        inintHeaderView();
        PullToRefreshLayout pull = (PullToRefreshLayout) findViewById(R.id.pull_refresh);
        freshlistview = (PullableListView) pull.findViewById(R.id.lvpullfresh);
        pull.setOnPullListener(this);
        // mybalance is started from this call's callbacks, so the list loads only after this reply
        // or its error.
        userheadpic();

    }

    @Override
    protected void initlisteners() {
            // A missing or empty extra is shown as 0.
            if(TextUtils.isEmpty(ljjs)){
                ljjs = "0";
            }
            tvzuorijine.setText(ljjs+"元");
    }
    
    private void inintHeaderView() {
        setHeaderTitle(headerview,"累计结算");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void mybalance() {

        String url = "https://203.0.113.1:81//index.php?s=/Api/account/mybalance";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page + "");
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result+"累计结算");
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    // Written to the field so the pull-up handler can read it once loading turns
                    // false.
                    retcode = object.getInt("retcode");
                    if (retcode == 2000){
                        zhangdanbean bean = new Gson().fromJson(result, com.selnelix.deliwallet.bean.zhangdanbean.class);
                        List<zhangdanbean.DataBean> zhangdanbeanData = bean.getData();
                        setadapter(zhangdanbeanData);
                        // For example, after page 1 succeeds page becomes 2, and the next pull-up
                        // posts page=2.
                        page++;
                    }else if (retcode == 4001){
                        ToastUtils.showToast(ZuorifanliActivity.this,"没有数据");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ZuorifanliActivity.this+ "网络出错,请稍后重试");
                dismissDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                // xUtils calls this after onSuccess, onError or onCancelled, which releases the
                // waiting pull-up handler.
                loading = false;
            }
        });

    }

    private void setadapter(List<zhangdanbean.DataBean> zhangdanbeanData) {
        // Rows are appended to the field list before the adapter is created, so the first adapter
        // gets the same list object that later pages are added to.
        this.zhangdanbeanData.addAll(zhangdanbeanData);
        if (adapter == null){
            adapter = new LeijijiesuanAdapter(this,this.zhangdanbeanData,data);
            freshlistview.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pullToRefreshLayout.refreshFinish(0);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Reset so that a network error, or a reply whose retcode cannot be read, is reported as
        // no more data.
        retcode = 0;
        loading = true;
        mybalance();
        // Report the load result once the request has answered
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (loading){
                    sendEmptyMessageDelayed(0, 1000);
                    return;
                }
                if (retcode==2000){
                    pullToRefreshLayout.loadmoreFinish(0);
                }else {
                    // 1 tells the layout that no page was loaded.
                    pullToRefreshLayout.loadmoreFinish(1);
                    ToastUtils.showToast(ZuorifanliActivity.this,"没有更多数据了!");
                }
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }
    private void userheadpic() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/userheadpic";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile",mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A local variable, so this reply does not overwrite the field read by the
                    // pull-up handler.
                    int retcode = object.getInt("retcode");
                    // Both 2000 and 4000 go on to load the list. Any other code, or a JSON error,
                    // leaves the list unloaded.
                    if (retcode == 2000){
                        data = object.getString("data");
                        mybalance();
                    }else if (retcode == 4000){
                        mybalance();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error still loads the list, with data left unset.
                mybalance();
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
