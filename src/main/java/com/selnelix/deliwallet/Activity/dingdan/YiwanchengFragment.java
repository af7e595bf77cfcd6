/*
 * Lists completed orders (status 1) page by page for the user id kept in preferences. onCreateView
 * resets paging and asks for page 1, and each pull-up load-more asks for the next page.
 * MyOrderList posts uid, status and page and shows a loading dialog. On a reply code of 2000 it
 * parses the JSON with Gson, advances page and appends the rows to one shared list through
 * setadapter. finishLoadMore then closes the pull-up indicator, and tapping a row opens
 * XQYwanchengActivity with that row's record.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.app.AlertDialog;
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

public class YiwanchengFragment extends Fragment implements PullToRefreshLayout.OnPullListener{

    private PullableListView freshlistview;
    private int state=1;//订单状态,1为已完成
    /**
     * Next page to request. It starts at 1 and advances only after a 2000 reply, so a page that
     * failed is requested again on the next load-more.
     */
    private int page=1;//页数
    private String uid;
    /**
     * Reply code of the latest request. It is reset to 0 before each request, so a 0 at finish
     * means no code was read from the reply.
     */
    private int retcode;
    /**
     * Set only by onLoadMore and cleared by finishLoadMore, so a non-null value marks a pull-up
     * that is still waiting to be closed.
     */
    private PullToRefreshLayout loadMoreLayout;
    DDYiwanchengAdapter adapter;
    /**
     * The adapter and the click handler share this list, so a list position indexes it directly.
     */
    List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData=new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_yiwancheng, null);
        uid = PrefUtils.getString(getActivity(), "uid", "");
        PullToRefreshLayout ptrl = (PullToRefreshLayout) inflate.findViewById(R.id.pull_refresh);
        freshlistview= (PullableListView) ptrl.findViewById(R.id.lvpullfresh);

        ptrl.setOnPullListener(this);
        // Resetting here makes a recreated view start again from page 1, with an empty list and a
        // new adapter, instead of appending to the old rows.
        page = 1;
        dingdanliebiaoBeanData.clear();
        adapter = null;
        MyOrderList();

        setlisterers();
        return inflate;
    }

    private void setlisterers() {
        freshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(position+"点击了");
                // position maps straight to the shared list, because the adapter was built on that
                // same list.
                DingdanliebiaoBean.DataBean dataBean = dingdanliebiaoBeanData.get(position);
                LogUtils.e(dataBean+"是啥");
                Intent intent=new Intent(getActivity(), XQYwanchengActivity.class);
                Bundle data=new Bundle();
                data.putSerializable("dataBean",dataBean);
                intent.putExtras(data);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down closes at once with result 0 and does not reload anything.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        loadMoreLayout = pullToRefreshLayout;
        MyOrderList();
}

    private void finishLoadMore() {
        // The first load from onCreateView leaves this null, so for that load the method returns
        // without touching any indicator.
        PullToRefreshLayout pullToRefreshLayout = loadMoreLayout;
        if (pullToRefreshLayout == null) {
            return;
        }
        loadMoreLayout = null;
        // A 2000 reply gives loadmoreFinish(0). Any other code read from the reply gives
        // loadmoreFinish(1) and a "no more data" toast. A retcode still at 0, after a network
        // error or an unparsable reply, gives loadmoreFinish(1) with no toast.
        if (retcode == 2000) {
            pullToRefreshLayout.loadmoreFinish(0);
        }else {
            pullToRefreshLayout.loadmoreFinish(1);
            if (retcode != 0) {
                ToastUtils.showToast(getActivity(),"没有更多数据了!");
            }
        }
    }

    private void MyOrderList() {
        String uri="https://203.0.113.10:81//index.php?s=/Api/order/myorderlist";
        RequestParams params=new RequestParams(uri);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("status",""+state);
        params.addBodyParameter("page",""+page);
        showDialog();
        LogUtils.e(uid+"---"+state+"++++"+page);
        retcode = 0;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result);
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    retcode = jsonObject.getInt("retcode");
                    // Only code 2000 advances the page and appends rows; for example, once page 1
                    // succeeds, page becomes 2 for the next load-more.
                    if(retcode==2000){
                        page++;
                        Gson gson=new Gson();
                        DingdanliebiaoBean dingdanliebiaoBean = gson.fromJson(result, DingdanliebiaoBean.class);
                        List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData1 = dingdanliebiaoBean.getData();
                        setadapter(dingdanliebiaoBeanData1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(), "网络出错,请重试");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(getActivity(), "网络出错,请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs once the request has ended, after the success or error callback, so the
                // pull-up is closed whatever the outcome.
                finishLoadMore();
            }
        });
    }

    private void setadapter(List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData1) {

            dingdanliebiaoBeanData.addAll(dingdanliebiaoBeanData1);
        // The adapter is created once, on the first 2000 reply. Later pages go into the same list
        // and only need notifyDataSetChanged.
        if(adapter==null){
            adapter=new DDYiwanchengAdapter(getActivity(),dingdanliebiaoBeanData);
            freshlistview.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }
    AlertDialog loadingAlertDialog;
    /**
     * 显示正在加载中的对话框
     */
    public void showDialog() {
        // Each call builds a new dialog and overwrites the field, so dismissDialog closes only the
        // dialog stored last.
        AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
        loadingAlertDialog = builder.create();
        loadingAlertDialog.setMessage("正在加载...");
        loadingAlertDialog.setCanceledOnTouchOutside(false);
        loadingAlertDialog.show();
    }

    public void dismissDialog() {
        // The null check covers a dismiss before any dialog has been shown.
        if (loadingAlertDialog != null) {
            loadingAlertDialog.dismiss();
        }
    }
}
