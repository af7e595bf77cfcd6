/*
 * Runs the membership upgrade screen: the user picks one of three tiers, accepts the terms, then
 * pays from account balance or through Pingpp. The radio group sets the shared fields amountText,
 * type and levelid, and the finish button compares levelid with currentlevelId before opening the
 * trade-password popup, so initlisteners must have created pop first. The popup's callback starts
 * a chain of posts: password check, then order creation, which stores order_no, then a balance
 * payment or a background charge request handed to Pingpp. The Pingpp result returns through
 * onActivityResult and is shown in a dialog.
 */
package com.selnelix.deliwallet.activity.huiyuan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.selnelix.deliwallet.Activity.MainActivity;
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

/**
 * Implements the popup callback so that the password and payment choice entered in the popup come
 * back to callBaceTradePwd.
 */
public class HuiyuanshengjiActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    private static final String CHANNEL_WECHAT = "wx";
    private static final String CHANNEL_ALIPAY = "alipay";
    private static final String CHANNEL_QPAY= "qpay";
    /**
     * 选择会员必须的控件
     */
    @Bind(R.id.rg_huiyuan)
    RadioGroup radioGroup;
    @Bind(R.id.rb_1)
    RadioButton rb_1;
    @Bind(R.id.rb_2)
    RadioButton rb_2;
    @Bind(R.id.rb_3)
    RadioButton rb_3;
    @Bind(R.id.iv_huiyuan)
    ImageView ivHuiyuan;
    /**
     * 提交金额必须的控件
     */
    @Bind(R.id.ll)
    LinearLayout ll;
    @Bind(R.id.btn_shezhiwancheng)
    Button btnshehziwancheng;
    //获取头部的view对象
    @Bind(R.id.header_layout)
    View headerview;
    @Bind(R.id.tv_dengli)
    TextView tvDengji;
    @Bind(R.id.ck_jizhu)
    CheckBox ck_jizhu;

    private String uid;
    private String user_money;
    private String user_level;
    // 所选等级的升级金额
    private String amountText = "100";


    //拿到当前等级的id
    private int currentlevelId;
    private TradePwdPopUtils pop;
    private String payment = "支付宝";
    /**
     * levelid, type and amountText start at the values that the first radio button sets, so
     * pressing finish without touching the group behaves as if the first tier were chosen.
     */
    private int levelid = 1;
    private int chongzhi=1;
    private String type = "2";
    private View inflate;
    /**
     * Used as the channel of the charge request built in getPingPPCharge.
     */
    private String payMethod = "alipay";
    /**
     * Set by creatorder from the server reply and read later by getPayMoney and by the charge
     * request, so both of those must run after an order succeeds.
     */
    private String order_no;
    private Dialog dialog;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_huiyuan);
        ButterKnife.bind(this);
        // Reads the saved user data; a missing key gives an empty string.
        uid = PrefUtils.getString(this,"uid","");
        user_money = PrefUtils.getString(this,"user_money","");
        user_level = PrefUtils.getString(this,"user_level","");
        // Maps the saved level name to 1–3. Any other text, including an empty one, leaves
        // currentlevelId at 0, which is below every tier, so every choice then opens the popup.
        switch (user_level){
            case "VIP会员":
                currentlevelId = 1;
                break;
            case "钻石会员":
                currentlevelId = 2;
                break;
            case "金钻会员":
                currentlevelId = 3;
                break;
        }

        inintHeaderView();
        // Shows the first tier's image to match the default levelid of 1.
        ivHuiyuan.setImageResource(R.mipmap.huiyuan);
        btnonClick();

    }

    private void btnonClick() {
        //点击完成
        btnshehziwancheng.setOnClickListener(new View.OnClickListener() {
            @Override
                public void onClick(View v) {

                // An upgrade goes ahead only when the chosen tier is above the current one.
                // Example: a saved level of 钻石会员 gives 2; picking rb_3 sets levelid to 3, and
                // because 2 < 3 the popup opens with user_money and amount "5000".
                if (currentlevelId< levelid){
                        pop.showPopWindow(HuiyuanshengjiActivity.this,HuiyuanshengjiActivity.this,ll,chongzhi,user_money,amountText);
                    }else if(currentlevelId == levelid){
                        // Choosing the current tier only shows a toast for that tier; no request
                        // is made.
                        switch (levelid){
                            case 1:
                                ToastUtils.showToast(HuiyuanshengjiActivity.this,"您当前级别就是VIP会员");
                                break;
                            case 2:
                                ToastUtils.showToast(HuiyuanshengjiActivity.this,"您已经是钻石会员了,只能升级金钻");
                                break;
                            case 3:
                                ToastUtils.showToast(HuiyuanshengjiActivity.this,"您已经是最高级别了！");
                                break;
                        }
                    }else {

                        // The chosen tier lies below the current one, so again only a toast is
                        // shown.
                        if (levelid==1){
                            ToastUtils.showToast(HuiyuanshengjiActivity.this,"您已经是"+user_level+"了");
                        }
                        if (levelid==2){
                            ToastUtils.showToast(HuiyuanshengjiActivity.this,"您已经是"+user_level+"了");
                        }
                        if (levelid==3){
                            ToastUtils.showToast(HuiyuanshengjiActivity.this,"您已经是最高级别了！");
                        }

                }

            }
        });


    }

    @Override
    protected void initlisteners() {
        //初始化pop
         pop = new TradePwdPopUtils();
        // Registers this activity to receive the popup's password and payment choice.
        pop.setCallBackTradePwd(this);
        tvDengji.setText("会员升级");
        //设置同意协议按钮的监听
        ck_jizhu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ties the button's enabled state to the agreement box and swaps its background
                // resource to show that state.
                if (isChecked) {
                    btnshehziwancheng.setEnabled(true);
                    btnshehziwancheng.setBackgroundResource(R.mipmap.hong);
                } else if (!isChecked) {
                    btnshehziwancheng.setEnabled(false);
                    btnshehziwancheng.setBackgroundResource(R.mipmap.hui);
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each button sets the title, image, price text, order type code and tier number
                // together. These values must stay consistent, because the click handler reads
                // levelid while order creation reads amountText and type.
                if (checkedId == R.id.rb_1) {
                    tvDengji.setText("会员升级");
                    ivHuiyuan.setImageResource(R.mipmap.huiyuan);
                    amountText = "100";
                    type = "2";
                    levelid =1;
                }
                if (checkedId == R.id.rb_2) {
                    tvDengji.setText("钻石升级");
                    ivHuiyuan.setImageResource(R.mipmap.zuanshi);
                    amountText = "1000";
                    type = "3";
                    levelid =2;

                }
                if (checkedId == R.id.rb_3) {
                    tvDengji.setText("金钻升级");
                    ivHuiyuan.setImageResource(R.mipmap.jinxuan);
                    amountText = "5000";
                    type = "4";
                    levelid =3;
                }
            }
        });


    }

    private void inintHeaderView() {
        //设置使用默认视图
        setHeaderTitle(headerview,"会员中心");
        // The left header image closes the screen.
        setHeaderImage(headerview,R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void callBaceTradePwd(String password, String payment) {
        // An empty payment choice stops here with a prompt. Otherwise the password is checked
        // first, and payment continues only if that check passes.
        if ("".equals(payment)) {
            ToastUtils.showToast(this,"请选择支付方式");
        } else {
            CheckPwd(password,payment);
            LogUtils.e(payment+"payment");
        }
    }
    /**
     * 检查交易密码是否正确
     */
    private void CheckPwd(String password,final String payment) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/yzpaypwd";
        RequestParams params = new RequestParams(url);
        params.addParameter("uid",uid);
        params.addParameter("pay_password",password);
        // The progress dialog shown here is dismissed in both onSuccess and onError.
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
                    // retcode 2000 means the password matched, and order creation starts with the
                    // currently selected amountText and type. 4002 calls pop.getEdit and then
                    // shows the server message, 4003 only shows the message, and any other code
                    // does nothing.
                    if (retcode == 2000){
                        //创建订单
                        creatorder(amountText,type,payment);
                    }else if (retcode == 4002){
                        pop.getEdit();
                        ToastUtils.showToast(HuiyuanshengjiActivity.this,msg);

                    }else if (retcode == 4003){
                        ToastUtils.showToast(HuiyuanshengjiActivity.this,msg);
                    }

                } catch (JSONException e) {
                    // An unparseable reply is only printed, and the popup stays as it is.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(HuiyuanshengjiActivity.this,"网络出错,请重新加载");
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
     * Example: "100.00" becomes "10000", giving a price of 10000, while "100" stays 100. If any
     * other characters remain after stripping, BigDecimal throws NumberFormatException.
     */
    private void getPingPPCharge(String data){

        // 去掉金额中的货币符号、逗号、空白和小数点
        String unitStr = String.format("[%s, \\s.]", NumberFormat.getCurrencyInstance(Locale.CHINA).getCurrency().getSymbol(Locale.CHINA));
        int price;
        String lastStr = data.toString().replaceAll(unitStr,"");
        // The BigDecimal string is parsed again as an int, so a value beyond int range fails.
        price = Integer.valueOf(new BigDecimal(lastStr).toString());

                PaymentTask task = new PaymentTask();
                // order_no must already have been set by creatorder, because the request captures
                // it at this point.
                task.execute(new PaymentRequest(payMethod, price,order_no));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the Pingpp payment screen is handled. The outcome itself
        // is in the pay_result extra, which showMsg turns into text.
        if (requestCode == Pingpp.REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                showMsg(result, errorMsg, extraMsg);
            }
        }
    }
    // 该网址用于创建 charge
    private static final String URL = "https://203.0.113.1:81//index.php?s=/Api/ping/getupgradecharge";

    /**
     * Posts the JSON synchronously with a new OkHttpClient on each call, so it must run off the
     * main thread, as PaymentTask does. A non-2xx response yields null, and a network failure
     * throws IOException to the caller.
     */
    private static String postJson(String url, String json) throws IOException {
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(type, json);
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
     * Request body for the charge endpoint. Gson uses its field names as the JSON keys, so
     * renaming a field changes the request.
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

    /**
     * Fetches a charge off the main thread and hands it to Pingpp, which starts the payment screen
     * whose result arrives in onActivityResult.
     */
    class PaymentTask extends AsyncTask<PaymentRequest, Void, String> {

        @Override
        protected void onPreExecute() {
            // Removes the finish button's listener so it cannot start another payment while this
            // request is pending; onPostExecute restores it.
            btnshehziwancheng.setOnClickListener(null);
        }

        @Override
        protected String doInBackground(PaymentRequest... pr) {

            PaymentRequest data = pr[0];
            String json = new Gson().toJson(data);
            TLog.log("pingjson", json);
            String charge = null;
            try {
                // Any failure, including IOException, leaves charge null, so onPostExecute shows
                // an error dialog.
                charge = postJson(URL, json);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return charge;
        }

        @Override
        protected void onPostExecute(String charge) {
            btnonClick();
            if (charge == null) {
                showMsg("请求出错", "请检查URL", "URL无法获取charge");
            } else {
                Log.d("charge", charge);
                Pingpp.createPayment(HuiyuanshengjiActivity.this, charge);
            }
        }
    }
    /**
     * 处理支付反回值的函数
     *
     * @param msg1    第一段信息
     * @param msg2    第二段信息
     * @param msg3    第三段信息
     */

    public void showMsg(String msg1, String msg2, String msg3) {
        String str = "";
        // "success" also sets RESULT_OK, so a caller that started this screen for a result learns
        // the upgrade was paid. The screen itself stays open.
        if (msg1.equals("success")) {
            str = "支付成功";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(str);
            builder.setTitle("提示");
            builder.setPositiveButton("OK", null);
            builder.create().show();
            Intent intent=new Intent();
            setResult(Activity.RESULT_OK,intent);
        } else {
            // The other known outcomes each map to a message, and the dialog is shown without any
            // result being set.
            if (msg1.equals("fail")) {
                str = "支付失败";
            } else if (msg1.equals("cancel")) {
                str = "支付取消";
            } else if (msg1.equals("invalid")) {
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
     * 获取订单号
     * type 升级的会员类型，2=>VIP，3=>钻石，4=>金钻
     */
    private void creatorder(String data,String type,final String paymst) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/createorder";
        LogUtils.v("amountText"+data);
        LogUtils.v("type"+type);
        LogUtils.v("uid"+uid);
        LogUtils.v("payment"+paymst);

        RequestParams params = new RequestParams(url);
        // Sends the amount text chosen on screen; the server's reply carries the amount that is
        // actually paid.
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("amount",data);
        params.addBodyParameter("type",type);
        params.addBodyParameter("coupon_id","0");
        params.addBodyParameter("payment",paymst);
        params.addBodyParameter("sign","");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("获取订单号"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");

                    // On 2000, the order number is kept in order_no for later payment calls, and
                    // the server's amount, not amountText, is used to pay. The payment label from
                    // the popup picks the route: "余额支付" goes to balance payment, and anything else
                    // goes to a Pingpp charge.
                    if (retcode == 2000){
                        LogUtils.v("下单成功");
                        OrderBean orderBean = new Gson().fromJson(result, OrderBean.class);
                        order_no = orderBean.getData().getOrder_no();
                        LogUtils.e("订单号"+order_no);
                        String amount = orderBean.getData().getAmount();
                        if (paymst.equals("余额支付")){
                            getPayMoney(amount);
                        }else {
                            getPingPPCharge(amount);
                        }
                    }else if (retcode == 4000){
                        // 4000 means an unfinished order already exists, so no payment is
                        // attempted.
                        ToastUtils.showToast(HuiyuanshengjiActivity.this,"有未完成订单");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/moneypay";

        RequestParams params = new RequestParams(url);
        // Pays the order saved in order_no with the amount the server returned.
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("order_no",order_no);
        params.addBodyParameter("amount",amount);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("余额支付"+result );
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // On 2000, the popup is closed and the user is sent to MainActivity, and this
                    // screen finishes. 4000 and 4002 only show the server message.
                    if (retcode == 2000){
                        pop.dissWindow();
                        ToastUtils.showToast(HuiyuanshengjiActivity.this,msg);
                        //跳转首页
                        Intent intent = new Intent(HuiyuanshengjiActivity.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                    }else if (retcode == 4000){
                        ToastUtils.showToast(HuiyuanshengjiActivity.this,msg);

                    }else if (retcode == 4002){
                        ToastUtils.showToast(HuiyuanshengjiActivity.this,msg);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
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



}
