/*
 * Sends money to a friend who is passed in as a SortModel. The screen shows the friend's name,
 * masked phone number and avatar, and enables the transfer button only while the amount field
 * holds text; a click opens the trade-password popup. The popup's callback starts a chain where
 * each request begins in the previous one's success handler: verify the pay password, create an
 * order of type 5, then either pay from balance or fetch a charge in a background task and pass it
 * to Pingpp.createPayment. The SDK result returns through onActivityResult to showMsg, and the
 * amount s, uid, touid and order_no are shared by every step.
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
import com.selnelix.deliwallet.key.TradePwdPopUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.TLog;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CircleImageView;
import com.selnelix.deliwallet.view.SortModel;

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
 * 转账
 */

public class DelibaoFriendsZhuanZhang extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    @Bind(R.id.header_layout)
    View headerview;
    @Bind(R.id.cri_icon)
    CircleImageView criIcon;//头像
    @Bind(R.id.tv_nicheng)
    TextView tvNicheng;//名字（昵称）
    @Bind(R.id.tv_shoujihao)
    TextView tvShoujihao;//手机号
    @Bind(R.id.et_money)
    EditText etMoney;
    @Bind(R.id.ll_zhuanzhang)
    LinearLayout ll_zhuanzhang;
    @Bind(R.id.btn_zhuanzhang)
    Button btnZhuanzhang;
    private String replace;
    private View inflate;
    private SortModel dataBeanFriend;
    private TradePwdPopUtils pop;
    /**
     * Latest trimmed amount text, written by the TextWatcher and read both when the popup opens
     * and when the order is created.
     */
    private String s;
    private String payment="支付宝";
    //支付参数
    private static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Only channel placed in PaymentRequest; nothing in this class reassigns it, whatever payment
     * label the popup returns.
     */
    private String payMethod = CHANNEL_ALIPAY;
    private int Chongzhi = 1;
    private String uid;
    private String user_money;
    private String touid;
    private Dialog dialog;
    /**
     * Set by creatorder on success and read by getPayMoney and the charge request, which both run
     * only after that point.
     */
    private String order_no;
    /**
     * Held so PaymentTask can restore the click handler it removes while a charge request runs.
     */
    private View.OnClickListener zhuanzhangListener;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_delibaozhanzhang);
        // Must follow setContentView so the binder finds the views in the inflated layout.
        ButterKnife.bind(this);
        inintHeaderView();
        // Both values come from preferences and are empty strings when never saved.
        uid = PrefUtils.getString(this, "uid", "");
        user_money = PrefUtils.getString(this, "user_money", "");
        //接收传递过来的参数
        dataBeanFriend = (SortModel) getIntent().getSerializableExtra("dataBean");
        touid = dataBeanFriend.getUid();
        String image = dataBeanFriend.getImage();
        LogUtils.e("touxiang"+image);
    }

    @Override
    protected void initlisteners() {
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        String zhuan = dataBeanFriend.getName();
        String mobile = dataBeanFriend.getMobile();
        // 11位手机号中间四位打码
        if(!TextUtils.isEmpty(mobile)&&mobile.length()==11){
            replace = mobile.substring(0, 3) + "****" + mobile.substring(7);
        }else{
            replace=mobile;
        }
        // A null name is replaced by 保密 only for the part shown in parentheses.
        if (zhuan == null) {
            zhuan = "保密";
        }
        tvNicheng.setText(dataBeanFriend.getName() + "(" + zhuan + ")");
        tvShoujihao.setText(replace);
        Glide.with(this).load(dataBeanFriend.getImage()).into(criIcon);
        //输入金额监听
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field rather than charSequence, so s mirrors the whole trimmed text;
                // whitespace-only input counts as empty and keeps the button disabled.
                s = etMoney.getText().toString().trim();
                if (s.length() > 0) {
                    btnZhuanzhang.setEnabled(true);
                    btnZhuanzhang.setBackgroundResource(R.mipmap.hong);
                } else {
                    btnZhuanzhang.setEnabled(false);
                    btnZhuanzhang.setBackgroundResource(R.mipmap.hui);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //立即转账监听
        btnZhuanzhang.setOnClickListener(zhuanzhangListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the stored balance and the current amount; the popup later reports the
                // entered password and chosen payment through callBaceTradePwd.
                pop.showPopWindow(DelibaoFriendsZhuanZhang.this, DelibaoFriendsZhuanZhang.this, ll_zhuanzhang, Chongzhi, user_money, s);
            }
        });
    }

    /**
     * 设置标题
     */
    private void inintHeaderView() {
        setHeaderTitle(headerview, "转到我的好友");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    // 密码回调，验证密码是否正确
    @Override
    public void callBaceTradePwd(String pwd, String payment) {

        // An empty payment string means no method was picked in the popup, so no request is sent.
        if ("".equals(payment)) {
            ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, "请选择支付方式");
        } else {
            CheckPwd(pwd, payment);
            LogUtils.e(payment+"payment");
        }
    }

    /**
     * 验证密码
     */
    private void CheckPwd(final String pwd, final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(url);
        //登录的uid
        params.addParameter("uid", uid);
        params.addParameter("pay_password", pwd);
        // The progress dialog is dismissed in both onSuccess and onError.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.e(result + "密码验证");
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // 2000 means the password was accepted; 4002 calls pop.getEdit before toasting
                    // the message, 4003 only toasts it, and any other code does nothing.
                    if (retcode == 2000) {
                        String type="5";
                        // 获取订单号
                        creatorder(s,type,payment);
                    } else if (retcode == 4002) {
                        pop.getEdit();
                        ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, msg);
                    } else if (retcode == 4003) {
                            ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, "网络出错,请重新加载");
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
     * 获取订单号
     */
    private void creatorder(String amountText,String type,final String payment) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText" + amountText);
        LogUtils.v("type" + type);
        LogUtils.v("uid" + uid);
        LogUtils.v("payment" + payment);
        LogUtils.v("touid" + touid);
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("amount", amountText);
        params.addBodyParameter("type", type);
        params.addBodyParameter("payment", payment);
        params.addBodyParameter("touid", touid);
        // coupon_id is always sent as 0.
        params.addBodyParameter("coupon_id", "0");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号" + result);
                //解析json数据，
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        LogUtils.v("下单成功");
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        // order_no has to be stored before the payment step, because both payment
                        // paths read this field.
                        order_no = orderBean.getData().getOrder_no();
                        LogUtils.e( "订单号"+order_no);
                        //获取金额
                        String amount = orderBean.getData().getAmount();
                            // The exact label 余额支付 selects balance payment; every other payment
                            // value goes to the charge path, in both cases with the amount the
                            // server returned.
                            if(payment.equals("余额支付")){
                                getPayMoney(amount);
                            }else{
                                getPingPPCharge(amount);
                            }
                    }else if(retcode==4000){
                        ToastUtils.showToast(DelibaoFriendsZhuanZhang.this,"有未完成订单");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // No dialog is dismissed here because creatorder opens none.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, "网络出错,请稍后重试");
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
    private void getPayMoney(String amount) {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/moneypay";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("order_no", order_no);
        params.addBodyParameter("amount", amount);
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
                    ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, msg);
                    // The server message is toasted for any retcode; only 2000 closes the popup,
                    // opens MainActivity and finishes this screen.
                    if (retcode == 2000) {
                        pop.dissWindow();
                        Intent intent = new Intent(DelibaoFriendsZhuanZhang.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(DelibaoFriendsZhuanZhang.this, "网络出错,请稍后重试");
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
     * 发起支付请求
     */
    private void getPingPPCharge(String amountText) {
        // 去掉货币符号、逗号、空白和小数点
        String replaceable = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));

        // Example: 12.50 becomes 1250 and 100 stays 100; only digits may remain, otherwise
        // BigDecimal throws NumberFormatException on the UI thread.
        String cleanString = amountText.toString().replaceAll(replaceable, "");
        BigDecimal parsed = new BigDecimal(cleanString);
        // parsed.toString() gives back the digit string for Integer.valueOf, which throws for
        // values above Integer.MAX_VALUE.
        int amount = Integer.valueOf(parsed.toString());
        new PaymentTask().execute(new PaymentRequest(payMethod, amount,order_no));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results from the Ping++ payment request that come back with RESULT_OK are shown;
        // pay_result becomes the title that showMsg maps.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 附加信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }

    /**
     * Serialized by Gson as the charge request body, so the field names channel, amount and
     * order_no become its JSON keys.
     */
    class PaymentRequest {
        String channel;
        int amount;
        String order_no;

        public PaymentRequest(String channel, int amount,String order_no) {
            this.channel = channel;
            this.amount = amount;
            this.order_no = order_no;
        }
    }

    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {
        @Override
        protected void onPreExecute() {
            // Removing the click listener while the request runs keeps a second tap from opening
            // the popup again; onPostExecute puts it back.
            btnZhuanzhang.setOnClickListener(null);



        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {
            PaymentRequest paymentRequest = pr[0];
            String data = null;
            Gson gson = new Gson();
            // Produces JSON such as {"channel":"alipay","amount":1250,"order_no":...} from the
            // request built in getPingPPCharge.
            String json = gson.toJson(paymentRequest);
            TLog.log("pingjson", json);
            try {
                // 从您自己的服务器获取 charge
                data = postJson("https://203.0.113.10:81//index.php?s=/Api/ping/getupgradecharge", json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String data) {
            // The listener is restored whether or not a charge arrived.
            btnZhuanzhang.setOnClickListener(zhuanzhangListener);
            if (data == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
                return;
            }
            Log.d("charge", data);
            // The SDK returns its result to onActivityResult under Pingpp.REQUEST_CODE_PAYMENT.
            Pingpp.createPayment(DelibaoFriendsZhuanZhang.this, data);
        }
    }

    /**
     * Blocks the calling thread, so it is only called from doInBackground; a non-2xx response
     * returns null and transport errors throw IOException.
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
     * title carries the payment result: success, fail, cancel and invalid get fixed messages, and
     * anything else prints title, msg1 and msg2 on separate lines; a null title throws at equals.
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
            // Only success sets RESULT_OK for the caller, and the screen stays open after the
            // dialog.
            setResult(RESULT_OK, intent);
        } else {
            if (title.equals("fail")) {
                str = "支付失败";
            } else if (title.equals("cancel")) {
                str = "支付取消";
            } else if (title.equals("invalid")) {
                str = "支付无效";
            } else {
                str = title + "\n" + msg1 + "\n" + msg2;
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
        }
    }

}
