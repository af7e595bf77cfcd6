/*
 * Shows the child accounts linked to the logged-in user, fetched from a server list endpoint. Each
 * time the screen resumes, findChildList posts the first stored login token and shows a loading
 * dialog. A retcode of 2000 turns the JSON into a FindChild, which is handed to mHandler to build
 * the RecyclerView adapter. Other outcomes close the dialog and may show the empty-state layout.
 * The header's right icon opens AddsubaccountActivity, and the reload on return makes a newly
 * added child appear.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.SubaccountAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FindChild;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
*子账户页面
*
* */
public class SubaccountActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows from the last successful response; every case-1 message replaces this list.
     */
    private List<FindChild.DataBean> findchilddata;
    private Dialog mWeiboDialog;
    private SubaccountAdapter mAdapter;
    private TextView tv_left_banck;
    private RelativeLayout rl_nodata;
    /**
     * Login rows from the local DAO; only the first row's token is read.
     */
    private List<Login> loginbean;


    /**
     * Builds the list once the response has been parsed; findChildList is the only sender, and it
     * sends only what == 1.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    FindChild findchild = (FindChild) msg.obj;
                    findchilddata = new ArrayList<FindChild.DataBean>();
                    findchilddata = findchild.getData();
                    // A new adapter is made on each load, so a refresh replaces the whole list
                    // rather than appending to it.
                    mAdapter = new SubaccountAdapter(SubaccountActivity.this, findchilddata);
                    mRecyclerView.setAdapter(mAdapter);
                    // Hides the empty-state view that a failed earlier load may have shown, then
                    // closes the loading dialog opened in findChildList.
                    rl_nodata.setVisibility(View.GONE);
                    DialogUtils.closeDialog(mWeiboDialog);

                    //设置子项的点击事件
                    mAdapter.setItemClickListener(new SubaccountAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, FindChild.DataBean data) {
                            //点击事件
                            if (DialogUtils.isNetworkConnected(SubaccountActivity.this)){
                                // A tap only logs the nickname when a network is available;
                                // offline it shows a toast instead.
                                Log.e("TAG", "点击了" + data.getNickname());
                            }else {
                                ToastUtils.showToast(SubaccountActivity.this,"当前网络不可用");
                            }
                        }
                    });

                    break;

            }
        }
    };


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_subaccount);
        // Must run before onResume, because findChildList reads loginbean.get(0); an empty login
        // table throws IndexOutOfBoundsException there.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("设置中心");
        tv_header_title.setText("子账户");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        // The right header icon is hidden by default in the shared header and is made visible here
        // as the add-child entry.
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.home_top_more);
        iv_header_right.setOnClickListener(this);
        ll_left_banck.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Lets the RecyclerView skip re-measuring itself when adapter contents change.
        mRecyclerView.setHasFixedSize(true);
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first show and the return from
        // AddsubaccountActivity, and opens a new loading dialog each time.
        findChildList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                this.finish();
                break;
            case R.id.iv_header_right:
                Intent intent = new Intent(this, AddsubaccountActivity.class);
                startActivity(intent);

                break;
        }
    }


    private void findChildList() {
        // Kept in a field so each callback path below can close the same dialog.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.paywallet.example/securtypay/api/user/findChildList";
        RequestParams params = new RequestParams(url);
        // Both connect and read limits are 60000 ms, that is, 60 seconds.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        // The body key is sent exactly as spelled here; changing it changes the request the server
        // receives.
        params.addBodyParameter("parenToken", loginbean.get(0).getToken());
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "查询子账号列表接口返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw JSONException when a key is missing, which lands
                    // in the catch and shows the empty state.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 fills the list. 4000 to 4005 all show the empty-state view and close
                    // the dialog. Any other code only closes the dialog.
                    if (retcode == 2000) {
                        FindChild findchuldbean = new Gson().fromJson(result, FindChild.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = findchuldbean;
                        // Called directly rather than through sendMessage, so the list is built
                        // synchronously inside onSuccess.
                        mHandler.handleMessage(msgs);
                    } else if (retcode == 4000) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (retcode == 4001) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (retcode == 4002) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (retcode == 4003) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (retcode == 4004) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (retcode == 4005) {
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else {
                        // Codes outside 2000 and 4000 to 4005 leave the empty-state view in its
                        // current state.
                        DialogUtils.closeDialog(mWeiboDialog);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Unparseable JSON is treated like an empty list.
                    rl_nodata.setVisibility(View.VISIBLE);
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any error, HTTP status or otherwise, closes the dialog and shows the
                // network-unavailable toast.
                if (ex instanceof HttpException) {
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                } else {
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(SubaccountActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                // Cancellation closes the dialog without a toast.
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
