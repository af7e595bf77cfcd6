/*
 * Top-up screen: the user types an amount and taps the button, and TradePwdPopUtils shows a popup
 * for the trade password and payment method. Its callback posts the password for checking, and on
 * 2000 the code creates an order on the server and stores the returned order number. It then turns
 * the order's amount into an int and runs a PaymentTask that posts channel, amount and order
 * number as JSON on a background thread. The returned charge goes to Pingpp.createPayment, and
 * onActivityResult shows the outcome in a dialog. uid, chongzhimoney and order_no are fields
 * shared across these asynchronous steps.
 */
package com.selnelix.deliwallet.activity.chongzhi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.selnelix.deliwallet.bean.OrderBean;
import com.selnelix.deliwallet.key.TradePwdPopUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.TLog;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ChongzhiActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.btn_chongzhi)
    Button btnChongzhi;
    @Bind(R.id.et_chongzhi)
    EditText etChongzhi;
    @Bind(R.id.ll_chongzhi)
    LinearLayout llChongzhi;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_chongzhi);
        ButterKnife.bind(ChongzhiActivity.this);
        //uid
        uid = PrefUtils.getString(this, "uid", "");
        initHeaderView();
    }

    private String chongzhimoney;

    @Override
    protected void initlisteners() {
        // The popup reports back through callBaceTradePwd on this activity.
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);

        btnChongzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //充值金额
                chongzhimoney = etChongzhi.getText().toString().trim();

                if (TextUtils.isEmpty(chongzhimoney)) {
                    ToastUtils.showToast(ChongzhiActivity.this, "请输入金额");
                } else {
                    pop.showPopWindow(ChongzhiActivity.this, ChongzhiActivity.this, llChongzhi, Chongzhi, "", chongzhimoney);
                }
            }
        });
    }

    private TradePwdPopUtils pop;
    private int Chongzhi = 0;
    private String payMethod = "alipay";

    /**
     * Called by TradePwdPopUtils with the entered password and chosen method. An empty payment
     * string stops here with a prompt instead of checking the password.
     */
    @Override
    public void callBaceTradePwd(String pwd, String payment) {
        if ("".equals(payment)) {
            ToastUtils.showToast(this, "请选择支付方式");
        } else {
            CheckPwd(pwd, payment);
            LogUtils.e(payment + "payment");
        }
    }

    /**
     * Shows the progress dialog before the request and closes it on success or error. Reply 2000
     * leads to creatorder with type "1" and the payment passed in. Codes 4002 and 4003 show the
     * server's msg, and any other code gives no feedback.
     */
    private void CheckPwd(String password, final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pay_password", password);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result + "密码验证");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode == 2000) {
                        String type = "1";
                        //密码验证通过，生成订单
                        creatorder(chongzhimoney, type, payment);
                    } else if (retcode == 4002) {
                        ToastUtils.showToast(ChongzhiActivity.this, msg);
                    } else if (retcode == 4003) {
                        ToastUtils.showToast(ChongzhiActivity.this, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ChongzhiActivity.this, "数据解析出错,请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(ChongzhiActivity.this, "网络出错,请重新加载！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "充值");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }
        );
    }

    //uid
    private String uid;
    //    充值：生成订单，获取订单号
    private void creatorder(String chongzhimoney, String type, String payment) {
        // Posts uid, amount, type, payment and a fixed coupon_id of "0". On 2000 the reply is
        // parsed again with Gson into OrderBean, and order_no is saved. The amount returned in the
        // order, not the typed text, goes on to getPingPPCharge. Codes 4001 and 4000 show fixed
        // toasts, and other codes do nothing.
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText" + chongzhimoney);
        LogUtils.v("type" + type);
        LogUtils.v("uid" + uid);
        LogUtils.v("payment" + payment);

        //创建requestparams对象，RequestParams类在org.xutils.http包下
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("amount", chongzhimoney);
        params.addBodyParameter("type", type);
        params.addBodyParameter("payment", payment);
        params.addBodyParameter("coupon_id", "0");
        params.addBodyParameter("sign", "");

        // 参数：org.xutils.common.Callback.CommonCallback<String>（传String类型，表示返回的数据类型，可以根据需求改变）
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode == 2000) {
                        LogUtils.v("下单成功");
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        // order_no must be set before getPingPPCharge, because PaymentRequest is
                        // built from this field rather than from a parameter.
                        order_no = orderBean.getData().getOrder_no();
                        LogUtils.e("订单号" + order_no);
                        String amount = orderBean.getData().getAmount();
                        getPingPPCharge(amount);
                    } else if (retcode == 4001) {
                        ToastUtils.showToast(ChongzhiActivity.this, "请输入充值金额");
                    } else if (retcode == 4000) {
                        ToastUtils.showToast(ChongzhiActivity.this, "有未完成订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(ChongzhiActivity.this, "数据解析出错,请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(ChongzhiActivity.this, "网络出错,请重新加载！");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private String order_no;

    /**
     * Strips the currency symbol, commas, spaces and dots from the order amount and parses what is
     * left as an int. For example, "12.50" becomes "1250", giving 1250, and "1,000.00" becomes
     * 100000.
     */
    private void getPingPPCharge(String chongzhimoney) {
        //要去掉的字符：货币符号、逗号、空白和小数点
        String rule = "[%s, \\s.]";
//        货币符号，如￥
        String currencySymbol = NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA);
        String pattern = String.format(rule, currencySymbol); // 例如：[￥, \s.]
        String replacement = "";
//        去掉金额中的这些字符，剩下纯数字
        String moneyStr = chongzhimoney.toString().replaceAll(pattern, replacement);
        // BigDecimal throws NumberFormatException for an empty or non-numeric string and drops
        // leading zeros ("0050" gives 50). Integer.valueOf also throws for values above
        // 2147483647, and neither exception is caught here.
        int amount = Integer.valueOf(new BigDecimal(moneyStr).toString());

        // The channel comes from the payMethod field, which is "alipay" throughout the shown code,
        // not from the payment chosen in the popup.
        new PaymentTask().execute(new PaymentRequest(payMethod, amount, order_no));
    }

    /**
     * Gson serializes this in doInBackground, so the field names channel, amount and order_no
     * become the JSON keys sent to the server.
     */
    class PaymentRequest {
        String channel;
        int amount;
        String order_no;

        public PaymentRequest(String channel, int amount, String order_No) {
            this.channel = channel;
            this.amount = amount;
            this.order_no = order_No;
        }
    }

    private static final String CHANNEL_ALIPAY = "alipay";

    /**
     * Runs the charge request off the main thread because postJson blocks. The button stays
     * disabled from onPreExecute until onPostExecute, so a second tap can't start another request
     * meanwhile.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            btnChongzhi.setEnabled(false);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            String data = null;
            PaymentRequest paymentRequest = pr[0];
            String json = new Gson().toJson(paymentRequest);
            TLog.log("pingjson", json);
            try {
                // Any exception, including IOException from postJson, is caught and leaves data
                // null, which onPostExecute handles as a failed request.
                data = postJson("https://203.0.113.10:81//index.php?s=/Api/ping/getczcharge", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // 处理后台请求的结果
            btnChongzhi.setEnabled(true);
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", data);
                // Hands the raw charge string to Ping++, whose result comes back through
                // onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(ChongzhiActivity.this, data);
            }
        }
    }

    // 支付结果回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK replies are shown; pay_result becomes the title string that showMsg
            // matches on.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /**
                 * 只有 result == success 才是支付成功，其他皆为支付失败。
                 */
                String errorMsg = data.getExtras().getString("error_msg");
                String extraMsg = data.getExtras().getString("extra_msg");
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    // 显示支付结果
    public void showMsg(String title, String msg1, String msg2) {
        String str = "";
        // Success also sets RESULT_OK for the caller, but this screen stays open until the user
        // leaves it.
        if (title.equals("success")) {
            str = "支付成功";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);

        } else {
            // A title matching none of these four, such as "请求出错" from onPostExecute, leaves str
            // empty, so the dialog opens with only its "提示" title.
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

    /**
     * Sends the JSON synchronously with a new OkHttpClient per call, so it must run off the main
     * thread. A non-2xx status returns null, and network failures throw IOException to the caller.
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
        return response.body().string();
    }
}
