/*
 * Shows one month of cash bills with that month's spending and income totals. On view creation it
 * loads the stored login and requests the current month through findWaterBills. A 2000 reply fills
 * the totals and passes the WaterBills to mHandler, which attaches a new BillAdapter and opens
 * BilldetailsActivity by bill id on tap. Codes 4000–4005 zero the totals and show the no-data
 * panel. The calendar icon opens a year-month picker. onDateSet clears the displayed rows and
 * refetches for the chosen month. The fields mWeiboDialog, billsdata and mAdapter are shared by
 * the request, the handler and the date callback.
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
 * 现金账单页面
 */
public class CashbillFragemnt extends Fragment implements View.OnClickListener ,OnDateSetListener{

    private RecyclerView mRecyclerView;
    private BillAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private ImageView timechoice;
    private TextView expenditure,income,tv_date;
    private Dialog mWeiboDialog;
    private List<Login> loginbean;
    private String date;
    /**
     * Stays null until the first successful load; onDateSet checks for null before clearing it.
     */
    private List<WaterBills.DataBean> billsdata;
    private RelativeLayout rl_nodata;
    private TimePickerDialog mDialogYearMonth;
    TimePickerDialog mDialogAll;
    /**
     * Produces the month string sent as time; for example, month 3 of year Y becomes "Y-03".
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM");

    /**
     * billsdata ends up pointing at the list from getData(), the same list the adapter shows, so
     * onDateSet can empty it and notify this adapter.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    WaterBills waterBills = (WaterBills) msg.obj;
                    billsdata = new ArrayList<>();
                    billsdata = waterBills.getData();
                    mAdapter = new BillAdapter(getActivity(),billsdata);
                    mRecyclerView.setAdapter(mAdapter);
                    // Hides the no-data panel that an earlier 4000–4005 reply may have shown.
                    rl_nodata.setVisibility(View.GONE);
                    DialogUtils.closeDialog(mWeiboDialog);
                    mAdapter.setItemClickListener(new BillAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, WaterBills.DataBean waterBills) {
                            // Requires a connection before opening the details screen, which
                            // receives only the bill id.
                            if(DialogUtils.isNetworkConnected(getActivity())){
                                Intent intent = new Intent(getActivity(),BilldetailsActivity.class);
                                intent.putExtra("id",waterBills.getId());
                                startActivity(intent);
                            }else{
                                ToastUtils.showToast(getActivity(),"当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_cashbill,null);
        // Must run before initData, because initData immediately calls findWaterBills, which reads
        // loginbean.get(0).
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        initData(view);
        return view;
    }


    private void initData(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.my_recycler_view);
        tv_date = view.findViewById(R.id.tv_date);
        expenditure = view.findViewById(R.id.tv_expenditure);
        income = view.findViewById(R.id.tv_income);
        rl_nodata = view.findViewById(R.id.rl_nodata);
        timechoice = view.findViewById(R.id.img_timechoice);
        timechoice.setOnClickListener(this);
        //Use this setting to improve performance if you know that changes
        //in content do not change the layout size of the RecyclerView
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        // The initial query is the current month; tv_date shows it only after the server replies.
        date = sdf.format(new Date());
        Log.e("TAG","当前系统时间"+date);
        findWaterBills(date);


        // Ten 365-day years in milliseconds: 10*365*1000*60*60*24 = 315,360,000,000, which exceeds
        // int range; the leading 10L keeps the arithmetic in long. Leap days are not counted.
        long tenYears = 10L * 365 * 1000 * 60 * 60 * 24L;
        // Full date-and-time picker limited to the span from now to about ten years ahead,
        // reporting to onDateSet like the year-month picker.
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

        //年月
        mDialogYearMonth = new TimePickerDialog.Builder()
                .setType(Type.YEAR_MONTH)
                .setTitleStringId("选择查看日期")
                .setThemeColor(getResources().getColor(R.color.colorPrimary))
                .setCallBack(this)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_timechoice:
                mDialogYearMonth.show(getFragmentManager(), "year_month");
                break;
        }
    }


    /**
     * 获取账单明细（现金）
     */
    private void findWaterBills(String date) {
        // Every call, whether initial or from onDateSet, overwrites mWeiboDialog with a new
        // loading dialog that the callbacks below close.
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String url = "https://wallet.example/securtypay/api/order/findWaterBills";
        RequestParams params = new RequestParams(url);
        // Both the connect and read timeouts are 60 seconds; a timeout reaches onError.
        params.setConnectTimeout(60000);
        params.setReadTimeout(60000);
        params.addBodyParameter("token",loginbean.get(0).getToken());
        // The type is fixed at "0" here, and time carries the yyyy-MM month string.
        params.addBodyParameter("type","0");
        params.addBodyParameter("time",date);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","获取现金账单返回值："+result);
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // The date label switches to the requested month whenever the body parses,
                    // even for error codes, so it reflects the last query, not the last successful
                    // one.
                    tv_date.setText(date);
                    if(retcode==2000){
                        WaterBills waterBills = new Gson().fromJson(result,WaterBills.class);
                        // Both totals pass through Utils.formatFloatNumber; income gets an
                        // explicit "+" after the currency sign.
                        expenditure.setText("支出  ¥"+Utils.formatFloatNumber(waterBills.getSpendAccount()));
                        income.setText("收入  ¥+"+Utils.formatFloatNumber(waterBills.getIncomeAccount()));
                        Message msgs = Message.obtain();
                        msgs.what=1;
                        msgs.obj=waterBills;
                        mHandler.handleMessage(msgs);
                    }else if(retcode==4000){
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }else if(retcode==4001){
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }else if(retcode==4002){
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }else if(retcode==4003){
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }else if(retcode==4004){
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }else if(retcode==4005){
                        expenditure.setText("支出  ¥ -0.0");
                        income.setText("收入  ¥ +0.0");
                        rl_nodata.setVisibility(View.VISIBLE);
                        DialogUtils.closeDialog(mWeiboDialog);
                    }else{
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(getActivity(),"加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Neither branch acts on the exception's details. Both fall through to the close
                // and toast below, so every error shows the same network-unavailable toast
                // whatever its cause.
                if(ex instanceof HttpException){ //网络错误
                    HttpException httpEx = (HttpException) ex;
                    httpEx.getCode();
                    httpEx.getMessage();
                    httpEx.getResult();
                }else{ //其他错误
                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(getActivity(),"当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // A cancelled request closes the dialog without a toast, unlike onError.
                Log.e("TAG","没有网onCancelled");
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
        //清空原有数据
        if(billsdata!=null){
            billsdata.removeAll(billsdata);
            mAdapter.notifyDataSetChanged();
        }
        findWaterBills(text);
    }
    /**
     * Formats with sf, so the result is always year-month in the device's default time zone.
     */
    public String getDateToString(long time) {
        Date d = new Date(time);
        return sf.format(d);
    }
}
