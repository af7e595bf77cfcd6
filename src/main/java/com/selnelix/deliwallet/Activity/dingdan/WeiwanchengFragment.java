/*
 * Shows a paged list of orders. It posts uid, status and page to an order-list endpoint with
 * xUtils and parses the reply into DingdanliebiaoBean rows with Gson. onResume resets page to 1
 * and fetches, which replaces the list, and each pull-up load-more fetches the next page and
 * appends it. The request callback, setadapter and the load-more Handler share page, retcode and
 * the row list. Tapping a row opens XQWeriwanchengActivity with that row as a Serializable extra.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

public class WeiwanchengFragment extends Fragment implements PullToRefreshLayout.OnPullListener{
    private PullableListView freshlistview;
    /**
     * Number of the next page to request. onSuccess raises it before parsing, so once the first
     * page has returned it equals 2, which is the value setadapter and the hide-list branch test
     * for.
     */
    private int page=1;
    private String uid;
    /**
     * Sent as the status parameter; nothing here changes it from 0.
     */
    private int state=0;
    private int retcode;//2000代表success
    /**
     * Set only by onLoadMore and consumed in onFinished, so only a fetch started by load-more
     * reports back to the pull layout.
     */
    private Handler loadMoreHandler;
    /**
     * Backing rows for the adapter and for item clicks.
     */
    List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData=new ArrayList<>();
    // 转盘等待Dialog
    AlertDialog loadingAlertDialog;
    DDYiwanchengAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yiwancheng, null);
        uid=PrefUtils.getString(getActivity(),"uid","");
        LogUtils.e(uid+"---"+state+"++++"+page);
        PullToRefreshLayout pull_refresh = (PullToRefreshLayout) view.findViewById(R.id.pull_refresh);
        freshlistview = (PullableListView) pull_refresh.findViewById(R.id.lvpullfresh);
        pull_refresh.setOnPullListener(this);
        setlisterers();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarting at page 1 makes this fetch replace the rows instead of appending, so
        // returning to the tab reloads from the start.
        page=1;
        MyOrderList();
    }

    private void setlisterers() {
        freshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtils.e(position+"点击了");
                DingdanliebiaoBean.DataBean dataBean = dingdanliebiaoBeanData.get(position);
                LogUtils.e(dataBean+"是啥");
                Intent intent=new Intent(getActivity(),XQWeriwanchengActivity.class);
                Bundle bundle=new Bundle();
                // The whole row goes to the detail screen under the key dataBean, so DataBean has
                // to stay Serializable.
                bundle.putSerializable("dataBean",dataBean);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-down finishes at once with 0 and does not refetch; reloading happens only in
        // onResume.
        pullToRefreshLayout.refreshFinish(0);

    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler is created before the request so that onFinished can find it, and it reads
        // the retcode left by onSuccess or onError.
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                if (retcode==2000){
                    // retcode 2000 finishes with 0; anything else, including the -1 set on errors,
                    // finishes with 1 and a no-more-data toast.
                    pullToRefreshLayout.loadmoreFinish(0);
                }else {
                    pullToRefreshLayout.loadmoreFinish(1);
                    ToastUtils.showToast(getActivity(),"没有更多数据了!");
                }
            }
        };
        MyOrderList();
    }

    private void MyOrderList() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/order/myorderlist";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("status",state+"");
        params.addBodyParameter("page",page+"");
        LogUtils.e(uid+"---"+state+"++++"+page);
        x.http().post(params,new Callback.CommonCallback<String>(){

            @Override
            public void onSuccess(String result) {
                LogUtils.e(result);
                // Raised on any reply, even one with a failing retcode, so a failed first page
                // still leaves page at 2; a request that ends in onError does not advance it.
                page+=1;
                try {
                    JSONObject object=new JSONObject(result);
                    retcode = object.getInt("retcode");
                    if (retcode==2000){
                        freshlistview.setVisibility(View.VISIBLE);
                        Gson gson=new Gson();
                        DingdanliebiaoBean dingdanliebiaoBean = gson.fromJson(result, DingdanliebiaoBean.class);
                        // This local shadows the field, which is why setadapter uses this. to tell
                        // them apart.
                        List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData = dingdanliebiaoBean.getData();
                        setadapter(dingdanliebiaoBeanData);
                    }else {
                        // page 2 here means the first page failed, so the list is hidden; a
                        // failing later page leaves the rows already shown.
                        if (page==2){
                            freshlistview.setVisibility(View.GONE);
                        }
                    }

                } catch (JSONException e) {
                    // -1 marks failure so that a pending load-more finishes with 1.
                    retcode = -1;
                    e.printStackTrace();
                    ToastUtils.showToast(getActivity(),"网络出错,请重试");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                retcode = -1;
                ToastUtils.showToast(getActivity(),"网络出错,请重试");

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // onFinished follows both success and error, so the pull layout is told either
                // way; nulling the handler stops a later fetch, such as the one from onResume,
                // from signalling again.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });
    }

    private void setadapter(List<DingdanliebiaoBean.DataBean> dingdanliebiaoBeanData) {
        // page 2 means these are first-page rows. For example, a resume fetch returning 10 rows
        // makes the list exactly those 10, and the next load-more moves page to 3 and appends its
        // rows.
        if (page==2){
            this.dingdanliebiaoBeanData.clear();
            this.dingdanliebiaoBeanData.addAll(dingdanliebiaoBeanData);
        }else {
            this.dingdanliebiaoBeanData.addAll(dingdanliebiaoBeanData);
        }

        // The adapter is created once over the field list; later calls only notify it that the
        // list changed.
        if (adapter==null){
            adapter = new DDYiwanchengAdapter(getActivity(), this.dingdanliebiaoBeanData);
            freshlistview.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }



    /**
     * Shows a loading dialog that a touch outside cannot close; dismissDialog closes it.
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        loadingAlertDialog = builder.create();

        loadingAlertDialog.setMessage("正在加载...");
        loadingAlertDialog.setCanceledOnTouchOutside(false);
        loadingAlertDialog.show();
    }

    public void dismissDialog() {
        // Guards the case where showDialog was never called.
        if (loadingAlertDialog != null) {
            loadingAlertDialog.dismiss();
        }
    }
}
