/*
 * Lists the user's closed orders page by page and opens a detail screen for a tapped order. Each
 * view creation resets paging and the shared list and fetches page 1, and each load-more gesture
 * fetches the next page. A reply with retcode 2000 advances page, appends to the list, and either
 * creates the adapter on the first such reply or tells it the list changed. The uid is read from
 * preferences and sent with every request.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.adapter.DDYiwanchengAdapter;
import com.selnelix.deliwallet.bean.DingdanliebiaoBean;
import com.selnelix.deliwallet.pulltorefresh.PullToRefreshLayout;
import com.selnelix.deliwallet.pulltorefresh.PullableListView;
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
 * 已关闭订单（order/myorderlist，status 为 2），点击查看详情
 */
public class yiguanbiFragment extends Fragment implements PullToRefreshLayout.OnPullListener {

    private PullableListView freshlistview;
    private int state = 2;//订单状态,2为已关闭
    /**
     * Next page to request; starts at 1 and only rises after a reply with retcode 2000, so a
     * failed page is asked for again on the next load-more.
     */
    private int page = 1;
    private String uid;
    private DDYiwanchengAdapter adapter;
    /**
     * Backs both the adapter and the item clicks, so a list position maps directly to the entry at
     * that index here.
     */
    private List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_yiwancheng, null);
        uid = PrefUtils.getString(getActivity(), "uid", "");
        PullToRefreshLayout ptrl = (PullToRefreshLayout) inflate.findViewById(R.id.pull_refresh);
        freshlistview = (PullableListView) ptrl.findViewById(R.id.lvpullfresh);
        ptrl.setOnPullListener(this);
        freshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), XQYiguanbiActivity.class);
                Bundle data = new Bundle();
                // The tapped entry goes to the detail screen as a Serializable extra under
                // dataBean.
                data.putSerializable("dataBean", dingdanliebiaoBeanData.get(position));
                intent.putExtras(data);
                startActivity(intent);
            }
        });
        // Resetting page, the list and the adapter means a recreated view starts again from page 1
        // instead of appending to old data or notifying an adapter bound to a discarded list view.
        page = 1;
        dingdanliebiaoBeanData.clear();
        adapter = null;
        // null because this first load comes from no pull gesture, so there is no layout to notify
        // when it ends.
        MyOrderList(null);
        return inflate;
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the refresh gesture at once with state 0; no request is made and the list is kept.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        MyOrderList(pullToRefreshLayout);
    }

    private void MyOrderList(final PullToRefreshLayout pullToRefreshLayout) {
        RequestParams params = new RequestParams("https://203.0.113.10:81//index.php?s=/Api/order/myorderlist");
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("status", "" + state);
        params.addBodyParameter("page", "" + page);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // more stays false unless retcode is 2000, so any other code or a parse error ends
                // the gesture with state 1.
                boolean more = false;
                try {
                    if (new JSONObject(result).getInt("retcode") == 2000) {
                        page++;
                        more = true;
                        dingdanliebiaoBeanData.addAll(new Gson().fromJson(result, DingdanliebiaoBean.class).getData());
                        if (adapter == null) {
                            adapter = new DDYiwanchengAdapter(getActivity(), dingdanliebiaoBeanData);
                            freshlistview.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "网络出错,请重试");
                }
                if (pullToRefreshLayout != null) {
                    // 0 tells the layout a page was added, 1 that nothing was.
                    pullToRefreshLayout.loadmoreFinish(more ? 0 : 1);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A network error ends the gesture with state 1 and leaves page unchanged, so the
                // same page is retried.
                if (pullToRefreshLayout != null) {
                    pullToRefreshLayout.loadmoreFinish(1);
                }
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
