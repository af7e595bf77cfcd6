/*
 * Shows a paged list of messages that are fetched by POSTing uid, page and type, and appends every
 * page to one shared list that backs the adapter. inintview requests the first page and each
 * pull-up load-more requests the next one. finishLoadMore reports the outcome to the pull layout
 * only when the request came from a load-more. Tapping a row opens a detail screen and passes that
 * row's bean. Pull-down refresh only closes its indicator.
 */
package com.selnelix.deliwallet.activity.RongCloud;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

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

/**
 * 系统消息
 */

public class XitongxiaoxiActivity extends BaseActivity implements PullToRefreshLayout.OnPullListener {


    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.rl_xq)
    RelativeLayout rlxq;
    /**
     * Next page number to request. It starts at 1 and goes up by one in onSuccess before the body
     * is parsed, so the first load asks for page 1 and the first load-more asks for page 2.
     */
    private int page = 1;
    private String type = "1";
    private PullableListView xitonglist;
    XiongxiaoxiAdapter adapter;
    private String uid;
    /**
     * Holds every page received, in arrival order. The adapter shows this same list instance, and
     * the item-click handler indexes into it by row position.
     */
    List<Xitongxiaoxi.DataBean> xitongxiaoxiData = new ArrayList<>();
    private PullToRefreshLayout pullLayout;
    private int retcode;
    private PullToRefreshLayout loadMoreLayout;
    /**
     * True only while a load-more request is outstanding. It lets finishLoadMore tell a load-more
     * reply apart from the first load, which has no layout to notify.
     */
    private boolean loadingMore;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xitongxiaoxi);
        ButterKnife.bind(this);
        uid = PrefUtils.getString(this, "uid", "");
        rlxq.setVisibility(View.GONE);
        // The reply reaches setadapter, which uses xitonglist, and initlisteners assigns that list
        // view, so initlisteners must have run before the response arrives.
        loadXitongxiaoxi();
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        pullLayout = (PullToRefreshLayout) findViewById(R.id.pulllayout);
        xitonglist = (PullableListView) pullLayout.findViewById(R.id.xitonglist);
        pullLayout.setOnPullListener(this);
        xitonglist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(XitongxiaoxiActivity.this,XiTongXQActivity.class);
                Bundle bundle = new Bundle();
                // position is used directly as an index into xitongxiaoxiData, which is the list
                // the adapter displays.
                Xitongxiaoxi.DataBean dataBean = xitongxiaoxiData.get(position);
                bundle.putSerializable("dataBean",dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "系统消息");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // Status 0 closes the refresh indicator. page is not reset and nothing is requested.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Keep the layout that started the load-more, because the HTTP callback has to close its
        // footer later.
        loadMoreLayout = pullToRefreshLayout;
        loadingMore = true;
        loadXitongxiaoxi();
    }

    private void finishLoadMore(boolean succeed, String failTip) {
        // Replies to the first load arrive with loadingMore false and stop here, so the layout is
        // touched only for load-more requests.
        if (!loadingMore) {
            return;
        }
        loadingMore = false;
        if (succeed) {
            // 0 is passed on success and 1 on failure.
            loadMoreLayout.loadmoreFinish(0);
        } else {
            loadMoreLayout.loadmoreFinish(1);
            if (failTip != null) {
                ToastUtils.showToast(XitongxiaoxiActivity.this, failTip);
            }
        }
    }

    /**
     * 获取系统消息
     */
    private void loadXitongxiaoxi() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/account/sysmsg";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("type", type);

        LogUtils.e(uid + "...." + page + "...." + type);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The page advances on any HTTP success, whatever the retcode or body turns out to
                // be.
                page++;
                LogUtils.e(result + "加载系统消息");
                try {
                    JSONObject object = new JSONObject(result);
                    retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 adds data. Any other code leaves the list unchanged and
                    // ends a pending load-more as failed, with the no-more-data tip.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        Xitongxiaoxi xitongxiaoxi = gson.fromJson(result, Xitongxiaoxi.class);
                        // This local list shadows the field, and setadapter appends its contents
                        // to the field.
                        List<Xitongxiaoxi.DataBean> xitongxiaoxiData = xitongxiaoxi.getData();
                        setadapter(xitongxiaoxiData);

                    }
                    finishLoadMore(retcode == 2000, "没有更多数据了!");
                } catch (JSONException e) {
                    e.printStackTrace();
                    finishLoadMore(false, "没有更多数据了!");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex + "加载系统消息");
                ToastUtils.showToast(XitongxiaoxiActivity.this, "加载失败");
                // A null tip suppresses the second toast, since the line above already showed one.
                finishLoadMore(false, null);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void setadapter(List<Xitongxiaoxi.DataBean> xitongxiaoxiData) {
        // Pages are appended, not replaced. The adapter is built once around this same list, and
        // after that it is only notified.
        this.xitongxiaoxiData.addAll(xitongxiaoxiData);
        if (adapter==null){
            adapter = new XiongxiaoxiAdapter(XitongxiaoxiActivity.this,this.xitongxiaoxiData);
            xitonglist.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }
}
