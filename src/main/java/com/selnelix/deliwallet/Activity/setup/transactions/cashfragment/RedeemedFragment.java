/*
 * Shows the user's finished, redeemed orders of the current type (sent as isFinish "1") in a
 * RecyclerView, and reloads page 1 whenever the fragment resumes. The fragment lifecycle
 * guarantees the order: onAttach takes type from the host CashtransactionsActivity, onCreateView
 * loads the stored Login rows, then onResume posts the request. On retcode 2000 the reply is
 * parsed into Increment and handed to mHandler as message what 1, which sets a new AlreadyAdapter
 * and hides the no-data view. Other retcodes show the no-data view and a toast with the server
 * message.
 */
package com.selnelix.deliwallet.Activity.setup.transactions.cashfragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.setup.transactions.CashtransactionsActivity;
import com.selnelix.deliwallet.Adapter.AlreadyAdapter;
import com.selnelix.deliwallet.Bean.Increment;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RedeemedFragment extends Fragment implements View.OnClickListener {


    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private List<Increment.DataBean> incrementdata;
    private AlreadyAdapter mAdapter;
    private List<Login> loginbean;
    /**
     * Comes from the host activity in onAttach and is sent as "type" with every request.
     */
    private String type;
    private RelativeLayout rl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alreadyhold, null);
        //获取数据库中token
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        initData(view);
        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so coming back to the tab shows fresh data.
        getAppreciationOrder();
    }

    private void initData(View view) {
//    获取控件
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        rl_nodata = (RelativeLayout)view. findViewById(R.id.rl_nodata);
        rl_nodata.setOnClickListener(this);
        //     设置固定大小
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        // setHasFixedSize tells RecyclerView that item changes do not alter its own size.
        mRecyclerView.setHasFixedSize(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // This cast works only when the host is CashtransactionsActivity.
        type = ((CashtransactionsActivity) activity).getTitles();
        Log.e("TAG", "fragment中获取到的已赎回type" + type);
    }

    @Override
    public void onClick(View v) {

    }

    private void getAppreciationOrder() {
        String url = "https://pay-service.example/securtypay/api/appreciation/getAppreciationOrder";
        RequestParams params = new RequestParams(url);
        // Both timeouts are 60000 ms, one minute each.
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        // If no Login row is stored, get(0) throws IndexOutOfBoundsException before the request is
        // built.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("type", type);
        // "1" selects finished orders from the endpoint that AlreadyholdFragemnt queries with "0".
        // Only page 1 is fetched.
        params.addBodyParameter("isFinish", "1");
        params.addBodyParameter("page", "1");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取现金增值列表返回值：" + result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    // A missing retcode or msg raises JSONException. It is only printed, and
                    // nothing on screen changes.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");

                    if (retcode == 2000) {
                        Increment increment = new Gson().fromJson(result, Increment.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = increment;
                        // Called directly, so the case-1 branch runs immediately within onSuccess
                        // instead of being queued.
                        mHandler.handleMessage(msgs);

                    } else {
                        // A previously set adapter stays, with the no-data view shown on top.
                        rl_nodata.setVisibility(View.VISIBLE);
                        ToastUtils.showToast(getActivity(),msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                // Every error type, HTTP or not, ends in this toast.
                ToastUtils.showToast(getActivity(),"当前网络不可用");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //解析出来
            switch (msg.what) {
                //获取数据
                case 1:
                    Increment increment = (Increment) msg.obj;
                    incrementdata = new ArrayList<>();
                    incrementdata = increment.getData();
                    // Each successful reply replaces the whole adapter with a fresh AlreadyAdapter
                    // holding that reply's data.
                    mAdapter = new AlreadyAdapter(getActivity(), incrementdata, type);
                    mRecyclerView.setAdapter(mAdapter);
                    rl_nodata.setVisibility(View.GONE);
                    break;
            }
        }
    };
}
