/*
 * Shows one month of bills for the logged-in user: it reads the stored login records, sends the
 * first record's token with type "1" and a yyyy-MM month to the bills endpoint, and fills the
 * totals and a RecyclerView from the reply. Loading starts from onCreateView with the current
 * month, and each pick in the year-month dialog clears the rows shown and loads the chosen month.
 * A reply with code 2000 is passed as a Message to mHandler, which builds a BillAdapter over the
 * bill list and opens BilldetailsActivity with a row's id when it is tapped. Any other reply shows
 * the no-data view instead.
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

public class SilverbillFragment extends Fragment implements View.OnClickListener, OnDateSetListener {
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private ImageView timechoice;
    private BillAdapter mAdapter;
    private TextView tv_date, expenditure, income;
    private List<Login> loginbean;
    private List<WaterBills.DataBean> billsdata;
    private String date;
    /**
     * Format for months picked in the dialog, matching the pattern used for the first load, so the
     * server always gets a four-digit year, a hyphen and a two-digit month.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");
    TimePickerDialog mDialogAll;
    private Dialog mWeiboDialog;
    private RelativeLayout rl_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cashbill, null);
        // findWaterBills reads index 0 of this list, so at least one stored login must exist
        // before the view is created.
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
        mLayoutManager = new LinearLayoutManager(getActivity());


        // use a linear layout manager
        mRecyclerView.setLayoutManager(mLayoutManager);
        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // Loads the current month right away, so the list is filled before the user picks
        // anything.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        date = sdf.format(new Date());
        Log.e("TAG", "当前系统时间" + date);
        findWaterBills(date);
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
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

        // Year-and-month picker that onClick shows; a confirmed pick comes back to this fragment
        // through onDateSet.
        mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("选择查看日期")
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
    }

    private TimePickerDialog mDialogYearMonth;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_timechoice:
                mDialogYearMonth.show(getFragmentManager(), "year_month");
                break;
        }
    }

    /**
     * Only what == 1 is handled. The message carries the parsed WaterBills from a 2000 reply and
     * is handed over by a direct handleMessage call, so it runs during onSuccess and is not
     * queued.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    WaterBills waterBills = (WaterBills) msg.obj;
                    billsdata = new ArrayList<>();
                    billsdata = waterBills.getData();
                    // A new adapter is made on each load, and it holds the same list object as
                    // billsdata, so clearing billsdata in onDateSet also empties the adapter.
                    mAdapter = new BillAdapter(getActivity(), billsdata);
                    mRecyclerView.setAdapter(mAdapter);
                    rl_nodata.setVisibility(View.GONE);
                    DialogUtils.closeDialog(mWeiboDialog);
                    mAdapter.setItemClickListener(new BillAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, WaterBills.DataBean waterBills) {
                            // The detail screen is opened only while a network is connected;
                            // otherwise a toast is shown and nothing starts.
                            if (DialogUtils.isNetworkConnected(getActivity())) {
                                Intent intent = new Intent(getActivity(), BilldetailsActivity.class);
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
     * 获取银币账单
     */
    private void findWaterBills(String date) {
        // Replaced on every call. The branches below close it for every return code, JSON parse
        // failures, errors and cancellation.
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");

        String url = "https://api.example/securtypay/api/order/findWaterBills";
        RequestParams params = new RequestParams(url);
        // Connect and read timeouts are each 60,000 ms, one minute.
        params.setConnectTimeout(1000 * 60);
        params.setReadTimeout(1000 * 60);

        // Request body: the login token, a fixed type of "1" and the month string given by the
        // caller.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("type", "1");
        params.addBodyParameter("time", date);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取银币账单返回值：" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    object.getString("msg");
                    // The parameter date hides the field of the same name, so the label shows the
                    // month that was asked for. It is set before the code check, so it also
                    // updates when no bills come back.
                    tv_date.setText(date);
                    // 2000 is the only code that fills the list. Every other code, listed or not,
                    // sets both totals to zero, shows the no-data view and closes the dialog.
                    if (retcode == 2000) {
                        WaterBills waterBills = new Gson().fromJson(result, WaterBills.class);
                        // Totals come from the top-level fields of the parsed reply, and income
                        // always gets a leading "+".
                        expenditure.setText("支出  ¥" + Utils.formatFloatNumber(waterBills.getSpendAccount()));
                        income.setText("收入  ¥+" + Utils.formatFloatNumber(waterBills.getIncomeAccount()));

                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = waterBills;
                        mHandler.handleMessage(msgs);

                    } else if (retcode == 4000) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else if (retcode == 4001) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4002) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4003) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4004) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else if (retcode == 4005) {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    } else {
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    rl_nodata.setVisibility(View.VISIBLE);
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                } else { // 其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                // The dialog is closed and the same network toast is shown for every kind of
                // error, whether it is an HttpException or not.
                DialogUtils.closeDialog(mWeiboDialog);
               ToastUtils.showToast(getActivity(),"当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                Log.e("TAG", "没有网onCancelled");
                DialogUtils.closeDialog(mWeiboDialog);
            }

            @Override
            public void onFinished() {

            }
        });
    }


    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // billsdata stays null until the first 2000 reply. After that, the old month's rows are
        // cleared and the adapter is refreshed before the new request, so they disappear while the
        // next month loads.
        String text = getDateToString(millseconds);
        if (billsdata != null) {
            billsdata.removeAll(billsdata);
            mAdapter.notifyDataSetChanged();
        }

        findWaterBills(text);
    }

    /**
     * Turns picker milliseconds into the yyyy-MM form that findWaterBills sends and shows.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }
}
