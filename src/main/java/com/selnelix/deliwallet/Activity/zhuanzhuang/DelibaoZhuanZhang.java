/*
 * Sends money to another user: shows the recipient passed in the Intent, takes an amount, and pays
 * it after a trade password check. A click opens a TradePwdPopUtils popup. Its callback starts a
 * chain of server posts: password check, then order creation, then either a direct balance payment
 * or a charge fetched on an AsyncTask and handed to Pingpp. State passes between the steps in
 * fields: moneyText from the text watcher, uid and user_money from preferences, touid from the
 * recipient, and order_no set by order creation before either payment path reads it. Pingpp
 * reports back through onActivityResult, and showMsg turns the outcome into a dialog.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.app.AlertDialog;
import android.app.Dialog;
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
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.bean.OrderBean;
import com.selnelix.deliwallet.bean.Zhuanzhang;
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
 * Implements CallBackTradePwd so the password popup can return the entered password and the chosen
 * payment through callBaceTradePwd.
 */
public class DelibaoZhuanZhang extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd{

    /**
     * The annotated view fields are filled by ButterKnife.bind in inintview, so none of them may
     * be used before that call.
     */
    @Bind(R.id.header_layout)
    View headerview;
    @Bind(R.id.cri_icon)
    CircleImageView criIcon;
    @Bind(R.id.tv_nicheng)
    TextView tvNicheng;
    @Bind(R.id.tv_shoujihao)
    TextView tvShoujihao;
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.ll_zhuanzhang)
    LinearLayout ll_zhuanzhang;
    @Bind(R.id.btn_zhuanzhang)
    Button btnZhuanzhang;
   private View inflate;
    private String payment = "支付宝";

    private static final String CHANNEL_ALIPAY = "alipay";
    private Dialog dialog;
    /**
     * The recipient arrives as a Serializable extra and inintview dereferences it at once, so the
     * screen cannot start without it.
     */
    private Zhuanzhang.DataBean zhuanzhangData;
    private String replace;
    /**
     * Trimmed text of etMoney, refreshed on every edit. It becomes the order amount, so the value
     * sent is whatever is in the field when the password check succeeds.
     */
    private String moneyText;
    /**
     * Set only when order creation returns 2000; both getPayMoney and getPingPPCharge read it
     * afterwards.
     */
    private String order_no;
    private String uid;
    private String user_money;
    private String touid;
    /**
     * The channel placed in every Pingpp charge request; nothing in this class reassigns it.
     */
    private String payMethod="alipay";
   private int Chongzhi=1;
    private TradePwdPopUtils pop;
    /**
     * Kept so that showMsg can reattach the same listener after PaymentTask has cleared it.
     */
    private View.OnClickListener zhuanzhangListener;
    /**
     * The order matters: the layout must be set before ButterKnife.bind, and bind must run before
     * inintHeaderView, which uses headerview.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_delibaozhanzhang);
       ButterKnife.bind(this);
        inintHeaderView();
        // Missing preference values fall back to empty strings, not null.
        uid = PrefUtils.getString(this, "uid", "");
        user_money = PrefUtils.getString(this, "user_money", "");
        zhuanzhangData = (Zhuanzhang.DataBean) getIntent().getSerializableExtra("zhuanzhangData");
        touid = zhuanzhangData.getUser_id();
    }

    @Override
    protected void initlisteners() {
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        String zhuan = zhuanzhangData.getRealname();
        LogUtils.e(zhuanzhangData.getRealname()+"名字");
        String mobile = zhuanzhangData.getMobile();

        // only an 11-digit number gets its middle digits masked
        if (TextUtils.isEmpty(mobile)||mobile.length()!=11) {
            replace = mobile;
        } else {
            // For example, 13812345678 keeps its first three and last four digits and becomes
            // 138****5678.
            replace = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }
        // Only a null real name gets the placeholder; an empty name is shown as is, giving
        // "user()".
        if (zhuan==null) {
            zhuan = "保密";
        }
        tvNicheng.setText(zhuanzhangData.getUser_name() + "(" + zhuan + ")");
        tvShoujihao.setText(replace);
        Glide.with(this).load("https://203.0.113.10:81/"+ zhuanzhangData.getHead_pic()).error(R.mipmap.pesonal).into(criIcon);

        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field itself rather than s. Input made only of spaces trims to empty,
                // so the button stays disabled with the grey background.
                moneyText = etMoney.getText().toString().trim();
                if (moneyText.length() > 0) {
                    btnZhuanzhang.setEnabled(true);
                    btnZhuanzhang.setBackgroundResource(R.mipmap.hong);
                } else {
                    btnZhuanzhang.setEnabled(false);
                    btnZhuanzhang.setBackgroundResource(R.mipmap.hui);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
     // The listener is assigned inline so the same instance can be restored later. The popup gets
     // the anchor layout, the stored balance and the current amount.
     btnZhuanzhang.setOnClickListener(zhuanzhangListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            pop.showPopWindow(DelibaoZhuanZhang.this,DelibaoZhuanZhang.this,ll_zhuanzhang,Chongzhi,user_money,moneyText);
        }
    });

    }

    private void inintHeaderView() {
        setHeaderTitle(headerview,"转到得利宝账号");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * An empty payment from the popup stops here with a prompt. Otherwise the password is checked
     * first, and only a successful check leads on to order creation.
     */
    @Override
    public void callBaceTradePwd(String pwd, String payment) {
        if("".equals(payment)){
            ToastUtils.showToast(DelibaoZhuanZhang.this,"请选择支付方式");
        }else{
            CheckPwd(pwd, payment);
            LogUtils.e(payment+"payment");
        }

    }
    /**
     * Posts uid and the password. The progress dialog shown here is dismissed in both onSuccess
     * and onError.
     */
    private void CheckPwd( final String pwd, final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid", uid);
        params.addParameter("pay_password", pwd);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result+"密码验证");
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // On 2000 the flow goes on to order creation with type 5 and the payment
                    // chosen in the popup. On 4002 the popup acts on its edit field and the server
                    // msg is shown. On 4003 only msg is shown. Any other code does nothing.
                    if (retcode == 2000) {
                        String type="5";
                        creatorder(moneyText,type,payment);
                    }else if(retcode == 4002){
                        pop.getEdit();
                        ToastUtils.showToast(DelibaoZhuanZhang.this,msg);
                    }else if(retcode == 4003){
                        ToastUtils.showToast(DelibaoZhuanZhang.this,msg);
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing retcode or msg key, lands here and is only
                    // printed, so the user sees no message.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                dismissDialog();
                ToastUtils.showToast(DelibaoZhuanZhang.this, "网络出错,请重新加载");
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
     * Sends the amount as typed, the sender uid, the recipient touid and the payment, with
     * coupon_id fixed at 0. Unlike the other requests, it shows no progress dialog.
     */
    private void creatorder( final String amountText, final String type, final String payment) {
   String url = "https://203.0.113.10:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText"+amountText);
        LogUtils.v("type"+type);
        LogUtils.v("uid"+uid);
        LogUtils.v("payment"+payment);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("amount", amountText);
        params.addBodyParameter("type", type);
        params.addBodyParameter("payment", payment);
        params.addBodyParameter("touid", touid);
        params.addBodyParameter("coupon_id", "0");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        LogUtils.v("下单成功");
                        // The whole response is parsed again into OrderBean to read order_no and
                        // the amount. Both payment paths send the amount returned by the server,
                        // not the typed text.
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        order_no =  orderBean.getData().getOrder_no();
                        LogUtils.e("订单号"+order_no);
                        String amount = orderBean.getData().getAmount();
                        // Only a payment equal to this exact label takes the balance path; every
                        // other value takes the charge path.
                        if(payment.equals("余额支付")){
                            getPayMoney(amount);
                        }else{

                            getPingPPCharge(amount);
                        }

                    } else if (retcode == 4000) {
                       // 4000 means an unfinished order already exists; other codes are ignored.
                       ToastUtils.showToast(DelibaoZhuanZhang.this, "有未完成订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(DelibaoZhuanZhang.this, "网络出错,请稍后重试");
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
     * Pays order_no out of the balance. The server msg is shown for every retcode, but only 2000
     * closes the popup, opens MainActivity and finishes this screen.
     */
    private void getPayMoney(String Money) {
       String url = "https://203.0.113.10:81//index.php?s=/Api/user/moneypay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("amount", Money);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("余额支付" + result);
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    ToastUtils.showToast(DelibaoZhuanZhang.this,msg);
                    if (retcode == 2000) {
                        pop.dissWindow();
                       Intent intent=new Intent(DelibaoZhuanZhang.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(DelibaoZhuanZhang.this, "网络出错,请稍后重试");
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
     * Turns the amount string into the int charge amount by deleting the currency symbol, commas,
     * whitespace and dots. For example, 12.50 becomes 1250 and 1,000 becomes 1000.
     */
    private void getPingPPCharge(final String amountText) {

        String replaceable = String.format("[%s, \\s.]",
                NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        String cleanString = amountText.toString().replaceAll(replaceable, "");

        // Any leftover text that BigDecimal cannot parse, or a value outside int range, throws
        // NumberFormatException here, and nothing here catches it.
        int amount = Integer.valueOf(new BigDecimal(cleanString).toString());
        new PaymentTask().execute(new PaymentRequest(payMethod, amount,order_no));




    }
//    ping++响应
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        //支付页面返回处理
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only RESULT_OK is handled. data must be non-null and carry extras, and pay_result
            // becomes the showMsg title.
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                /* 处理返回值
                 * "success" - payment succeed
                 * "fail"    - payment failed
                 * "cancel"  - payment cancelled
                 * "invalid" - payment invalid
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }
//    ping++请求
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        /**
         * PaymentTask fetches the charge off the main thread, because postJson blocks, and then
         * starts the Pingpp payment back on the main thread. Clearing the listener below blocks
         * repeated taps while a charge is in flight; showMsg restores it for every outcome except
         * success.
         */
        @Override
        protected void onPreExecute() {
            btnZhuanzhang.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            PaymentRequest paymentRequest = pr[0];

            String data = null;
            Gson gson = new Gson();
            // Gson serializes the fields by name, so the request body carries channel, amount and
            // order_no as JSON.
            String json = gson.toJson(paymentRequest);
            TLog.log("pingjson", json);
            try {
                data = postJson("https://203.0.113.10:81//index.php?s=/Api/ping/getupgradecharge", json);
            } catch (Exception e) {
                // Any exception leaves data null, just as a non-2xx response does inside postJson.
                e.printStackTrace();
            }

            return data;
        }

        @Override
        protected void onPostExecute(String data) {

            // A null result goes to showMsg with a title that matches no known result, so the
            // dialog shows all three strings joined by newlines and the button listener comes
            // back.
            if (data == null) {
                DelibaoZhuanZhang.this.showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            } else {
                Log.d("charge", data);
            // The body is passed to Pingpp unchanged; the outcome arrives later in
            // onActivityResult with REQUEST_CODE_PAYMENT.
            Pingpp.createPayment(DelibaoZhuanZhang.this, data);
            }

        }
    }

    //    ping++请求类
    class PaymentRequest {

        /**
         * These field names become the JSON keys the server receives, so renaming them changes the
         * request.
         */
        String channel;
        int amount;
        String order_no;

        public PaymentRequest(String channel, int amount,String order_no) {
            this.channel = channel;
            this.amount = amount;
            this.order_no=order_no;
        }
    }
    /**
     * Blocks until the response arrives, so it must run off the main thread, as PaymentTask does,
     * and it builds a new OkHttpClient on each call. A non-2xx status returns null, while I/O
     * failures propagate as IOException.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(JSON, json);
        Request request = new Request.Builder().url(url).post(body).build();


        OkHttpClient client = new OkHttpClient();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            return null;
        }
        return response.body().string();
    }
    /**
     * title is either a Pingpp result code or a free-form error title. fail, cancel and invalid
     * map to fixed messages, and any other title is shown with msg1 and msg2 on separate lines.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = "";
        // title must be non-null, or equals throws. On success the dialog is shown and RESULT_OK
        // is set, but the activity is not finished and the button listener stays detached.
        if (title.equals("success")){
            str = "支付成功";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();

            Intent intent1 = new Intent();
            setResult(RESULT_OK, intent1);


        } else {
            if (title.equals("fail")){
                str = "支付失败";
            } else if (title.equals("cancel")){
                str = "支付取消";
            } else if (title.equals("invalid")){
                str = "支付无效";
            } else {
                str = title + "\n" + msg1 + "\n" + msg2;
            }
            btnZhuanzhang.setOnClickListener(zhuanzhangListener);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }


    }
}
