/*
 * Shows a paged list of messages fetched from the server and opens a detail screen for a tapped
 * row. inintview sets up the header, hides the rl_xq detail block of the shared layout and makes
 * the first request. initlisteners wires pull-to-refresh and row clicks. Each reply with retcode
 * 2000 is parsed with Gson and passed to setadapter, which creates the adapter on the first page
 * and appends later pages. A pull-up stores its layout in loadMoreLayout so that onFinished can
 * report the outcome of that one request.
 */
package com.selnelix.deliwallet.activity.RongCloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.XiongxiaoxiAdapter;
import com.selnelix.deliwallet.bean.Xitongxiaoxi;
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

public class TongzhiActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener {

    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.rl_xq)
    RelativeLayout rlXq;
    @Bind(R.id.tv_time1)
    TextView tvTime1;
    @Bind(R.id.tv_title1)
    TextView tvTitle1;
    @Bind(R.id.tv_content1)
    TextView tvContent1;

    /**
     * Result code of the latest reply. loadXitongxiaoxi resets it to 0, so onFinished treats
     * anything but 2000, a network error included, as a failed load.
     */
    private int retcode;
    private String uid;
    /**
     * Next page to request, starting at 1. onSuccess raises it after each reply, so the first
     * pull-up asks for page 2.
     */
    private int page =1;
    private String type="2";
    private Xitongxiaoxi.DataBean dataBean;

    XiongxiaoxiAdapter adapter;
    /**
     * Rows currently listed. onItemClick indexes it by position, so it has to hold the same rows
     * in the same order as the adapter.
     */
    List<Xitongxiaoxi.DataBean> xitongxiaoxiData = new ArrayList<Xitongxiaoxi.DataBean>();
    private PullableListView xitonglist;
    private PullToRefreshLayout pullLayout;
    /**
     * Set only while a pull-up request is in flight. It is null during the initial load, so that
     * load reports nothing to the layout.
     */
    private PullToRefreshLayout loadMoreLayout;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xitongxiaoxi);
        ButterKnife.bind(this);
        initHeaderView();
        // The layout is shared with the detail screen. Here the detail block is hidden and only
        // the list shows.
        rlXq.setVisibility(View.GONE);
        uid = PrefUtils.getString(this, "uid", "");
        // The first reply calls setadapter, which uses xitonglist, so initlisteners must have
        // assigned it before the reply arrives.
        loadXitongxiaoxi();

    }

    @Override
    protected void initlisteners() {
        pullLayout = (PullToRefreshLayout) findViewById(R.id.pulllayout);
        xitonglist = (PullableListView) pullLayout.findViewById(R.id.xitonglist);
        pullLayout.setOnPullListener(this);

        xitonglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TongzhiActivity.this,XiTongXQActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row is sent whole as a Serializable under the key dataBean, which
                // XiTongXQActivity reads back.
                Xitongxiaoxi.DataBean dataBean = xitongxiaoxiData.get(position);
                bundle.putSerializable("dataBean", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerView,"通知消息");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down only closes the refresh indicator; no data is reloaded.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Report the load result when the request has finished
        loadMoreLayout = pullToRefreshLayout;
        loadXitongxiaoxi();
    }
    private void loadXitongxiaoxi() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/account/sysmsg";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("page",page+"");
        params.addBodyParameter("type",type);
        retcode = 0;
        showDialog();
        // xUtils calls onFinished after onSuccess, onError or onCancelled, so the pull-up result
        // is reported from there.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                page ++;
                dismissDialog();
                LogUtils.e(result+"加载系统消息");
                try {
                    JSONObject object = new JSONObject(result);
                    retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000){
                        Xitongxiaoxi xitongxiaoxi = new Gson().fromJson(result, com.selnelix.deliwallet.bean.Xitongxiaoxi.class);
                        // This local list shadows the field. setadapter decides whether it becomes
                        // the field or is appended to it.
                        List<Xitongxiaoxi.DataBean> xitongxiaoxiData = xitongxiaoxi.getData();
                        setadapter(xitongxiaoxiData);
                    }else if (retcode == 4001){
                        // For 4001 the server's msg is shown as is. Other codes leave the list
                        // unchanged.
                        ToastUtils.showToast(TongzhiActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(TongzhiActivity.this,"网络出错,请重新加载！");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (loadMoreLayout != null) {
                    // Passes 0 when the page loaded and 1 otherwise. It then clears loadMoreLayout
                    // so a later request not started by a pull does not report to it.
                    if (retcode==2000) {
                        loadMoreLayout.loadmoreFinish(0);
                    } else {
                        loadMoreLayout.loadmoreFinish(1);
                        ToastUtils.showToast(TongzhiActivity.this, "没有更多数据了!");
                    }
                    loadMoreLayout = null;
                }
            }
        });

    }

    private void setadapter(List<Xitongxiaoxi.DataBean> xitongxiaoxiData) {
        // On the first page, the received list becomes the field and is handed to a new adapter.
        // Later pages are added with addAll to that same field list, and notifyDataSetChanged then
        // redraws.
        if (adapter==null){
            this.xitongxiaoxiData = xitongxiaoxiData;
            adapter = new XiongxiaoxiAdapter(this,xitongxiaoxiData);
            xitonglist.setAdapter(adapter);
        }else {
            this.xitongxiaoxiData.addAll(xitongxiaoxiData);
            adapter.notifyDataSetChanged();
        }
    }
}
