/*
 * Shows one month of an account ledger: it posts a type-2 bill query for a year-month to a remote
 * endpoint, fills in spending and income totals, and lists the entries with tap-through to a
 * detail screen. onCreateView loads the stored logins and calls initData, which binds the views,
 * queries the current month and builds the pickers. Picking a month from the icon ends in
 * onDateSet, which clears the list and queries again. On success, findWaterBills passes the parsed
 * result to mHandler, which binds a new adapter. The fields billsdata, mAdapter and mWeiboDialog
 * are shared by these steps.
 */
package com.selnelix.deliwallet.Activity.transferaccounts.fragment;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.selnelix.deliwallet.Activity.transferaccounts.BilldetailsActivity;
import com.selnelix.deliwallet.Adapter.BillAdapter;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.WaterBills;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物金
 */

public class ShoppingmoneybillFragment extends Fragment implements View.OnClickListener, OnDateSetListener {
    private ImageView timechoice;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private BillAdapter mAdapter;
    TimePickerDialog mDialogAll;
    private TextView tv_date, expenditure, income;
    /**
     * Null until the first successful query; the handler swaps it for the list returned by the
     * server.
     */
    private List<WaterBills.DataBean> billsdata;
    /**
     * Every stored login row; only the first row's token is sent with a query.
     */
    private List<Login> loginbean;
    /**
     * The loading dialog of the latest query; each query replaces it, so callbacks close whichever
     * dialog is current.
     */
    private Dialog mWeiboDialog;
    private RelativeLayout rl_nodata;
    private String date;
    /**
     * Same pattern as the "time" request parameter, so a picked month formats straight into a
     * query value.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
    private TimePickerDialog mDialogYearMonth;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashbill, null);
        //获取登录存在Bean类中用户名、用户token值
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        initData(view);
        return view;
    }

    private void initData(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        expenditure = (TextView) view.findViewById(R.id.tv_expenditure);
        income = (TextView) view.findViewById(R.id.tv_income);
        rl_nodata = (RelativeLayout) view.findViewById(R.id.rl_nodata);
        timechoice = (ImageView) view.findViewById(R.id.img_timechoice);
        timechoice.setOnClickListener(this);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        //创建布局管理
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");//设置日期格式
        date = sdf.format(new Date());//得到当前系统时间
        Log.e("TAG", "当前系统时间"+date);
        //默认查询当前月的流水
        findWaterBills(date);
        // Ten 365-day years in milliseconds: 10 × 365 × 86,400,000 = 315,360,000,000. The L
        // suffixes keep the product in long, which an int could not hold.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        // Full date-and-time picker, limited from the moment it is built to ten years ahead; this
        // fragment is its callback, so a choice would also reach onDateSet.
        mDialogAll = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("Cancel")
                .setSureStringId("Sure")
                .setTitleStringId("TimePicker")
                .setYearText("Year")
                .setMonthText("Month")
                .setDayText("Day")
                .setHourText("Hour")
                .setMinuteText("Minute")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis())
                .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(getResources().getColor(R.color.timepicker_dialog_bg))
                .setType(Type.ALL)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.timepicker_toolbar_bg))
                .setWheelItemTextSize(12)
                .build();

        // Year-and-month picker opened from the time icon; its choice is reported to onDateSet as
        // milliseconds.
        mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("选择查看日期")
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_timechoice:
                // The tag "year_month" names the picker's fragment in the fragment manager.
                mDialogYearMonth.show(getFragmentManager(), "year_month");
                break;
        }
    }
    /**
     * Only message code 1 is handled: it carries a parsed WaterBills and binds its entries to the
     * list.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WaterBills waterBills = (WaterBills) msg.obj;
                    billsdata = new ArrayList<>();
                    // The list from the server replaces the empty one made above; the adapter
                    // below is built from this list.
                    billsdata = waterBills.getData();
                    mAdapter = new BillAdapter(getActivity(), billsdata);
                    mRecyclerView.setAdapter(mAdapter);
                    // Hides the no-data panel that an earlier failed or empty query may have left
                    // shown.
                    rl_nodata.setVisibility(View.GONE);
                    //关闭对话框
                    DialogUtils.closeDialog(mWeiboDialog);
                    //设置点击事件
                    mAdapter.setItemClickListener(new BillAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, WaterBills.DataBean waterBills) {
                            // Opens the detail screen only while the network is up, passing the
                            // tapped entry's id under the key "id"; offline, a toast is shown.
                            if (DialogUtils.isNetworkConnected(getActivity())) {
                                Intent intent = new Intent(getActivity(), BilldetailsActivity.class);
                                //传送当前点击的 Item获取的 id值
                                intent.putExtra("id", waterBills.getId());
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(getActivity(), "当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };

    /**
     * 获取账单
     *
     * @param date
     */
    private void findWaterBills(final String date) {
        //显示对话框
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String url = "https://wallet.example/securtypay/api/order/findWaterBills";
        // Both connect and read time out after 60 × 1000 = 60,000 ms.
        RequestParams params = new RequestParams(url);
        params.setConnectTimeout(60 * 1000);
        params.setReadTimeout(60 * 1000);
        //参数
        params.addBodyParameter("token", loginbean.get(0).getToken());
        // The type is sent as the string "2", the value this ledger queries by.
        params.addBodyParameter("type", 2 + "");
        // The month in yyyy-MM form, either the current month or the one from the picker.
        params.addBodyParameter("time", date);
        // The request runs asynchronously; the result arrives in one of the callbacks below.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取购物金账单返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    object.getString("msg");
                    // The header shows the requested month before the code is checked, so it
                    // updates even when no data comes back.
                    tv_date.setText(date);
                    //网络请求成功 操作……
                    if (retcode == 2000) {
                        // The whole response body is parsed into WaterBills, which supplies both
                        // totals and the entry list.
                        Gson gson = new Gson();
                        WaterBills waterBills = gson.fromJson(result, WaterBills.class);
                        // Totals pass through Utils.formatFloatNumber; income gets an explicit
                        // plus sign after the currency symbol.
                        expenditure.setText("支出  ¥" + Utils.formatFloatNumber(waterBills.getSpendAccount()));
                        income.setText("收入  ¥+" + Utils.formatFloatNumber(waterBills.getIncomeAccount()));
                        //消息对象
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = waterBills;
                        // handleMessage is called directly, not posted, so the list is bound
                        // synchronously inside onSuccess.
                        mHandler.handleMessage(msgs);
                    } else if (retcode == 4000) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        //关闭对话框
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4001) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        //关闭对话框
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4002) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        //关闭对话框
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4003) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        //关闭对话框
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4004) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        //关闭对话框
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4005) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        //关闭对话框
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        // Any other code closes the dialog and shows the server's own msg text as
                        // a toast.
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(getActivity(), object.getString("msg"));
                    }

                } catch (JSONException e) {
                    // A body that is not valid JSON, or has no retcode, ends here; the dialog is
                    // closed and nothing else in the view changes.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Every error path closes the loading dialog and shows the network-unavailable
                // toast. HTTP errors are inspected but their values are not used.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                //关闭对话框
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(getActivity(), "当前网络不可用");
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request only logs and closes the dialog; the view keeps its previous
                // contents.
                Log.e("TAG", "没有网onCancelled");
                //关闭对话框
                DialogUtils.closeDialog(mWeiboDialog);
            }
            @Override
            public void onFinished() {
            }
        });
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        String text = getDateToString(millseconds);
        // Skipped before the first successful query. After one, billsdata and mAdapter have both
        // been set, so the adapter exists here.
        if (billsdata != null) {
            // Empties the list given to the adapter and notifies it, so the old month's entries
            // disappear while the new query loads.
            billsdata.removeAll(billsdata);
            mAdapter.notifyDataSetChanged();
        }
        // The picked moment is reduced to its year and month, and any day or time part is dropped.
        findWaterBills(text);
    }

    /**
     * Formats epoch milliseconds with sf. Any moment in the third month of a year gives that
     * four-digit year followed by "-03".
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }
}
