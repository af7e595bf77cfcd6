/*
 * Screen that pays a merchant after a QR scan: it parses the scanned JSON payload, shows the
 * amount and payee, and looks up the merchant to get the id the coupon picker needs. A chosen
 * coupon lowers the payable amount shown in tv_shiji. Tapping transfer opens a trade-password
 * popup whose callback verifies the password, creates an order, and then either pays from the
 * balance or requests an Alipay charge through Ping++. Each step hands its result to the next
 * through shared fields: userid and sid come from the scan and merchant lookup, coupon_id from the
 * coupon result, and order_no from order creation.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class SaoToPayActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd{
    /**
     * Raw JSON text of the scan result, parsed into the screen's fields in erweimaResult.
     */
    private String result_string;
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.tv_money)
    TextView tv_money;
    @Bind(R.id.tv_nicheng)
    TextView tv_nicheng;
    @Bind(R.id.tv_shiji)
    TextView tv_shiji;
    @Bind(R.id.tv_youhuimoney)
    TextView tv_youhuimoney;
    @Bind(R.id.cri_icon)
    CircleImageView cri_icon;
    @Bind(R.id.tv_shoujihao)
    TextView tvShoujihao;
    @Bind(R.id.btn_zhuanzhang)
    Button btn_zhuanzhang;
    @Bind(R.id.ll_zhuanzhang)
    LinearLayout ll_zhuanzhang;
    // 优惠券请求码
    private static final int RESULT_YOUHUIQUAN = 10;
    /**
     * Read from preferences; shop_id only fills placeholder text until the merchant lookup
     * replies.
     */
    private String shop_id;
    private String user_money;
    /**
     * Payer id, sent as uid in the password check, order and balance-payment requests.
     */
    private String uid;
    /**
     * Amount from the scan, kept unchanged so coupon discounts are always subtracted from the
     * original and not from an earlier discounted value.
     */
    private String money;
    /**
     * Payee id from the scan, sent as touid when the order is created.
     */
    private String userid;
    private String type = "5";
    private String payment = "支付宝";
    /**
     * Channel sent to the charge endpoint; CHANNEL_ALIPAY is a compile-time constant, so this
     * field can read it although it is declared later.
     */
    private String payMethod = CHANNEL_ALIPAY;
    private static final String CHANNEL_ALIPAY = "alipay";

    private String s;
    private int Chongzhi = 1;
    private TradePwdPopUtils pop;
    /**
     * Kept so PaymentTask can reattach the same listener after detaching it during the charge
     * request.
     */
    private View.OnClickListener zhuanzhangListener;
    private Dialog dialog;
    /**
     * Set only by a successful createorder reply and read by both payment paths, so those requests
     * must follow order creation.
     */
    private String order_no;
    /**
     * Null when no coupon is chosen; set or cleared by the coupon result and sent with the order.
     */
    private String coupon_id;
    private String discount_amount;
    private View inflate;
    private String shijimoney;
    private String shopheadpic;
    /**
     * Merchant id from getshopinfo, sent to the coupon screen as userid; it is still null if that
     * lookup has not yet succeeded.
     */
    private String sid;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_saotopay);
        // Binding must come before erweimaResult, which writes into the bound views.
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // The launching Intent must carry extras, because getExtras() is dereferenced without a
        // check.
        result_string = intent.getExtras().getString("result_string");
        shop_id = PrefUtils.getString(this, "shop_id", "");
        user_money = PrefUtils.getString(this, "user_money", "");
        uid = PrefUtils.getString(this, "uid", "");
        LogUtils.e("++++++++++"+result_string);
        initHeaderView();
        erweimaResult();
    }

    @Override
    protected void initlisteners() {
        pop = new TradePwdPopUtils();
        // Registers this activity so callBaceTradePwd receives the entered password and chosen
        // payment method.
        pop.setCallBackTradePwd(this);
        //点击优惠券
        tv_youhuimoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(SaoToPayActivity.this, YouhuiquanActivity.class);
                // Sends the original scanned amount, not the discounted one; the reply is matched
                // in onActivityResult by result code 11, not by this request code.
                intent.putExtra("money", money);
                intent.putExtra("userid", sid);
                startActivityForResult(intent, RESULT_YOUHUIQUAN);
            }
        });
        //点击立即转账
        btn_zhuanzhang.setOnClickListener(zhuanzhangListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the stored balance and the current payable text (which may end in 元) to
                // the popup.
                pop.showPopWindow(SaoToPayActivity.this, SaoToPayActivity.this, ll_zhuanzhang, Chongzhi, user_money, tv_shiji.getText().toString());
            }
        });
    }

    private  void initHeaderView() {
        setHeaderTitle(headerView, "支付");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SaoToPayActivity.this.finish();
            }
        });
    }

/*
*
* 解析二维码
* */
    private void erweimaResult() {
        try {
            // Only retcode 2000 fills the screen; any other code or malformed JSON leaves the
            // views empty, and the exception is only printed.
            JSONObject obj = new JSONObject(result_string);
            int retcode = obj.getInt("retcode");
                if(retcode == 2000){
                    ErweimaBean erweimaBean = new Gson().fromJson(result_string, ErweimaBean.class);
                    money = erweimaBean.getMoney();
                    userid = erweimaBean.getUserid();
                    String usermobile = erweimaBean.getUsermobile();
                    tv_money.setText(money);
                    // Appends the unit, for example 50 becomes "50元"; CheckPwd strips it again
                    // before ordering.
                    tv_shiji.setText(money+"元");
                    tv_nicheng.setText(usermobile);
                    tvShoujihao.setText("商户编码"+shop_id);
                    LogUtils.e(shopheadpic+"图片头像");
                    LogUtils.e(userid+"商户编码");
                    // shopheadpic is not set anywhere in this class, so the avatar normally comes
                    // from getshopinfo.
                    if (shopheadpic != null) {
                        Glide.with(this).load("https://203.0.113.1:81/"+ shopheadpic).into(cri_icon);
                    }
                    // Starts the merchant lookup for the payee, which supplies sid and the avatar.
                    getshopinfo(userid);
                }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
/*
* 获取商户信息
* */
    private  void getshopinfo(String uid) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/getshopinfo";
        RequestParams params = new RequestParams(url);
        // The payee id from the scan goes out as the user_id form field.
        params.addBodyParameter("user_id",uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result+"获取商户信息");
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        ShangHuBean shangHuBean = new Gson().fromJson(result, ShangHuBean.class);
                        ShangHuBean.DataBean shangHuBeanData = shangHuBean.getData();
                        // Stored so the coupon screen can be opened for this merchant.
                        sid = shangHuBeanData.getSid();
                        // Replaces the placeholder code from the preferences with the merchant's
                        // own shop id.
                        tvShoujihao.setText(shangHuBeanData.getShop_id());
                        // 显示图像
                        Glide.with(SaoToPayActivity.this).load("https://203.0.113.1:81/"+ shangHuBeanData.getShopheadpic()).into(cri_icon);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only a toast; sid stays null and nothing retries.
                ToastUtils.showToast(SaoToPayActivity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }



    /*创建订单*/
    private void creatorder(final String amountText, String type, final String payment) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText"+amountText);
        LogUtils.v("type"+type);
        LogUtils.v("uid"+uid);
        LogUtils.v("payment"+payment);
        LogUtils.v("userid"+userid);
        // uid 付款人
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("touid",userid);
        params.addBodyParameter("amount",amountText);
        params.addBodyParameter("type",type);
        params.addBodyParameter("payment",payment);
        // coupon_id is null when no coupon is selected.
        params.addBodyParameter("coupon_id",coupon_id);
        params.addBodyParameter("sign","");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    if(retcode==2000){
                        LogUtils.v("下单成功");
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        order_no =orderBean.getData().getOrder_no();
                        LogUtils.e("订单号"+order_no);
                        // The payment label decides the path: "余额支付" pays from the balance using
                        // the amount text sent here, while any other label charges through Ping++
                        // using the amount the server returned in the order data.
                        if(payment.equals("余额支付")){
                            getPayMoney("" + amountText);
                        }else{
                            getPingPPCharge(orderBean.getData().getAmount());
                        }
                    }else if(retcode==4000){
                        ToastUtils.showToast(SaoToPayActivity.this,"有未完成订单!");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SaoToPayActivity.this,"网络出错,请重新加载");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
    /*
    * 余额支付
    * */
    private void getPayMoney(String money) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/moneypay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("amount", money);
        // The dialog is dismissed in both onSuccess and onError, so it does not stay up after a
        // reply or a network failure.
        showDialog();
        LogUtils.e("余额支付"+uid +"+++,+++"+userid+","+money);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("余额支付"+result);
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // A reply without msg throws here before retcode is checked, so nothing
                    // happens beyond the printed exception.
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        // On success the popup is closed, the server message is shown, and the
                        // user is sent to MainActivity while this screen finishes.
                        pop.dissWindow();
                        ToastUtils.showToast(SaoToPayActivity.this,msg);
                        Intent intent = new Intent(SaoToPayActivity.this,MainActivity.class);
                        startActivity(intent);
                        SaoToPayActivity.this.finish();
                    } else if (retcode == 4002) {
                        ToastUtils.showToast(SaoToPayActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(SaoToPayActivity.this,"网络出错,请重新加载");
                dismissDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }
    /*
    * 输入支付密码后回调
    * */
    @Override
    public void callBaceTradePwd(String pwd, String payment) {
        // An empty method sends nothing: it calls pop.getEdit() and asks the user to choose a
        // payment method.
        if ("".equals(payment)) {
            pop.getEdit();
            ToastUtils.showToast(SaoToPayActivity.this, "请选择支付方式");
        } else {
            CheckPwd(pwd,payment);
            LogUtils.e(payment+"payment");
        }
    }

    /*
* 校验密码
* */
    private void CheckPwd(String pwd, final String payment) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pay_password", pwd);
        showDialog();
        // The order is only created after this check returns 2000, so a wrong password never
        // reaches createorder.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result+"密码验证");
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        String type ="5";
                        // 去掉显示用的单位，只保留金额
                        String s = tv_shiji.getText().toString().replace("元", "");
                        LogUtils.e(s+"金额");
                        creatorder(s, type, payment);
                    } else if (retcode == 4002) {
                        // 4002 also calls pop.getEdit() before showing the message, while 4003
                        // only shows it.
                        pop.getEdit();
                        ToastUtils.showToast(SaoToPayActivity.this, msg);
                    } else if (retcode == 4003) {
                        ToastUtils.showToast(SaoToPayActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(SaoToPayActivity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }


    // 默认选择支付宝
    private void getPingPPCharge(String money) {
        // Builds a regex character class holding the Locale.CHINA currency symbol, the comma,
        // whitespace and the dot.
        String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        // Every matching character is removed, so "1,000" becomes "1000" and "12.50" becomes
        // "1250".
        String cleanString = money.toString().replaceAll(replaceable, "");
        // 向服务器请求支付凭据信息
        BigDecimal parsed = new BigDecimal(cleanString);// 解析
        // Integer.valueOf needs a plain integer string; parsing through BigDecimal first rejects
        // non-numeric text with a NumberFormatException.
        int amount = Integer.valueOf(parsed.toString());// 金额
        new PaymentTask().execute(new PaymentRequest(payMethod, amount, order_no));
    }




    /**
     * Runs the charge request off the main thread and keeps the transfer button inert until a
     * reply arrives, so repeated taps cannot start a second request.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            btn_zhuanzhang.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            // Gson writes the field names channel, amount and order_no as the JSON keys sent to
            // the charge endpoint.
            String json = gson.toJson(paymentRequest);
            TLog.log("pingjson",json);
            try {
                data = postJson("https://203.0.113.1:81//index.php?s=/Api/ping/getupgradecharge", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            btn_zhuanzhang.setOnClickListener(zhuanzhangListener);
            if (data == null) {
                // This title matches none of the codes showMsg handles, so the dialog's message is
                // an empty string.
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Log.d("charge", data);
            // Ping++ reports the outcome back through onActivityResult with
            // Pingpp.REQUEST_CODE_PAYMENT.
            Pingpp.createPayment(SaoToPayActivity.this, data);
        }

    }
    /**
     * Makes a blocking OkHttp call, which is why it runs only inside doInBackground; a non-2xx
     * response returns null, and a new client is built on each call.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
        Request request = new Request.Builder().url(url).post(body).build();
        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            return null;
        }
        return response.body().string();
    }

    /**
     * Plain holder whose field names become the JSON keys when Gson serializes it.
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


    /**
     * The Ping++ check and the coupon check are independent ifs, so one call can be tested against
     * both.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                // Only a RESULT_OK payment reply is read; its pay_result value becomes the title
                // that showMsg maps.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
        // 点击优惠券回调
        if (resultCode == 11 && data != null) {
            //  1 表示不使用优惠券
            String noshiyong= data.getStringExtra("Noshiyong");
            // "1" means no coupon: coupon_id is cleared and the payable amount resets to the
            // scanned amount without the 元 suffix.
            if ("1".equals(noshiyong)) {
                coupon_id = null;
                tv_youhuimoney.setText("请选择优惠券");
                tv_shiji.setText(money);
            } else {
                coupon_id =data.getStringExtra("coupon_id");
                discount_amount = data.getStringExtra("discount_amount");
                tv_youhuimoney.setText("使用优惠券抵用" + discount_amount + "元");
                LogUtils.e("千" + money);
                // For example money "50" and discount "5" give "45", and "50.00" minus "5" gives
                // "45.00"; toPlainString keeps exponent notation out of the text CheckPwd later
                // reads.
                tv_shiji.setText(new BigDecimal(money).subtract(new BigDecimal(discount_amount)).toPlainString());
            }
        }
    }


    /**
     * Maps the Ping++ result codes success, fail, cancel and invalid to a dialog message; any
     * other title gives an empty message.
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
            // Records RESULT_OK only for a successful payment; the screen is not finished here.
            setResult(RESULT_OK, intent);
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
