/*
 * Shows one unfinished order passed in through the intent, and lets the user either pay for it or
 * cancel it. "Continue paying" opens a TradePwdPopUtils popup. That popup calls back with a
 * password and a chosen payment method. The password is checked on the server before any payment
 * is made. A verified balance payment is posted straight to the server. Any other method first
 * gets a charge from the server on an AsyncTask, then hands it to Pingpp, and the outcome returns
 * through onActivityResult to showMsg. Cancelling posts the order number and closes the screen
 * when the server returns retcode 2000.
 */
package com.selnelix.deliwallet.activity.dingdan;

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
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.DingdanliebiaoBean;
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
 * 进入订单详情页面
 */

public class XQWeriwanchengActivity extends BaseActivity implements View.OnClickListener,
        TradePwdPopUtils.CallBackTradePwd{

    /**
     * Anchor view for the password popup opened in onClick.
     */
    @Bind(R.id.ll)
    LinearLayout ll;
    private Dialog  dialog;
    @Bind(R.id.btn_jixuzhifu)
    Button btnJixuzhifu;
    @Bind(R.id.btn_quxiaodingdan)
    Button btnQuxiaodingdan;
    /**
     * Created in initlisteners. This activity is registered as its callback, so the popup's result
     * arrives in callBaceTradePwd.
     */
    private TradePwdPopUtils pop;
    @Bind(R.id.civ_imageicon)
    CircleImageView civImageicon;
    @Bind(R.id.tv_xqnumber)
    TextView tvXqnumber;
    @Bind(R.id.tv_jinge)
    TextView tvJinge;
    @Bind(R.id.tv_paysuccess)
    TextView tvPaysuccess;
    @Bind(R.id.tv_zhifufangshi)
    TextView tvZhifufangshi;
    @Bind(R.id.tv_dingdanbianhao)
    TextView tvDingdanbianhao;
    @Bind(R.id.tv_xiadanshijian)
    TextView tvXiadanshijian;
    @Bind(R.id.header_title)
    View headerView;
    private String uid;
    private View inflate;
    /**
     * Order shown on this screen. order_no and amount are copied from it and reused by every
     * request below.
     */
    private DingdanliebiaoBean.DataBean dataBean;
    private String order_no;
    private String amount;
    private String user_money;
    private String payment="支付宝";
    /**
     * Channel sent in every PaymentRequest. Nothing here reassigns it, so Pingpp charges are
     * always requested for alipay.
     */
    private String payMethod=CHANNEL_ALIPAY;
    private String amountText;
    /**
     * Passed unchanged to showPopWindow together with the stored balance and the order amount.
     */
    private int Chongzhi=1;
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Loads the stored balance and uid, and the order from the extras. initlisteners reads
     * dataBean, order_no and amount, so these must be set first.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_weiwancheng);
        ButterKnife.bind(this);
        initHeaderView();
        user_money = PrefUtils.getString(XQWeriwanchengActivity.this, "user_money", "");
         uid = PrefUtils.getString(XQWeriwanchengActivity.this, "uid", "");
        Intent intent = getIntent();
        // The starting intent must carry a serializable DingdanliebiaoBean.DataBean under the key
        // "dataBean"; without it, the getOrder_no call below fails.
        dataBean = (DingdanliebiaoBean.DataBean) intent.getExtras().getSerializable("dataBean");
         order_no = dataBean.getOrder_no();
         amount = dataBean.getAmount();
        LogUtils.e(dataBean.toString());

    }

    @Override
    protected void initlisteners() {
         // The popup is built here, not in inintview, so it exists before either button gets its
         // click listener.
         pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        tvXqnumber.setText(dataBean.getMobile());
        tvJinge.setText(amount);
        tvPaysuccess.setText(dataBean.getStatus());
        tvZhifufangshi.setText(dataBean.getRemark());
        tvDingdanbianhao.setText(order_no);
        tvXiadanshijian.setText(dataBean.getAdd_time());
        // Loads the head picture into the round image, and shows R.mipmap.pesonal if loading
        // fails.
        Glide.with(XQWeriwanchengActivity.this)
                .load(dataBean.getHead_pic())
                .error(R.mipmap.pesonal)
                .into(civImageicon);
        btnJixuzhifu.setOnClickListener(this);
        btnQuxiaodingdan.setOnClickListener(this);
    }
    private void initHeaderView() {
        setHeaderTitle(headerView, "订单详情");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, and the view id picks the action. PaymentTask briefly
        // removes it from btnJixuzhifu so a second charge request can't start.
        switch (v.getId()){
            case R.id.btn_jixuzhifu:
                pop.showPopWindow(XQWeriwanchengActivity.this,XQWeriwanchengActivity.this,ll,Chongzhi,user_money,amount);
                break;
            case R.id.btn_quxiaodingdan:
                    Cancelorder();
                break;
        }
    }

    @Override
    public void callBaceTradePwd(String pwd, String payment) {
        // An empty payment string means no method was picked in the popup. The user is asked to
        // choose one, and no request is sent.
        if ("".equals(payment)) {
            ToastUtils.showToast(XQWeriwanchengActivity.this,"请选择支付方式");
        }else{
            CheckPwd(pwd,payment);
            LogUtils.e(payment+"payment");
        }
    }

    /**
     * Posts uid and pay_password and shows a progress dialog until the reply. On retcode 2000 the
     * payment text picks the route: "余额支付" pays from the balance through getPayMoney, and any
     * other text goes to getPingPPCharge. On 4002 the popup's getEdit is called and the server
     * message is shown. On 4003 only the message is shown.
     */
    private void CheckPwd(final String pwd, final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid",uid);
        params.addParameter("pay_password",pwd);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Runs before parsing, so the progress dialog closes even when the reply isn't
                // valid JSON.
                dismissDialog();
                LogUtils.e(result + "密码验证");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if(retcode == 2000){
                        if (payment.equals("余额支付")){
                            getPayMoney();
                        }else {
                            getPingPPCharge();
                        }
                    }else if (retcode ==4002){
                        pop.getEdit();
                        ToastUtils.showToast(XQWeriwanchengActivity.this,msg);
                    } else if(retcode ==4003){
                        ToastUtils.showToast(XQWeriwanchengActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissDialog();
                ToastUtils.showToast(XQWeriwanchengActivity.this, "网络出错,请重新加载");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void getPingPPCharge() {
        // Builds a character class that holds the Locale.CHINA currency symbol, a comma, a space,
        // whitespace and a dot. Each of these is stripped from amount.
        String regExp = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        // Because the dot is removed too, "12.50" becomes "1250" and "100" stays "100". Anything
        // other than digits left over makes the BigDecimal constructor throw
        // NumberFormatException.
        String cleanString =amount.toString().replaceAll(regExp, "");
        BigDecimal parsed = new BigDecimal(cleanString);
        String formatted = parsed.toString();
        // Integer.valueOf parses the plain digits, so 1250 is sent as the int 1250. A value beyond
        // the int range throws here.
        int e = Integer.valueOf(formatted);
        new PaymentTask().execute(new PaymentRequest(payMethod,e,order_no));
    }

    /**
     * onActivityResult 获得支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a Pingpp payment that returns RESULT_OK is handled. pay_result becomes showMsg's
        // title and picks which message the dialog shows.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg");
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Runs the charge request off the main thread. btnJixuzhifu's listener is removed while the
     * request runs and restored in onPostExecute whatever the outcome, so repeated taps can't
     * start overlapping requests.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            btnJixuzhifu.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            // Stays null if postJson throws or gets a non-success status; onPostExecute then shows
            // an error instead of starting a payment.
            String data = null;
            PaymentRequest paymentRequest = pr[0];

            Gson gson = new Gson();
            // Gson writes the fields of PaymentRequest (channel, amount, order_no) as the JSON
            // keys of the body.
            String json = gson.toJson(paymentRequest);  //封装json字符串
            TLog.log("pingjson",json);
            try {
               String path= "https://203.0.113.10:81//index.php?s=/Api/ping/getupgradecharge";
                data = postJson(path, json); //返回的 charge 数据交给ping++
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            btnJixuzhifu.setOnClickListener(XQWeriwanchengActivity.this);
            // 获得 charge
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", data);
                // Hands the charge JSON to Pingpp, which reports the result back through
                // onActivityResult with Pingpp.REQUEST_CODE_PAYMENT.
                Pingpp.createPayment(XQWeriwanchengActivity.this, data); //调用ping++
            }
        }
    }
    /**
     * The field names become the JSON keys the charge request sends, so renaming one changes the
     * request body.
     */
    class PaymentRequest {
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
     * Sends the JSON body in a synchronous OkHttp call on a new client, and so must run off the
     * main thread, as it does from doInBackground. Returns null for a non-success status, and lets
     * an IOException reach the caller.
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
    /**
     * Shows a dialog for the payment result. "success" also sets RESULT_OK, which a caller that
     * started this screen for a result receives. fail, cancel and invalid each get their own
     * message, and the screen stays open in every case.
     */
    public void showMsg(String title, String msg1, String msg2) {
        String str = "";
        if (title.equals("success")) {
            str="支付成功";
            AlertDialog.Builder builder=new AlertDialog.Builder(XQWeriwanchengActivity.this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK",null);
            builder.create().show();
            Intent intent=new Intent();
            setResult(RESULT_OK,intent);

        } else  {
            if (title.equals("fail")){
                str="支付失败";
            }else if (title.equals("cancel")){
                str="支付取消";
            }else if (title.equals("invalid")){
                str="支付无效";
            }
            AlertDialog.Builder builder=new AlertDialog.Builder(XQWeriwanchengActivity.this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK",null);
            builder.create().show();
        }

    }
    /**
     * Posts only order_no, with no progress dialog. Whatever the retcode, the server message is
     * shown as a toast, and the screen closes only on 2000.
     */
    private void Cancelorder() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/order/cancelorder";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("order_no", order_no);
        x.http().post(params, new Callback.CommonCallback<String>() {


            @Override
            public void onSuccess(String result) {
                LogUtils.e("取消订单" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(XQWeriwanchengActivity.this, msg);
                    if (retcode == 2000) {
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showToast(XQWeriwanchengActivity.this, "网络出错,请重试");

            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Pays the order from the balance by posting uid, order_no and the amount string as shown. The
     * server message is shown as a toast, and the screen closes on retcode 2000, as it does in
     * Cancelorder.
     */
    private void getPayMoney() {
        String url= "https://203.0.113.10:81//index.php?s=/Api/user/moneypay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("order_no",order_no);
        params.addBodyParameter("amount",amount);
        LogUtils.e(uid+","+amount+","+order_no+",");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("余额支付"+result);
                try {
                    JSONObject jsonObject=new JSONObject(result );
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    ToastUtils.showToast(XQWeriwanchengActivity.this,msg);
                    if (retcode==2000){
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ToastUtils.showToast(XQWeriwanchengActivity.this, "网络出错,请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
