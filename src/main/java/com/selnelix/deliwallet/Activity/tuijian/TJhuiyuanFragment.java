/*
 * Lists the members the user has recommended, one server page at a time. On view creation it posts
 * the stored mobile number and the current page. Each response with retcode 2000 advances the page
 * and appends the parsed entries to a single list, which a TuijianAdapter displays. A pull-up
 * load-more first installs a one-shot Handler and then requests the next page. When that request
 * finishes, the handler reads retcode to tell the layout whether loading succeeded. Pull-down
 * refresh ends at once without reloading.
 */
package com.selnelix.deliwallet.activity.tuijian;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.adapter.TuijianAdapter;
import com.selnelix.deliwallet.bean.Tjbean;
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

//推荐的会员
public class TJhuiyuanFragment extends Fragment implements PullToRefreshLayout.OnPullListener {

    private String mobile;
    /**
     * Next page to request, starting at 1; it rises only on a 2000 response, so a failed request
     * asks for the same page again.
     */
    private int page = 1;
    /**
     * Code from the latest response; 0 means no code was parsed, either because the request failed
     * or because the body was not readable JSON.
     */
    private int retcode;
    /**
     * Set only while a load-more is pending, and cleared after its single message.
     */
    private Handler loadMoreHandler;
    TuijianAdapter adapter;
    private PullableListView freshlistview;

    /**
     * Accumulated rows, and the same list object the adapter was built with, so appending here
     * plus notifyDataSetChanged updates the screen.
     */
    List<Tjbean.DataBean> tjbeanData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tjhuiyuan, null);
        ButterKnife.bind(this, view);
        mobile = PrefUtils.getString(getActivity(), "mobile", "");
        PullToRefreshLayout pull = (PullToRefreshLayout) view.findViewById(R.id.pull_refresh);
        freshlistview = (PullableListView) pull.findViewById(R.id.lvpullfresh);
        pull.setOnPullListener(this);
        // The first page loads right away; no handler exists yet, so this load gives no load-more
        // feedback.
        initData();
        return view;
    }

    private void initData() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/mytjuser";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("mobile", mobile);
        params.addBodyParameter("page", "" + page);
        // Reset before each request so an error or unreadable body leaves 0 rather than the
        // previous page's code.
        retcode = 0;
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e("会员推荐" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        // For example, the first successful load moves page from 1 to 2, so the
                        // next load-more asks for page 2.
                        page++;

                        Gson gson = new Gson();
                        Tjbean tjbean = gson.fromJson(s, Tjbean.class);
                        // This local list shadows the field; setadapter appends it to the field
                        // list.
                        List<Tjbean.DataBean> tjbeanData = tjbean.getData();
                        setadapter(tjbeanData);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }



            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                retcode = 0;
                ToastUtils.showToast(getActivity(), "网络连接失败!");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {
                if (loadMoreHandler != null) {
                    loadMoreHandler.sendEmptyMessage(0);
                    // Cleared so a later request cannot message a layout whose load-more has
                    // already finished.
                    loadMoreHandler = null;
                }

            }
        });

    }

    public void setadapter(List<Tjbean.DataBean> tjbeanData) {
        this.tjbeanData.addAll(tjbeanData);
        // The first successful page creates and attaches the adapter; later pages only notify it.
        if (adapter == null) {
            adapter = new TuijianAdapter(getActivity(), this.tjbeanData);
            freshlistview.setAdapter(adapter);

        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh reports state 0 immediately; page and the loaded rows are left unchanged.
        pullToRefreshLayout.refreshFinish(0);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        loadMoreHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 2000 finishes load-more with state 0; anything else finishes with state 1. The
                // "no more data" toast appears only when the server returned some other non-zero
                // code, since 0 means the request itself failed.
                if (retcode == 2000) {
                    pullToRefreshLayout.loadmoreFinish(0);
                } else {
                    pullToRefreshLayout.loadmoreFinish(1);
                    if (retcode != 0) {
                        ToastUtils.showToast(getActivity(),"没有更多数据了!");
                    }
                }

            }
        };
        // The request starts after the handler is assigned, so onFinished is able to find it.
        initData();
    }
}
