/*
 * Shows a paged list of account records of type "2" fetched from the myaccount API, and opens a
 * detail screen for a tapped record. On creation it reads uid and mobile from preferences and
 * requests the head-picture value. Only after that reply, or its error, does it request page 1, so
 * the adapter gets that value when it is first built. Each successful page is appended to one list
 * that backs the adapter, and the page counter then advances. A pull-up requests the next page,
 * and a Handler created for that pull tells the layout whether it succeeded.
 */
package com.selnelix.deliwallet.activity.zhangdan;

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
import com.selnelix.deliwallet.activity.dingdan.ZhangdanXQ;
import com.selnelix.deliwallet.adapter.ZhangdanAdapter;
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

public class DeliFragment extends Fragment implements PullToRefreshLayout.OnPullListener {
    private PullableListView freshlistview;
    /**
     * Next page to request; it is raised only after a reply with retcode 2000, so a failed page is
     * asked for again on the next pull.
     */
    private int page =1;
    private ZhangdanAdapter adapter;
    private String type="2";//1 是现金  2 是银币
    private String uid;
    private String mobile;
    /**
     * Result code of the latest myaccount reply; it is reset to 0 before each request, so the
     * load-more Handler sees a failure unless 2000 arrives.
     */
    private int retcode;
    private String data;
    /**
     * Created on each pull-up and used once by onFinished, which then clears it, so the initial
     * load sends no message.
     */
    private Handler loadMoreHandler;
    /**
     * Backs the adapter directly and is only appended to, so a list position is an index into it.
     */
    List<zhangdanbean.DataBean> zhangdanbeanData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xianjinzhangdan, null);
        uid = PrefUtils.getString(getActivity(), "uid", "");
        mobile = PrefUtils.getString(getActivity(), "mobile", "");
        PullToRefreshLayout pull = (PullToRefreshLayout) view.findViewById(R.id.pull_refresh);
        freshlistview = (PullableListView) pull.findViewById(R.id.lvpullfresh);
        pull.setOnPullListener(this);
        inilistenes();
        userheadpic();
        return view;
    }

    private void inilistenes() {
        freshlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                zhangdanbean.DataBean dataBean = zhangdanbeanData.get(position);
                Intent intent = new Intent(getActivity(), ZhangdanXQ.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean",dataBean);
                bundle.putString("type",type);
                LogUtils.e(type+"type");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Ends the pull-down at once with code 0, without reloading or clearing the list.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        myaccount();
        // The request is posted before this Handler is assigned; onFinished reads the field when
        // the request ends and sends one empty message.
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Code 0 marks the load as done; any other retcode, including the 0 left by an
                // error or a failed parse, finishes with 1 and shows a toast.
                if (retcode==2000) {
                    pullToRefreshLayout.loadmoreFinish(0);
                }else{
                    pullToRefreshLayout.loadmoreFinish(1);
                    ToastUtils.showToast(getActivity(), "没有更多数据了!");
                }
            }
        };
    }

    private void myaccount() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/account/myaccount";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("type", type);
        retcode = 0;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result + "账单");
                try {
                    JSONObject object=new JSONObject(result);
                    retcode = object.getInt("retcode");
                    if (retcode==2000) {
                        zhangdanbean zhangdanbean = new Gson().fromJson(result, zhangdanbean.class);
                        // This local list shadows the field; setadapter copies its items into the
                        // field.
                        List<zhangdanbean.DataBean> zhangdanbeanData = zhangdanbean.getData();
                        setadapter(zhangdanbeanData);
                        // After page 1 succeeds, for example, the next pull sends page=2.
                        page++;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                retcode = 0;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Null during the initial load, since only onLoadMore sets it.
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    loadMoreHandler = null;
                }
            }
        });
    }

    private void setadapter(List<zhangdanbean.DataBean> zhangdanbeanData) {
        this.zhangdanbeanData.addAll(zhangdanbeanData);
        if(adapter==null){
            // The adapter keeps the field list, so later pages need only notifyDataSetChanged;
            // data is passed once here, so a later change to it does not reach the adapter.
            adapter = new ZhangdanAdapter(getActivity(), this.zhangdanbeanData,data,1);
            freshlistview.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
    }

    private void userheadpic() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/userheadpic";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject object=new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // Both branches load the first page; only a JSON parse failure skips it.
                    if (retcode==2000) {
                        data = object.getString("data");
                        myaccount();
                    }else {
                        myaccount();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed head-picture request still starts the first record load, with data left
                // null.
                myaccount();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
