/*
 * This screen pays a merchant. It shows the merchant's picture, name and phone, takes an amount,
 * and can apply a coupon from Youhuiquan2Activity. The pay button opens the TradePwdPopUtils
 * popup, and its callback runs a chain: callBaceTradePwd, then CheckPwd, then creatorder. From
 * there the order is paid either through getPayMoney or through getPingPPCharge and PaymentTask
 * into Pingpp.createPayment, whose outcome comes back in onActivityResult. Each step writes a
 * field that a later step reads (sid, coupon_id, zhifumoney, order_no), so the steps only work in
 * this order. The xUtils calls report back on their callbacks, while the Ping++ charge is fetched
 * on an AsyncTask thread with OkHttp.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.pingplusplus.android.Pingpp;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.activity.Youhuiquan2Activity;
import com.selnelix.deliwallet.bean.OrderBean;
import com.selnelix.deliwallet.bean.ShangHuBean;
import com.selnelix.deliwallet.key.TradePwdPopUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.TLog;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CircleImageView;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ShangHuPayActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {

    @Bind(R.id.btn_zhuanzhang)
    Button btn_zhuanzhang;
    @Bind(R.id.shoukuan_money)
    EditText shoukuan_money;
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.tv_youhuimoney)
    TextView tv_youhuimoney;
    @Bind(R.id.cri_icon)
    CircleImageView cri_icon;
    @Bind(R.id.ll_zhuanzhang)
    LinearLayout ll_zhuanzhang;
    @Bind(R.id.tv_nicheng)
    TextView tv_nicheng;
    @Bind(R.id.tv_shoujihao)
    TextView tvShoujihao;


    /**
     * The phone number passed in the intent extras, shown as-is in tvShoujihao.
     */
    private String dataBeanmobile;
    private ShangHuBean.DataBean shangHuBeanData;
    /**
     * The merchant id read from shangHuBeanData in initData. It is sent as "userid" to the coupon
     * screen and as "touid" when the order is created.
     */
    private String sid;
    private String uid;
    private String shurumoney;
    private String discount_amount;
    /**
     * Stays null until the coupon screen returns a coupon, and is reset to null when that screen
     * reports no coupon used. It is posted as coupon_id with the order.
     */
    private String coupon_id;
    /**
     * The amount actually charged. It is set only in onActivityResult when the coupon screen
     * answers: either the typed amount, or the typed amount minus the discount. The pay button,
     * CheckPwd and creatorder all read it.
     */
    private String zhifumoney;
    private TradePwdPopUtils pop;
    /**
     * Kept in a field so PaymentTask can put the pay button's listener back after removing it
     * during a charge request.
     */
    private View.OnClickListener zhuanzhangListener;
    private String user_money;
    /**
     * Written by creatorder from the server's order response, then read by getPayMoney and by the
     * Ping++ PaymentRequest.
     */
    private String order_no;
    //传给支付弹窗的类型标志
    private int Chongzhi = 1;
    /**
     * The channel sent in every PaymentRequest; nothing in this class changes it.
     */
    private String payMethod  ="alipay";
    private static final int RESULT_YOUHUIQUAN = 10; //优惠券回调
    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * 界面的初始化
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shanghupay);
        ButterKnife.bind(this);
        //获取用户余额
        user_money = PrefUtils.getString(this, "user_money", "");
        // The launching intent must carry extras holding the shangHuBeanData bean and the
        // dataBeanmobile string. If the extras are absent, getSerializable below is called on null
        // and throws.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        shangHuBeanData = (ShangHuBean.DataBean) extras.getSerializable("shangHuBeanData");
        dataBeanmobile = (String) extras.get("dataBeanmobile");
        //获取用户id
        uid = PrefUtils.getString(this, "uid", "");
        // Both calls run after ButterKnife.bind, because they write to the bound views.
        initHeaderView();
        initData();
    }
    /**
     * 数据的初始化
     */

    private void initData() {
        tvShoujihao.setText(dataBeanmobile);
        Glide.with(this).load("https://203.0.113.10:81/" + shangHuBeanData.getShopheadpic()).into(cri_icon);
        tv_nicheng.setText(shangHuBeanData.getShopname());
        // sid is set only here, so both click handlers depend on initData having run first.
        sid = shangHuBeanData.getSid();
    }

    /**
     * ClickEvent的初始化
     */

    @Override
    protected void initlisteners() {
        // Registering this activity as the callback is what routes the entered password to
        // callBaceTradePwd.
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        tv_youhuimoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shurumoney = shoukuan_money.getText().toString();
                // An empty amount only shows a toast; a coupon can be picked only once an amount
                // has been typed.
                if ("".equals(shurumoney)) {
                    ToastUtils.showToast(ShangHuPayActivity.this, "请输入金额");
                } else {
                    //如果金额不为空 跳转到优惠券界面 传递数据
                    Intent intent = new Intent(ShangHuPayActivity.this, Youhuiquan2Activity.class);
                    intent.putExtra("money", shurumoney);
                    intent.putExtra("userid", sid);
                    // The coupon answer is matched in onActivityResult by result code 11, not by
                    // this request code.
                    startActivityForResult(intent, RESULT_YOUHUIQUAN);
                }
            }
        });
        //消费
        btn_zhuanzhang.setOnClickListener(zhuanzhangListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The typed text is replaced at once by zhifumoney. The value checked and passed
                // on is therefore the one set by the coupon screen's answer, and it stays null
                // until that answer arrives, which makes the empty check show the toast.
                shurumoney = shoukuan_money.getText().toString();
                shurumoney = zhifumoney;
                //判断输入的钱是否为空
                if (TextUtils.isEmpty(shurumoney)) {
                    ToastUtils.showToast(ShangHuPayActivity.this, "请输入支付金额！");
                } else {
                    //把输入的金额传递给pin码验证页面
                    pop.showPopWindow(ShangHuPayActivity.this, ShangHuPayActivity.this, ll_zhuanzhang, Chongzhi, zhifumoney, shurumoney);
                }

            }
        });
    }

    /**
     * Headerview的初始化
     */

    private void initHeaderView() {
        setHeaderTitle(headerView, "支付");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    //创建订单
    private void creatorder(final String amountText, String xiaofei, final String payment) {
        // Posts the order with the current uid, sid and coupon_id. On success it chooses how to
        // pay, based on the payment label the popup returned.
        String path ="https://203.0.113.10:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText"+amountText);
        LogUtils.v("type"+xiaofei);
        LogUtils.v("uid"+uid);
        LogUtils.v("payment"+payment);

        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("touid",sid);
        params.addBodyParameter("amount",amountText);
        params.addBodyParameter("type",xiaofei);
        params.addBodyParameter("payment",payment);
        params.addBodyParameter("coupon_id",coupon_id);
        params.addBodyParameter("sign","");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // 2000 is handled as success and 4000 shows the unfinished-order toast. Any
                    // other code is ignored without feedback.
                    switch (retcode){
                        case 2000:
                            LogUtils.v("下单成功");
                            Gson gson = new Gson();
                            OrderBean bean = gson.fromJson(result, OrderBean.class);
                            // order_no must be stored before either payment call, because both
                            // read the field rather than take it as an argument.
                            order_no = bean.getData().getOrder_no();
                            LogUtils.e("订单号"+order_no);
                            // The balance path pays the locally held amountText. The other path
                            // uses the amount string returned by the server for the order.
                            if (payment.equals("余额支付")){
                                getPayMoney(""+amountText);
                            }else{
                                getPingPPCharge(bean.getData().getAmount());
                            }

                            break;
                        case 4000:
                            ToastUtils.showToast(ShangHuPayActivity.this,"有未完成订单!");
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(ShangHuPayActivity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void callBaceTradePwd(String edit, String payment) {
        // An empty payment choice clears the popup's input through getEdit and asks the user to
        // pick a method; the password is not checked.
        if ("".equals(payment)){
            pop.getEdit();
            ToastUtils.showToast(this,"请选择支付方式");
        }else {
            CheckPwd(edit,payment);
        }
    }
    /**
     * 密码验证
     */
    private void CheckPwd(String edit, final String payment) {
        // Verifies the pay password for uid. The progress dialog is dismissed in both onSuccess
        // and onError, so it closes whatever the outcome.
        String path = "https://203.0.113.10:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(path);
        params.addParameter("uid",uid);
        params.addParameter("pay_password",edit);
        showDialog();
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result+"密码验证");
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only 2000 goes on to create the order, with type "5" and zhifumoney as the
                    // amount. 4002 clears the popup input and shows the server message, 4003 only
                    // shows the message, and other codes do nothing.
                    if(retcode == 2000){
                        String xiaofei = "5";
                        //创建订单
                        creatorder(zhifumoney,xiaofei,payment);
                    }else if (retcode == 4002){
                        pop.getEdit();
                        ToastUtils.showToast(ShangHuPayActivity.this,msg);
                    } else if (retcode==4003){
                        ToastUtils.showToast(ShangHuPayActivity.this,msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(ShangHuPayActivity.this,"网络出错,请重新加载");
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Pays order_no from the account balance. On 2000 it closes the popup, returns to MainActivity
     * and finishes this screen; on 4002 it shows the server message and stays.
     */
    private void getPayMoney(final String amountText) {
        String path ="https://203.0.113.10:81//index.php?s=/Api/user/moneypay";
        RequestParams params = new RequestParams(path);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("order_no",order_no);
        params.addBodyParameter("amount",amountText);
        showDialog();
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("余额支付"+result);
                    dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if(retcode == 2000){
                        pop.dissWindow();
                        ToastUtils.showToast(ShangHuPayActivity.this,msg);
                        Intent intent = new Intent(ShangHuPayActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (retcode == 4002){
                        ToastUtils.showToast(ShangHuPayActivity.this,msg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(ShangHuPayActivity.this,"网络出错,请重新加载");
                dismissDialog();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    private void getPingPPCharge(final String amountText) {
        // Builds a character class holding the CNY currency symbol, comma, space, whitespace and
        // dot, so all of these characters are stripped from the amount.
        String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(java.util.Locale.CHINA));
        String cleanString = amountText.toString().replaceAll(replaceable, "");
        BigDecimal parsed = new BigDecimal(cleanString);
        String formatted = parsed.toString();

        // Dots are removed rather than treated as a decimal point, so "12.50" becomes "1250" and
        // then the int 1250. Text that parses as a larger value than int can hold makes
        // Integer.valueOf throw.
        int amount = Integer.valueOf(formatted);

        /***************** ping pp *******************/
        new PaymentTask().execute(new PaymentRequest(payMethod, amount,order_no));

    }

    /************************ ping pp ******************************/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 支付页面返回处理,解析支付结果 */
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is read here. The Ping++ extras hold pay_result plus the error and
            // extra text, which showMsg turns into a dialog.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
        /**
         * 回调支付优惠劵数据
         */
        if (resultCode==11 && data != null){
            // The coupon branch checks resultCode 11 and a non-null data, independently of the
            // request code.
            String noshiyong = data.getStringExtra("Noshiyong");
            // "1" means the user chose no coupon: the discount is dropped and the amount charged
            // falls back to the typed amount.
            if ("1".equals(noshiyong)){
                coupon_id = null;
                tv_youhuimoney.setText("请选择优惠券");
                zhifumoney = shurumoney;
            }else {
                discount_amount = data.getStringExtra("discount_amount");
                coupon_id = data.getStringExtra("coupon_id");
                tv_youhuimoney.setText("使用优惠券抵用"+discount_amount+"元");
                // For example, a typed "100" with a discount of "15" gives "85", and "100.00"
                // minus "15" gives "85.00". A non-numeric amount or discount makes the BigDecimal
                // constructor throw.
                zhifumoney = new BigDecimal(shurumoney).subtract(new BigDecimal(discount_amount)).toPlainString();
            }
        }
    }
    // ping pp
    class PaymentRequest {

        /**
         * Gson turns these field names into the JSON keys posted for the charge: channel, amount
         * and order_no.
         */
        String channel;
        int amount;
        String order_no;

        public PaymentRequest(String channel, int amount,String order_no) {
            this.channel = channel;
            this.amount = amount;
            this.order_no = order_no;
        }
    }

    /**
     * Fetches the Ping++ charge on a background thread. The blocking OkHttp call in postJson must
     * stay off the main thread.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            // 开始支付的时候，使支付按钮不可点击,防止重复点击支付
            btn_zhuanzhang.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first request passed to execute is sent.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);
            TLog.log("pingjson",json);
            try {
                // Any exception, including IOException from postJson, leaves data null, which
                // onPostExecute treats as a failed request.
                data = postJson("https://203.0.113.10:81//index.php?s=/Api/ping/getupgradecharge", json);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // Restores the listener that onPreExecute removed. This happens before the null check,
            // so the button works again whether or not the charge was obtained.
            btn_zhuanzhang.setOnClickListener(zhuanzhangListener);

            // showMsg maps only the Ping++ result words, so this error title leads to a dialog
            // with an empty message.
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", data);
                // Starts the Ping++ payment with the charge JSON. Its outcome arrives in
                // onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(ShangHuPayActivity.this, data);

            }
        }
    }

    /**
     * A synchronous JSON POST that returns the response body as a string. It returns null for a
     * non-2xx status and lets IOException propagate to the caller.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            return null;
        }
        String ch = response.body().string();
        return ch;
    }

    /**
     * Only title matters for the message; msg1 and msg2 are not shown. "success" also calls
     * setResult(-1), which is RESULT_OK, but does not finish the activity.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = "";
        if (title.equals("success")) {
            str = "支付成功";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
            Intent intent = new Intent();
            setResult(-1, intent);

        } else {
            // Titles other than fail, cancel or invalid leave str empty, so the dialog shows no
            // message.
            if (title.equals("fail")) {
                str = "支付失败";
            } else if (title.equals("cancel")) {
                str = "支付取消";
            } else if (title.equals("invalid")) {
                str = "支付无效";
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }

    }
}
