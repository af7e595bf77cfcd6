/*
 * Shows appreciation earnings for one account type. On each resume it reloads the stored logins
 * and reads the "type" and "title" extras from the launching intent. When type is "1" it relabels
 * the summary header, then posts the first login's token and the type to the appreciation-info
 * endpoint. A successful response is parsed with Gson into a Cashtran and passed to mHandler,
 * which fills the three amount views and closes the loading dialog. A TabLayout bound to a
 * ViewPager switches between the held and redeemed fragments. The buy-more button opens
 * SilverBuymoreActivity for type "1" and BuymoreActivity otherwise.
 */
package com.selnelix.deliwallet.Activity.setup.transactions;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.setup.transactions.cashfragment.AlreadyholdFragemnt;
import com.selnelix.deliwallet.Activity.setup.transactions.cashfragment.RedeemedFragment;
import com.selnelix.deliwallet.Adapter.DefalttabAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Cashtran;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 现金增值收益的界面
 */

public class CashtransactionsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;


    /**
     * Reloaded from the local DAO in every onResume. Only element 0 is read, for its token, so the
     * request needs at least one stored login.
     */
    private List<Login> loginbean;
    /**
     * Loading dialog created anew by each getAppreciationInfo call. Each response path closes it:
     * handler success, a non-2000 retcode, a JSON failure and onError.
     */
    private Dialog mWeiboDialog;
    /**
     * Read from the intent in onResume and used for the labels, the request body, the buy-more
     * target and getTitles. equals is called on it directly, so the launching intent must supply
     * it.
     */
    private String type;
    private String title;
    private TextView silver;
    private TextView silverz;
    private TextView silverl;
    private TextView appreciationamount;
    private TextView yesterday;
    private TextView accumulated;
    private Button buymore;
    private DefalttabAdapter tabadapter;
    private ArrayList<Fragment> list_fragments;
    private ArrayList<String> list_titles;
    /**
     * Handles only what == 1. Its obj must be a Cashtran whose data list has at least one entry,
     * because only entry 0 is read. It is invoked directly through handleMessage rather than
     * through the message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    Cashtran cashtran = (Cashtran) msg.obj;
                    // Each amount goes through Utils.formatFloatNumber and is concatenated with an
                    // empty string so setText receives a String.
                    appreciationamount.setText("" + Utils.formatFloatNumber(cashtran.getData().get(0).getLockBalance()));
                    yesterday.setText("" + Utils.formatFloatNumber(cashtran.getData().get(0).getYesterdayEarning()));
                    accumulated.setText("" + Utils.formatFloatNumber(cashtran.getData().get(0).getBalanceEarnings()));
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
                default:
                    break;
            }
        }
    };
    private TabLayout tablayout;
    private ViewPager vp_tab;

    @Override
    protected void inintview() {
        // Only inflates the layout; the view lookups happen in initlisteners.
        setContentView(R.layout.activity_cashtransactions);
    }

    /**
     * Binds every view, routes the back row and the buy-more button to onClick, draws dividers
     * between the tabs and builds the pager. onResume writes to silver and tv_header_title, so
     * these views must be bound before it runs.
     */
    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        silver = (TextView) findViewById(R.id.tv_silver);
        silverz = (TextView) findViewById(R.id.tv_silverz);
        silverl = (TextView) findViewById(R.id.tv_silverl);
        appreciationamount = (TextView) findViewById(R.id.tv_appreciationamount);
        yesterday = (TextView) findViewById(R.id.tv_yesterday);
        accumulated = (TextView) findViewById(R.id.tv_accumulated);
        buymore = (Button) findViewById(R.id.btn_buymore);
        buymore.setOnClickListener(this);

        tablayout = (TabLayout) findViewById(R.id.table);
        vp_tab = (ViewPager) findViewById(R.id.vp_tab);

        //设置分割线
        LinearLayout linearLayout = (LinearLayout) tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerPadding(dip2px(10));
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        initViewPager();
    }


    @Override
    protected void onResume() {
        super.onResume();
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        // Only type "1" swaps the three header labels for coin-count wording; every other type
        // keeps the layout's labels.
        if (type.equals("1")) {//判断是不是白银增值收益
            silver.setText("已锁定银币(个)");
            silverz.setText("昨日收益(个)");
            silverl.setText("累计收益(个)");
        }
        title = intent.getStringExtra("title");
        tv_header_title.setText(title);
        getAppreciationInfo();
    }

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds to nearest.
     * Example: 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
     */
    public int dip2px(int dip) {
        float density = this.getResources().getDisplayMetrics().density;
        int px = (int) (dip * density + 0.5);
        return px;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_buymore:
                // Connectivity is checked before either buy screen opens; without a connection
                // only a toast appears.
                if (DialogUtils.isNetworkConnected(this)) {
                    // SilverBuymoreActivity is started with no extras, while BuymoreActivity
                    // receives the type extra.
                    if (type.equals("1")) {
                        Intent intent = new Intent(this, SilverBuymoreActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, BuymoreActivity.class);
                        intent.putExtra("type", type);
                        startActivity(intent);
                    }
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }

                break;

        }

    }

    /**
     * Returns the type extra, not the title. It is null until onResume has read the intent.
     */
    public String getTitles() {
        return type;
    }


    /**
     * Fragment order and title order must match: index 0 is the held list and index 1 is the
     * redeemed list.
     */
    private void initViewPager() {

        list_fragments = new ArrayList<>();
        list_fragments.add(new AlreadyholdFragemnt());
        list_fragments.add(new RedeemedFragment());

        list_titles = new ArrayList<>();
        list_titles.add("已持有");
        list_titles.add("已赎回");

        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(0)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(1)));

        tabadapter = new DefalttabAdapter(getSupportFragmentManager(),
                list_fragments, list_titles);
        vp_tab.setAdapter(tabadapter);
        tablayout.setupWithViewPager(vp_tab);
    }


    //获取初始值数据
    private void getAppreciationInfo() {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.wallet.example/securtypay/api/appreciation/getAppreciationInfo";
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(1000 * 60);
        params.setReadTimeout(1000 * 60);
        // Throws if no login is stored, because element 0 is read unconditionally.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("type", type);
        Log.e("TAG", "type" + type);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取现金增值收益接口接口返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    // retcode and msg are read with getInt and getString, so a body missing either
                    // throws JSONException and ends in the failure toast.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 leads to the full Gson parse; any other code closes the
                    // dialog and shows the server's msg.
                    if (retcode == 2000) {

                        Cashtran cashtran = new Gson().fromJson(result, Cashtran.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = cashtran;
                        // Calling handleMessage directly runs the view updates immediately inside
                        // this callback.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(CashtransactionsActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(CashtransactionsActivity.this, "加载失败");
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
                // Every error, whether HTTP or not, ends the same way: the dialog is closed and
                // the network-unavailable toast is shown.
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(CashtransactionsActivity.this, "当前网络不可用");

            }

            // Cancellation and completion do nothing here; the dialog is closed in the success and
            // error paths instead.
            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

}
