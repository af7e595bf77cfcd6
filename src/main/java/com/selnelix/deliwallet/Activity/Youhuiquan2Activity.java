/*
 * Lets the user pick a coupon for a payment and returns it to SaoToPay2Activity as an activity
 * result. inintview binds the views, reads the userid and money extras, sets up the header and at
 * once posts them to the coupon endpoint. The response fills youhuiquanBeanData and the list
 * adapter. initlisteners wires two exits, both finishing with result code RESULT_FANHUI: a text
 * view that returns Noshiyong set to "1", and a list tap that returns the chosen coupon's discount
 * amount and id.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.adapter.YouhuiQuanAdapter;
import com.selnelix.deliwallet.bean.YouhuiquanBean;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 可用优惠券
 */
public class Youhuiquan2Activity extends BaseActivity {
    /**
     * Both exits return result code 11, so only the extras tell a skipped coupon apart from a
     * chosen one.
     */
    private static final int RESULT_FANHUI = 11;
    YouhuiQuanAdapter adapter;
    private String userid;
    private String money;
    /**
     * Set only by a response with retcode 2000; list positions index straight into it because the
     * adapter is built from this same list.
     */
    private List<YouhuiquanBean.DataBean> youhuiquanBeanData;
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.lv_noshiyong)
    ListView lvNoshiyong;
    @Bind(R.id.tv_noshiyong)
    TextView tv_noshiyong;
    @Bind(R.id.myText)
    LinearLayout myText;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_youhuiquan);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        money = intent.getStringExtra("money");
        initHeaderView();
        mycanusercoupon();
    }

    @Override
    protected void initlisteners() {

        tv_noshiyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Intent only carries extras back through setResult; its target class is not
                // started from here.
                Intent intent = new Intent(Youhuiquan2Activity.this, SaoToPay2Activity.class);
                intent.putExtra("Noshiyong","1");
                setResult(RESULT_FANHUI, intent);
                finish();
            }
        });
        lvNoshiyong.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String discount_amount = youhuiquanBeanData.get(position).getDiscount_amount();
                String coupon_id = youhuiquanBeanData.get(position).getCoupon_id();
                Intent intent = new Intent(Youhuiquan2Activity.this, SaoToPay2Activity.class);
                intent.putExtra("discount_amount", discount_amount);
                intent.putExtra("coupon_id", coupon_id);
                setResult(RESULT_FANHUI, intent);
                finish();
            }
        });

    }

    private void initHeaderView() {

        setHeaderTitle(headerView, "优惠券");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 可用优惠券
     */
    private void mycanusercoupon() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/mycanusercoupon";
        RequestParams params = new RequestParams(url);
        // The amount and shop_id form fields come straight from the extras read in inintview, so
        // those reads must happen before this call.
        params.addBodyParameter("amount", money);
        params.addBodyParameter("shop_id", userid);

        LogUtils.e(userid + "," + money + "可用优惠券");
        // The dialog is dismissed in onSuccess and onError, not in onFinished.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                LogUtils.e(s + "可用优惠券");
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // getInt throws JSONException if retcode is missing or not numeric; that lands
                    // in the catch and leaves the list unfilled.
                    int retcode = jsonObject.getInt("retcode");
                    // Only 2000 re-parses the whole body with Gson and shows the list; 4000 shows
                    // a no-coupons toast, and any other code does nothing visible.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        YouhuiquanBean youhuiquanBean = gson.fromJson(s, YouhuiquanBean.class);
                        youhuiquanBeanData = youhuiquanBean.getData();
                        setadapter();
                    } else if (retcode == 4000) {
                        ToastUtils.showToast(Youhuiquan2Activity.this, "暂无优惠券");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissDialog();
                ToastUtils.showToast(Youhuiquan2Activity.this, "网络出错,请稍后重试！");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void setadapter() {
        // Called only after youhuiquanBeanData is assigned, so the adapter and the item click
        // handler read the same list.
        adapter = new YouhuiQuanAdapter(youhuiquanBeanData, Youhuiquan2Activity.this);
        lvNoshiyong.setAdapter(adapter);
    }
}
