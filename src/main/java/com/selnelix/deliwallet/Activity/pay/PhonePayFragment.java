/*
 * Shows a bottom-sheet payment dialog for a phone top-up and carries out the payment by one of two
 * routes. Order details come in through the fragment arguments, and stored key and login rows are
 * loaded in onCreate. The click listener swaps three panels with slide animations: the order
 * detail, the list of payment ways and the password pad. Picking Alipay runs PayTask on a worker
 * thread, and its result string comes back to mHandler as a SDK_PAY_FLAG message. Finishing the
 * password instead calls Balancepayment, which RSA-encrypts a JSON copy of the order and posts it
 * as one Base64 "sign" parameter.
 */
package com.selnelix.deliwallet.Activity.pay;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.pay.PayResult;
import com.selnelix.deliwallet.utils.CustomToast;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CustomKeyBoardUtil;
import com.selnelix.deliwallet.view.CustomKeyboardView;

import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*************************************************
 * 话费充值支付弹窗
 *************************************************/
public class PhonePayFragment extends DialogFragment {
    private TextView tvDelete;//数字键盘的删除键
    private TextView alipaypay;//支付宝充值
    private TextView balancepayment;//余额支付
    private RelativeLayout rePayWay;//选择支付方式
    private LinearLayout gridPasswordView;
    private RelativeLayout rePayDetail;//支付详情
    private LinearLayout LinPayWay;//支付方式
    private LinearLayout linPass;//密码板
    private Button btnPay;//确认支付
    private String orderInfo;//支付宝订单信息
    private String fuid;
    private String levlen;
    private TextView availablefunds;//可用资金
    private TextView tv_remarks;
    private TextView tv_textmoney;//显示价格
    private ImageView imageCloseOne, imageCloseTwo, imageCloseThree;
    private RelativeLayout reBalance;//余额支付
    private RelativeLayout reBalance1;//支付宝支付
    private RelativeLayout reBalance2;//购物金支付
    /**
     * Sent as the payMent field by Balancepayment; it starts at "1" so that it matches the default
     * label set on tv_paymode in initView.
     */
    private String payment = "1";//选择的支付方式(余额支付：1;支付宝：4；购物金7)
    private ListView lv;
    private String money;//选择的充值的钱数
    private String rechType;//充值类型
    private String rechTelephone;//充值的手机号
    private String telephoneType;//手机号的运营商
    private TextView tv_paymode;//支付方式显示
    /**
     * Loaded once in onCreate; only element 0 is read, for the token.
     */
    private List<Login> logbean;
    /**
     * Loaded once in onCreate; only element 0 is read, and its key text is trimmed before use in
     * Balancepayment.
     */
    private List<RsaPublicKey> publickey;
    private CustomKeyBoardUtil customKeyBoardUtil;
    /**
     * Loading dialog created at the start of Balancepayment and closed by mHandler or by the
     * request callbacks.
     */
    private Dialog mWeiboDialog;

    /**
     * what code for a Message that carries the raw PayTask result string from the worker thread to
     * mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderInfo = bundle.getString("orderInfo");
            money = bundle.getString("money");
            rechType = bundle.getString("rechType");
            rechTelephone = bundle.getString("rechTelephone");
            telephoneType = bundle.getString("telephoneType");
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The window setup below must run after setContentView, and initView relies on that layout
        // to find its views.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_phone);
        dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();
        //设置window动画
        window.setWindowAnimations(R.style.AnimBottom);//style文件中的style

        //设置dialog在屏幕底部
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog takes three fifths of the display height in integer math; for example, a
        // 1920-pixel display gives 1920 * 3 / 5 = 1152.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        window.setAttributes(lp);
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        tvDelete = (TextView) dialog.findViewById(R.id.tv_custom_keyboard_keys_delete);
        rePayWay = (RelativeLayout) dialog.findViewById(R.id.re_pay_way);
        rePayDetail = (RelativeLayout) dialog.findViewById(R.id.re_pay_detail);
        LinPayWay = (LinearLayout) dialog.findViewById(R.id.lin_pay_way);
        lv = (ListView) dialog.findViewById(R.id.lv_bank);
        reBalance = (RelativeLayout) dialog.findViewById(R.id.re_balance);
        reBalance1 = (RelativeLayout) dialog.findViewById(R.id.re_balance1);
        reBalance2 = (RelativeLayout) dialog.findViewById(R.id.re_balance2);
        //显示textview
        balancepayment = (TextView) dialog.findViewById(R.id.tv_balancepayment);
        alipaypay = (TextView) dialog.findViewById(R.id.tv_alipaypay);
        availablefunds = (TextView) dialog.findViewById(R.id.tv_availablefunds);
        tv_paymode = (TextView) dialog.findViewById(R.id.tv_paymode);
        tv_remarks = (TextView) dialog.findViewById(R.id.tv_remarks);//备注
        tv_paymode.setText("余额支付");//默认设置哦
        tv_textmoney = (TextView) dialog.findViewById(R.id.tv_textmoney);
        tv_textmoney.setText("¥" + money);//设置充值的钱数
        // Picks the remark text from the top-up type "0" to "3"; any other value leaves the remark
        // as the layout sets it.
        if (rechType.equals("3")) {
            tv_remarks.setText("一年期2400元");
        }
        if (rechType.equals("2")) {
            tv_remarks.setText("一年期1200元");
        }
        if (rechType.equals("1")) {
            tv_remarks.setText("半年期1200元");
        }
        if (rechType.equals("0")) {
            tv_remarks.setText("半年期600元");
        }
        btnPay = (Button) dialog.findViewById(R.id.btn_confirm_pay);
        linPass = (LinearLayout) dialog.findViewById(R.id.lin_pass);
        //关闭
        imageCloseOne = (ImageView) dialog.findViewById(R.id.close_one);
        imageCloseTwo = (ImageView) dialog.findViewById(R.id.close_two);
        imageCloseThree = (ImageView) dialog.findViewById(R.id.close_three);
        //监听事件
        rePayWay.setOnClickListener(listener);
        reBalance.setOnClickListener(listener);
        reBalance1.setOnClickListener(listener);
        reBalance2.setOnClickListener(listener);
        btnPay.setOnClickListener(listener);
        imageCloseOne.setOnClickListener(listener);
        imageCloseTwo.setOnClickListener(listener);
        imageCloseThree.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);
        //数字键盘
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(R.id.pass_view);
        CustomKeyboardView customKeyboardView = (CustomKeyboardView) dialog.findViewById(R.id.custom_keyboard_view);
        // inputHasOver receives the whole password string once the pad is full, and the balance
        // request is sent only while a network is connected.
        customKeyBoardUtil = new CustomKeyBoardUtil(getActivity(), linearLayout, customKeyboardView, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String psd) {
                if (DialogUtils.isNetworkConnected(getActivity())) {
                    //输入完密码之后进行余额支付的判断
                    Balancepayment(psd);
                } else {
                    ToastUtils.showToast(getActivity(), "当前网络不可用");
                }
            }
        });
    }

    /**
     * Created on the thread that builds the fragment, so handleMessage runs there and can touch
     * views and the dialog that the worker thread in pay must not.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the String that pay's Runnable put there from PayTask.pay.
                    PayResult payResult = new PayResult((String) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("TAG", "resultInfo" + resultInfo);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();

                        // On success the sheet is dismissed, the loading dialog closed, and then
                        // the host activity finished.
                        getDialog().dismiss();
                        DialogUtils.closeDialog(mWeiboDialog);
                        getActivity().finish();

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            // The pending case leaves for MainActivity rather than keeping the
                            // sheet open, since the final state is not yet known.
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            // Cancel, network error and other failures only close the sheet and
                            // leave the host activity open, so the user can retry.
                            getDialog().dismiss();
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            getDialog().dismiss();
                        } else {
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            getDialog().dismiss();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };
    //监听事件
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //隐藏支付详情的动画
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
            //显示支付方式或密码板的动画
            Animation animation_right = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
            //支付方式退出的动画
            Animation animation_left = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
            //支付详情返回显示的动画
            Animation animation_slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);
            switch (view.getId()) {
                case R.id.tv_custom_keyboard_keys_delete://键盘上的删除键
                    //退出确认支付的界面
                    getDialog().dismiss();
                    break;
                case R.id.close_one://关闭
                    getDialog().dismiss();
                    break;
                case R.id.re_pay_way://选择支付方式
                    // Detail slides out and the pay-way list slides in; the list stays visible
                    // until a way is chosen or the sheet is closed.
                    rePayDetail.startAnimation(animation);
                    rePayDetail.setVisibility(View.GONE);
                    //支付方式显示
                    LinPayWay.startAnimation(animation_right);
                    LinPayWay.setVisibility(View.VISIBLE);
                    break;
                case R.id.btn_confirm_pay://确认支付
                    // Only the password pad follows the confirm button, so the route taken after
                    // this is balance or shopping credit, with whatever payment value was last
                    // chosen.
                    rePayDetail.startAnimation(animation);
                    rePayDetail.setVisibility(View.GONE);
                    //密码板显示
                    linPass.startAnimation(animation_right);
                    linPass.setVisibility(View.VISIBLE);
                    break;
                case R.id.close_two://支付界面的关闭
                    getDialog().dismiss();
                    break;
                case R.id.re_balance://余额支付方式
                    // The detail panel slides back in, and the label and payment code change
                    // together so that the screen and the request agree.
                    rePayDetail.startAnimation(animation_slide);
                    rePayDetail.setVisibility(View.VISIBLE);
                    tv_paymode.setText("余额支付");
                    payment = "1";
                    //隐藏支付方式
                    LinPayWay.startAnimation(animation_left);
                    LinPayWay.setVisibility(View.GONE);
                    break;
                case R.id.re_balance2://购物金支付
                    rePayDetail.startAnimation(animation_slide);
                    rePayDetail.setVisibility(View.VISIBLE);
                    tv_paymode.setText("购物金支付");
                    payment = "7";
                    //隐藏支付方式
                    LinPayWay.startAnimation(animation_left);
                    LinPayWay.setVisibility(View.GONE);
                    break;
                case R.id.re_balance1://支付宝支付
                    // Alipay does not go back to the detail panel; it sets payment to "4" and
                    // starts the SDK at once with the orderInfo from the arguments.
                    if (DialogUtils.isNetworkConnected(getActivity())) {
                        payment = "4";
                        pay(orderInfo);
                    } else {
                        ToastUtils.showToast(getActivity(), "当前网络不可用");
                    }
                    break;
                case R.id.close_three://支付方式的关闭
                    getDialog().dismiss();
                    break;
            }
        }
    };
    /*************************************************
     * 支付宝支付
     *************************************************/
    public void pay(final String orderInfo) {

        // PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and hands
        // its result to mHandler instead of touching the UI here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(getActivity());
                // 调用支付接口，获取支付结果
                String result = alipay.pay(orderInfo, true);
                // The message carries SDK_PAY_FLAG and the raw result string, which mHandler turns
                // into a PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**************************************************
     * 余额支付
     * @param psd
     **************************************************/
    private void Balancepayment(String psd) {
        // The loading dialog opens first; each branch of onSuccess and onError and the outer catch
        // closes it again.
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Both DAO lists must be non-empty; these get(0) calls come before the try block, so an
        // empty list throws out of this method instead of reaching the catch below.
        String str = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        // Four characters are dropped from each end of the stored key text; for example, a
        // 20-character string keeps characters 4 to 15, which is 12 characters, before
        // loadPublicKey.
        String publicpem = str.substring(0, str.length() - 4);
        Map<String, String> map = new HashMap<>();
        map.put("token", logbean.get(0).getToken());
        map.put("amount", money);//充值的金额
        map.put("type", rechType);//充值类型
        map.put("payMent", payment);//支付方式
        // A new timestamp in milliseconds goes into each request, so two payments with the same
        // fields still produce different plaintext.
        map.put("time", String.valueOf(System.currentTimeMillis()));//时间戳
        map.put("rechTelephone", rechTelephone);//给哪个手机号充值
        map.put("telephoneType", telephoneType);//给哪个的移动服务充值
        map.put("payPassword", psd);//支付密码
        // Every field, the payment password included, goes into one JSON object that is encrypted
        // as a whole rather than sent field by field.
        JSONObject json = new JSONObject(map);
        try {
            PublicKey publick = RSAUtils.loadPublicKey(publicpem);
            byte[] crypted = RSAUtils.encryptData(json.toString().getBytes(), publick);
            Log.d("TAG", "余额可购资金支付byte数组=:" + crypted);
            // NO_WRAP keeps the Base64 text on one line, so the whole ciphertext travels as the
            // single form value sign.
            String afterencrypt = Base64.encodeToString(crypted, Base64.NO_WRAP);
            Log.e("TAG", "余额可购资金支付Base64加密数据" + afterencrypt);
            String url = "https://demo.paywallet.example/securtypay/api/bill/payBillOrder";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "余额和可购资金话费充值返回值" + result);
                    // The callback can arrive after the fragment has detached, and then
                    // getActivity is null; only the loading dialog is closed in that case.
                    if (getActivity() == null) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        return;
                    }
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        // A retcode of 2000 counts as success and finishes the host activity; any
                        // other code shows the server's msg and clears the password so it can be
                        // typed again.
                        if (retcode == 2000) {
                            CustomToast.showToast(getActivity(), msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            getActivity().finish();
                        } else {
                            ToastUtils.showToast(getActivity(), msg);
                            //关闭加载框
                            DialogUtils.closeDialog(mWeiboDialog);
                            customKeyBoardUtil.clearTextView();
                        }
                    } catch (JSONException e) {
                        // A reply that is not JSON, or lacks retcode or msg, lands here; the pad
                        // is cleared so the user can try again.
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        customKeyBoardUtil.clearTextView();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Both branches show the same message and clear the password pad; the loading
                    // dialog is closed after the branch in either case.
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        httpEx.getCode();
                        httpEx.getMessage();
                        httpEx.getResult();
                        if (getActivity() != null) {
                            ToastUtils.showToast(getActivity(), "网络异常");
                        }
                        customKeyBoardUtil.clearTextView();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        if (getActivity() != null) {
                            ToastUtils.showToast(getActivity(), "网络异常");
                        }
                        customKeyBoardUtil.clearTextView();
                    }
                   /*关闭加载框*/
                    DialogUtils.closeDialog(mWeiboDialog);

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "支付失败");
            customKeyBoardUtil.clearTextView();
        }
    }
}
