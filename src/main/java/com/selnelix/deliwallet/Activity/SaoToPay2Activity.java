/*
 * Runs a pay-a-merchant flow. It reads a JSON string passed as the result_string extra, fetches
 * the merchant's shop details, and lets the user enter an amount and optionally apply a coupon.
 * Paying opens a trade-password popup whose callback verifies the password on the server and then
 * creates an order. Depending on the chosen payment, it then either debits the balance directly or
 * requests a Ping++ charge and hands it to the Ping++ SDK. The amount in s, coupon_id, the
 * merchant ids and order_no are shared fields that each step reads from the one before, so the
 * steps must run in this order.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.selnelix.deliwallet.bean.ErweimaBean;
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
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 扫一扫 消费
 */
public class SaoToPay2Activity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    private String type = "5";
    private String payment = "支付宝";
    /**
     * Created in initlisteners with this activity as its callback, so callBaceTradePwd is where
     * the payment flow resumes after the password is entered.
     */
    private TradePwdPopUtils pop;
    /**
     * Kept so PaymentTask can reattach the pay button's listener after detaching it while a charge
     * request is in flight.
     */
    private View.OnClickListener zhuanzhangListener;
    /**
     * Trimmed text of the amount field before any coupon; both the coupon screen and the discount
     * subtraction start from it.
     */
    private String shurumoney;
    private String discount_amount;//优惠的金额
    /**
     * Sent with the order; null means no coupon, and every edit of the amount resets it to null.
     */
    private String coupon_id;
    private String uid;
    private String user_money;//登录人的余额
    /**
     * Taken from the result_string JSON and sent as touid when the order is created.
     */
    private String userid;//商家的userid
    /**
     * Filled only by a successful getshopinfo reply and passed to the coupon screen.
     */
    private String sid;//收款商户的id
    /**
     * Amount actually ordered: either shurumoney, or shurumoney minus the coupon discount. While
     * it is null or empty, the pay button only shows a toast.
     */
    private String s;//支付金额
    /**
     * Set only by a successful createorder reply; getPayMoney and the Ping++ request both read it,
     * so they must run after creatorder.
     */
    private String order_no;//订单号
    @Bind(R.id.tv_shiji)
    TextView tv_shiji;
    @Bind(R.id.tv_youhuimoney)
    TextView tv_youhuimoney;
    @Bind(R.id.cri_icon)
    CircleImageView cri_icon;
    @Bind(R.id.shoukuan_money)
    EditText shoukuan_money;
    @Bind(R.id.tv_nicheng)
    TextView tv_nicheng;
    @Bind(R.id.tv_shoujihao)
    TextView tvShoujihao;
    @Bind(R.id.btn_zhuanzhang)
    Button btn_zhuanzhang;
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.ll_zhuanzhang)
    LinearLayout ll_zhuanzhang;

    private int Chongzhi = 1;
    /**
     * Request code for the coupon screen; its reply is recognised in onActivityResult by result
     * code 11 instead.
     */
    private static final int RESULT_YOUHUIQUAN = 10;//选择优惠券回来
    private String shijimoney;//动态金额 实际金额
    private String result_string;
    /**
     * Never reassigned here, so every Ping++ charge is requested for the alipay channel. Static
     * constants are set before instance fields, so the later declaration still yields "alipay".
     */
    private String payMethod = CHANNEL_ALIPAY;
    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * Binding must come before the header and JSON handling because both write into bound views.
     * getExtras() is called directly, so the launching Intent must carry extras that include
     * result_string.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_saoto2pay);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        result_string = intent.getExtras().getString("result_string");
        // Both values come from preferences saved elsewhere; a missing key yields an empty string.
        user_money = PrefUtils.getString(this, "user_money", "");
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
        erweimaResult();
    }

    @Override
    protected void initlisteners() {
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);//监听支付密码回调
        //跳转到优惠券
        tv_youhuimoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here; the amount sent to the coupon screen is
                // the trimmed shurumoney.
                if ("".equals(shoukuan_money.getText().toString())) {
                    ToastUtils.showToast(SaoToPay2Activity.this, "请输入金额");
                } else {
                    Intent intent = new Intent(SaoToPay2Activity.this, Youhuiquan2Activity.class);
                    LogUtils.e(s + "获取优惠券");
                    intent.putExtra("money", shurumoney);
                    // The coupon screen receives the merchant's sid under the key userid; it is
                    // null until getshopinfo has succeeded.
                    intent.putExtra("userid", sid);
                    startActivityForResult(intent, RESULT_YOUHUIQUAN);
                }
            }
        });
        btn_zhuanzhang.setOnClickListener(zhuanzhangListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tests s, not the text field, so after a coupon is applied it checks the
                // discounted amount.
                if (TextUtils.isEmpty(s)) {
                    ToastUtils.showToast(SaoToPay2Activity.this, "请输入支付金额！");
                } else {
                    // The popup gets the balance and the amount to pay; the password it collects
                    // comes back through callBaceTradePwd.
                    pop.showPopWindow(SaoToPay2Activity.this, SaoToPay2Activity.this, ll_zhuanzhang, Chongzhi, user_money, s);
                }
            }
        });
        shoukuan_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                LogUtils.i(start + "123456..." + before + "..." + "456..." + count);
                // Any edit drops a chosen coupon, because its discount was subtracted from the
                // previous amount. Clearing coupon_id and resetting s keeps the order in step with
                // the text. For example, typing 100 sets shurumoney, s and the shown actual amount
                // to 100.
                tv_youhuimoney.setText("请选择优惠券");
                coupon_id = null;
                shurumoney = shoukuan_money.getText().toString().trim();
                s = shurumoney;
                tv_shiji.setText(shurumoney);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "支付");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 读取二维码里面的商家id，展示商家信息
     */
    private void erweimaResult() {
        // Parses result_string twice: first as a JSONObject to test retcode, then with Gson into
        // ErweimaBean. Only retcode 2001 continues; any other code leaves userid null and shows
        // nothing, and a JSONException is only printed.
        try {
            JSONObject jsonObject = new JSONObject(result_string);
            int retcode = jsonObject.getInt("retcode");
            if (retcode == 2001) {
                ErweimaBean erweimaBean = new Gson().fromJson(result_string, ErweimaBean.class);
                userid = erweimaBean.getUserid();
                String usermobile = erweimaBean.getUsermobile();
                tv_nicheng.setText(usermobile);
                // The shop lookup uses the userid from the JSON; its reply fills sid, which the
                // coupon screen needs.
                getshopinfo(userid);// 获取商户信息
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void getshopinfo(String uid) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/getshopinfo";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("user_id", uid);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result + "获取商户信息");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    // Only retcode 2000 updates the screen; on any other code sid stays null and
                    // the merchant details stay blank.
                    if (retcode == 2000) {
                        ShangHuBean shangHuBean = new Gson().fromJson(result, ShangHuBean.class);
                        ShangHuBean.DataBean shangHuBeanData = shangHuBean.getData();
                        sid = shangHuBeanData.getSid();//收款的商户id
                        tvShoujihao.setText("商户编码：" + shangHuBeanData.getShop_id());
                        // The head picture path from the reply is appended to the server base URL
                        // before Glide loads it into the round icon.
                        Glide.with(SaoToPay2Activity.this).load("https://203.0.113.10:81/" + shangHuBeanData.getShopheadpic()).into(cri_icon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SaoToPay2Activity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * @param amountText 金额
     * @param type       订单类型
     * @param payment    支付方式
     */
    private void creatorder(final String amountText, String type, final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText" + amountText);
        LogUtils.v("type" + type);
        LogUtils.v("uid" + uid);
        LogUtils.v("payment" + payment);
        LogUtils.v("userid" + userid);
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("touid", userid);
        requestParams.addBodyParameter("amount", amountText);
        requestParams.addBodyParameter("type", type);
        requestParams.addBodyParameter("payment", payment);
        requestParams.addBodyParameter("coupon_id", coupon_id);//优惠券的id值
        requestParams.addBodyParameter("sign", "");
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号" + result);
                try {
                    JSONObject j = new JSONObject(result);
                    int retcode = j.getInt("retcode");
                    if (retcode == 2000) {
                        LogUtils.v("下单成功");
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        order_no = orderBean.getData().getOrder_no();
                        LogUtils.e("订单号" + order_no);
                        // The balance path charges the local amountText, while the other path uses
                        // the amount returned in the order reply.
                        if (payment.equals("余额支付")) {
                            getPayMoney(amountText + "");
                        } else {
                            getPingPPCharge(orderBean.getData().getAmount());
                        }
                    } else if (retcode == 4002) {
                    } else if (retcode == 4000) {
                        ToastUtils.showToast(SaoToPay2Activity.this, "有未完成订单!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SaoToPay2Activity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Called by the popup with the entered password and the chosen payment label. An empty label
     * calls getEdit on the popup and asks for a method; any other label goes on to password
     * verification.
     */
    @Override
    public void callBaceTradePwd(String pwd, String payment) {//获取密码框里面的值 && 支付的方式
        if ("".equals(payment)) {
            pop.getEdit();
            ToastUtils.showToast(SaoToPay2Activity.this, "请选择支付方式");
        } else {
            CheckPwd(pwd, payment);
        }
    }

    //判断支付密码是否正确
    private void CheckPwd(final String pwd, final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addParameter("uid", uid);
        requestParams.addParameter("pay_password", pwd);
        // Matched by dismissDialog in both onSuccess and onError, so the progress dialog closes
        // whatever the outcome.
        showDialog();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result + "密码验证");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    // Only a verified password creates an order, with type 5 and the current s, so
                    // the coupon-adjusted amount is what gets ordered.
                    if (retcode == 2000) {
                        String type = "5";
                        creatorder(s, type, payment);
                    } else if (retcode == 4002) {
                        pop.getEdit();
                        ToastUtils.showToast(SaoToPay2Activity.this, msg);
                    } else if (retcode == 4003) {
                        ToastUtils.showToast(SaoToPay2Activity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(SaoToPay2Activity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 余额支付
     */
    private void getPayMoney(final String amount) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/moneypay";
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("uid", uid);
        requestParams.addBodyParameter("order_no", order_no);
        requestParams.addBodyParameter("amount", amount);
        showDialog();
        LogUtils.e("余额支付" + uid + "+++,+++" + userid + "," + amount);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("余额支付" + result);
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode == 2000) {
                        pop.dissWindow();
                        ToastUtils.showToast(SaoToPay2Activity.this, msg);
                        Intent intent = new Intent(SaoToPay2Activity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    } else if (retcode == 4002) {
                        ToastUtils.showToast(SaoToPay2Activity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SaoToPay2Activity.this, "网络出错,请重新加载");
                dismissDialog();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 通过 Ping++ 获取 charge 并支付
     */
    private void getPingPPCharge(String amountText) {
        // Removes the CHINA-locale currency symbol, commas, whitespace and dots, then parses what
        // is left as an int. For example, "1,234.50" becomes "123450" and price 123450, while
        // "1200" stays 1200. Text that is empty or still not an integer after stripping makes the
        // BigDecimal or Integer parse throw NumberFormatException.
        String currencySymbol = NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA);
        String replaceable = String.format("[%s, \\s.]", currencySymbol);
        String cleanString = amountText.toString().replaceAll(replaceable, "");
        int price = Integer.valueOf(new BigDecimal(cleanString).toString());
        // The request bundles the channel, the parsed amount and order_no for the background task.
        new PaymentTask().execute(new PaymentRequest(payMethod, price, order_no));
    }

    /**
     * Gson turns these field names into the JSON keys the charge endpoint receives, so renaming a
     * field changes the request.
     */
    class PaymentRequest {
        String channel;
        int amount;
        String order_no;

        public PaymentRequest(String channel, int amount, String order_no) {
            this.channel = channel;
            this.amount = amount;
            this.order_no = order_no;
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {//点击支付之后，确认按钮不再响应点击
            // onPostExecute restores the saved zhuanzhangListener, on both the null path and the
            // success path.
            btn_zhuanzhang.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Only the first request passed to execute is used.
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            String json = gson.toJson(paymentRequest);//序列化对象 发送到自己服务器获取charge
            TLog.log("pingjson", json);
            try {
                //获取到charge
                data = postJson("https://203.0.113.10:81//index.php?s=/Api/ping/getupgradecharge", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;//Charge对象
        }

        @Override
        protected void onPostExecute(String data) {
            btn_zhuanzhang.setOnClickListener(zhuanzhangListener);
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Log.d("charge", data);
            //调用 Ping++ 支付。
            Pingpp.createPayment(SaoToPay2Activity.this, data);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - 支付成功
                 * "fail"    - 支付失败
                 * "cancel"  - 取消支付
                 * "invalid" - 支付无效
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                // The pay_result string is passed as showMsg's title, and that title alone chooses
                // the dialog text.
                showMsg(result, errorMsg, extraMsg);
            }
        }
        if (resultCode == 11) {
            if (data != null) {
                String Noshiyong = data.getStringExtra("Noshiyong");//是否使用优惠券
                // A Noshiyong value of "1" drops the coupon and restores the undiscounted amount.
                if ("1".equals(Noshiyong)) {//不使用优惠券
                    coupon_id = null;
                    s = shurumoney;
                    tv_youhuimoney.setText("请选择优惠券");
                    tv_shiji.setText(shurumoney);
                } else {
                    discount_amount = data.getStringExtra("discount_amount");//优惠的金额
                    coupon_id = data.getStringExtra("coupon_id");//优惠券id
                    tv_youhuimoney.setText("使用优惠券抵用" + discount_amount + "元");//显示使用！
                    // BigDecimal avoids binary rounding; for example, 100 minus 15.5 gives 84.5,
                    // and toPlainString avoids exponent notation. Both strings must parse as
                    // numbers, or the BigDecimal constructor throws NumberFormatException.
                    s = new BigDecimal(shurumoney).subtract(new BigDecimal(discount_amount)).toPlainString();//优惠了
                    tv_shiji.setText(new BigDecimal(shurumoney).subtract(new BigDecimal(discount_amount)).toPlainString());

                }
            }
        }
    }

    /**
     * Sends json as the body of a blocking POST and returns the response text, or null when the
     * HTTP status is not 2xx. execute() blocks the calling thread, so this must run off the main
     * thread, as it does from doInBackground; I/O errors propagate to the caller.
     */
    private static String postJson(String url, String json) throws IOException {
        final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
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
        // body().string() reads the whole body and closes it, so it can be read only once.
        return response.body().string();
    }

    /* 显示支付结果
     * 只有结果返回是success的时候，才设置成功的返回结果。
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
            setResult(Activity.RESULT_OK, intent);
        } else {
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
