/*
 * Shows a bottom-sheet payment dialog that funds a red packet and then posts it as a
 * RongRedPacketMessage into the conversation named by groupid. onCreate loads the stored RSA
 * public key and login token and reads money, groupid, remarks and the conversation type from the
 * arguments. initView wires one click listener that slides between the summary panel, the
 * payment-method list and the password keypad. For balance or shopping-credit payment, a finished
 * password triggers createFriendRedPacket, which RSA-encrypts a JSON payload, posts it, sends the
 * message on success and finishes the activity. For Alipay, redPacketFriendCharge fetches an order
 * string and red packet id, pay runs the Alipay SDK on a worker thread, and mHandler sends the
 * message back on the main thread.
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
import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.Bean.AlipayRed;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RedPacketId;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.pay.PayResult;
import com.selnelix.deliwallet.rongim.red.RongRedPacketMessage;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.RSAUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.CustomKeyBoardUtil;
import com.selnelix.deliwallet.view.CustomKeyboardView;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PayRedGroupFragment extends DialogFragment {
    /**
     * rePayDetail is the summary panel, LinPayWay the payment-method chooser and linPass the
     * password keypad panel; onClick changes their visibility so the user moves between them.
     */
    private RelativeLayout rePayWay,rePayDetail,reBalance,reBalance1,reBalance2;
    /**
     * Payment code sent as payMent by createFriendRedPacket. It starts as "1" to match the initial
     * label set in initView. re_balance resets it to "1", re_balance2 sets "7", and re_balance1
     * sets "4" before the Alipay charge, whose payload does not include it.
     */
    private String payment="1";


    private ListView lv ;

    private LinearLayout LinPayWay, linPass,gridPasswordView;
    /**
     * money, groupid and remarks come from the arguments. groupid is sent as fuid and is also the
     * target id of the sent message. orderRedid is set only from the Alipay charge response and is
     * read later by mHandler.
     */
    private String money,groupid,remarks,orderRedid;
    private Conversation.ConversationType mConversationType;
    private TextView tv_textmoney ,tv_paymode;
    private TextView tvDelete,tv_remarks,tv_fukuansuoming;
    private CustomKeyBoardUtil customKeyBoardUtil;
    /**
     * Filled in onCreate from local storage; both request methods read element 0, so they expect
     * at least one stored login row.
     */
    private List<Login> logbean;
    private Button btnPay;
    private ImageView imageCloseOne,imageCloseTwo,imageCloseThree;
    private TextView balancepayment,alipaypay,availablefunds;
    /**
     * Also loaded in onCreate; only the first stored key is used, trimmed before it is parsed.
     */
    private List<RsaPublicKey> publickey;

    /**
     * Loading dialog shared by both request methods and by mHandler; the outcome paths below close
     * it again.
     */
    private Dialog mWeiboDialog;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading both tables here, before onCreateDialog builds the views, means they are ready
        // when the keypad or the Alipay option fires a request.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Bundle bundle = getArguments();
        if (bundle != null) {
            money = bundle.getString("money");
            groupid = bundle.getString("groupid");
            remarks = bundle.getString("remarks");
            // Kept for Message.obtain when the red packet message is sent; it is not part of the
            // encrypted payload.
            mConversationType = (Conversation.ConversationType) bundle.getSerializable("mConversationType");
            Log.e("TAG", "发送红包需要的会话类型" + mConversationType);

        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a plain Dialog instead of inflating a fragment view, so every view is found
        // through the dialog in initView.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //去除Dialog标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_detail);
        // Outside touches do not dismiss it; only the close icons, the delete key or a payment
        // outcome close the sheet.
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 紧贴底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度填满屏幕
        // Integer math multiplies before dividing, so a 1920-pixel-high display gives 1920 * 3 / 5
        // = 1152 pixels for the sheet.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        dialogWindow.setAttributes(lp);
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
        balancepayment = (TextView) dialog.findViewById(R.id.tv_balancepayment);
        alipaypay = (TextView) dialog.findViewById(R.id.tv_alipaypay);
        availablefunds = (TextView) dialog.findViewById(R.id.tv_availablefunds);

        tv_paymode = (TextView) dialog.findViewById(R.id.tv_paymode);

        // Matches the default payment value "1", so the label and the code agree before any choice
        // is made.
        tv_paymode.setText("余额支付");

        tv_textmoney = (TextView) dialog.findViewById(R.id.tv_textmoney);
        tv_remarks = (TextView) dialog.findViewById(R.id.tv_remarks);


        tv_textmoney.setText("¥" + money);
        // remarks is dereferenced directly, so the arguments are expected to carry it; an empty
        // string shows "无". The same remarks are later sent as blessWord and used as the push
        // content of the message.
        if (remarks.equals("")) {

            tv_remarks.setText("无");
        } else {
            tv_remarks.setText(remarks);
        }

        btnPay = (Button) dialog.findViewById(R.id.btn_confirm_pay);
        //隐藏的密码框
        linPass = (LinearLayout) dialog.findViewById(R.id.lin_pass);

        imageCloseOne = (ImageView) dialog.findViewById(R.id.close_one);
        imageCloseTwo = (ImageView) dialog.findViewById(R.id.close_two);
        imageCloseThree = (ImageView) dialog.findViewById(R.id.close_three);

        //付款说明
        tv_fukuansuoming = (TextView) dialog.findViewById(R.id.tv_fukuansuoming);
        tv_fukuansuoming.setText("发红包");

        // Every clickable view shares the one listener, which dispatches on the view id.
        rePayWay.setOnClickListener(listener);
        reBalance.setOnClickListener(listener);
        reBalance1.setOnClickListener(listener);
        reBalance2.setOnClickListener(listener);
        btnPay.setOnClickListener(listener);
        imageCloseOne.setOnClickListener(listener);
        imageCloseTwo.setOnClickListener(listener);
        imageCloseThree.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);




        //输入密码的键盘部分
        LinearLayout passView = (LinearLayout) dialog.findViewById(R.id.pass_view);
        CustomKeyboardView keyboardView = (CustomKeyboardView) dialog.findViewById(R.id.custom_keyboard_view);
        // The keypad utility fills passView and reports the typed password through inputHasOver.
        // The request is only started when a network is connected; otherwise a toast is shown and
        // nothing is sent.
        customKeyBoardUtil = new CustomKeyBoardUtil(getActivity(), passView, keyboardView, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String onInputFinishListener) {


                if (DialogUtils.isNetworkConnected(getActivity())) {
                    createFriendRedPacket(onInputFinishListener);
                }else {
                    ToastUtils.showToast(getActivity(),"当前网络不可用");
                }


            }
        });


    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {


            // The four animations are loaded on every click: left_isShow and right_isShow move
            // forward to a new panel, left_leave and right_leave return to the summary.
            Animation left_isShow = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left);
            Animation right_isShow = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_right_to_left);
            Animation right_leave = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_right);
            Animation left_leave = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left_to_left_in);


            switch (v.getId()) {


                // 选择支付方式 的下拉列表
                case R.id.re_pay_way:
                    // Forward step: hide the summary and slide in the list of payment methods.
                    rePayDetail.startAnimation(left_isShow);
                    rePayDetail.setVisibility(View.GONE);

                    LinPayWay.startAnimation(right_isShow);
                    LinPayWay.setVisibility(View.VISIBLE);

                    break;

                case R.id.re_balance:
                    // Returning from the chooser with balance payment: the label and payment code
                    // are reset together so they cannot disagree.
                    rePayDetail.startAnimation(left_leave);
                    rePayDetail.setVisibility(View.VISIBLE);
                    tv_paymode.setText("余额支付");
                    payment = "1";

                    LinPayWay.startAnimation(right_leave);
                    LinPayWay.setVisibility(View.GONE);
                    break;
                case R.id.re_balance1:
                    // The Alipay option skips the keypad entirely: no password is collected, and
                    // the charge request starts at once while the chooser stays visible.
                    if (DialogUtils.isNetworkConnected(getActivity())) {
                        payment = "4";
                        redPacketFriendCharge();
                    }else {
                        ToastUtils.showToast(getActivity(),"当前网络不可用");
                    }


                    break;
                case R.id.re_balance2:
                    // Same return path as re_balance, but it selects shopping-credit payment with
                    // code "7".
                    rePayDetail.startAnimation(left_leave);
                    rePayDetail.setVisibility(View.VISIBLE);
                    tv_paymode.setText("购物金支付");
                    payment = "7";

                    LinPayWay.startAnimation(right_leave);
                    LinPayWay.setVisibility(View.GONE);
                    break;

                case R.id.btn_confirm_pay:
                    // Confirm sends nothing by itself; it only reveals the keypad, and the request
                    // starts once the password input finishes.
                    rePayDetail.startAnimation(left_isShow);
                    rePayDetail.setVisibility(View.GONE);

                    linPass.startAnimation(right_isShow);
                    linPass.setVisibility(View.VISIBLE);

                    break;

                // x 图标
                case R.id.close_one:


                    // Each of the three close icons and the keypad delete key dismiss the whole
                    // dialog, dropping any partly entered password.
                    getDialog().dismiss();

                    break;
                case R.id.close_two:

                    getDialog().dismiss();

                    break;

                case R.id.close_three:

                    getDialog().dismiss();

                    break;
                case R.id.tv_custom_keyboard_keys_delete:

                    getDialog().dismiss();

                    break;


            }
        }
    };

    /**
     * Sends the balance or shopping-credit red packet. It builds a JSON map with amount, token,
     * password, payment code, target id and a millisecond timestamp, RSA-encrypts it with the
     * stored key, Base64-encodes the bytes as "sign" and posts it. The response is handled on the
     * main thread by the xUtils callback.
     */
    private  void createFriendRedPacket(String data){
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        //时间戳
        Log.e("TAG","时间戳是: "+System.currentTimeMillis());
        // The stored key is trimmed by four characters at each end before parsing: a 20-character
        // string keeps characters 4 through 15, leaving 12. Strings shorter than eight characters
        // make substring throw before the try block.
        String keyWithoutPrefix = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String substring = keyWithoutPrefix.substring(0, keyWithoutPrefix.length() - 4);


        Map<String, String> map = new HashMap();
        map.put("totalAmount",money);
        map.put("token",logbean.get(0).getToken());
        map.put("payPassword",data);
        map.put("payMent",payment);
        map.put("fuid",groupid);
        // The time field is read again here, so it can differ by a few milliseconds from the
        // logged timestamp above.
        map.put("time",String.valueOf(System.currentTimeMillis()));

        JSONObject json = new JSONObject(map);
        try {
            // Any failure while loading the key or encrypting falls through to the catch blocks at
            // the end, which close the loading dialog and show "支付失败".
            PublicKey publicKey = RSAUtils.loadPublicKey(substring);

            // 用公钥加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);


            Log.d("TAG", "byte数组=:" + encryptByte);
            // NO_WRAP keeps the Base64 text on a single line, so the form field carries no line
            // breaks.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "Base64加密之后的登录数据" + afterencrypt);


            //请求访问地址
            final String url = "https://api.example/securtypay/api/redPacket/createFriendRedPacket";
            final RequestParams params = new RequestParams(url);
            // Only this request sets 60-second connect and read timeouts; the Alipay charge
            // request uses the library defaults.
            params.setConnectTimeout(60000);
            params.setReadTimeout(60000);
            // Only the sign field is encrypted; the blessing text travels as a separate plain body
            // parameter.
            params.addBodyParameter("sign", afterencrypt);
            params.addBodyParameter("blessWord",remarks);

            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    //主线程中的操作，成功回调函数
                    //打印内容result为从服务器，获取的数据，根据你的需要，进行处理操作

                    Log.e("TAG","创建单聊红包返回值："+result);
                    try {
                        JSONObject rec = new JSONObject(result);
                        // getInt and getString throw JSONException if a field is missing, which
                        // leads to the catch below: a failure toast and a cleared keypad.
                        int retcode = rec.getInt("retcode");
                        String msg = rec.getString("msg");

                        // 2000 is the success code; the red packet id is taken from the first
                        // element of data.
                        if (retcode == 2000) {
                            RedPacketId redpacketid = new Gson().fromJson(result, RedPacketId.class);
                            Log.e("TAG","联网获取的红包id"+redpacketid.getData().get(0).getRedPacketId());


                            // The message is sent only while RongIM is connected; when it is not,
                            // the code below still closes the loading dialog and finishes the
                            // activity without sending anything.
                            if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {

                                RongRedPacketMessage contactMessage = RongRedPacketMessage.obtain(remarks, redpacketid.getData().get(0).getRedPacketId());
                                contactMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
                                String pushContent = remarks;


                                // The red packet message goes to groupid with the conversation
                                // type from the arguments, and remarks is used as the push text.
                                // The send callbacks only log success, so a failed send is not
                                // shown to the user.
                                RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(groupid, mConversationType, contactMessage), pushContent, null, new IRongCallback.ISendMessageCallback() {
                                    @Override
                                    public void onAttached(io.rong.imlib.model.Message message) {

                                    }

                                    @Override
                                    public void onSuccess(io.rong.imlib.model.Message message) {

                                        Log.e("TAG","发送红包成功"+message.toString());
                                    }

                                    @Override
                                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                    }
                                });

                            }
                            DialogUtils.closeDialog(mWeiboDialog);
                            // Finishing the host activity also removes this dialog, so it is not
                            // dismissed separately here.
                            getActivity().finish();

                        } else {
                            // On any other retcode the server's msg is shown and the keypad is
                            // cleared so the password can be typed again.
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(getActivity(), msg);
                            customKeyBoardUtil.clearTextView();
                        }
                    }  catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(getActivity(), "支付失败");
                        customKeyBoardUtil.clearTextView();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //失败的回调


                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(getActivity(), "当前网络不可用");

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    //取消的回调

                    Log.e("TAG","没有网onCancelled");
                    // A cancelled request closes the loading dialog without any toast.
                    DialogUtils.closeDialog(mWeiboDialog);

                }

                @Override
                public void onFinished() {
                    //完成之后的回调

                }
            });

        } catch (ExecutionException e) {
            Log.e("TAG","没有网ExecutionException");
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "支付失败");
        } catch (IOException e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "支付失败");
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "支付失败");
        }


    }

    /**
     * Starts an Alipay payment for the red packet. The payload has amount, token, target id and
     * timestamp but no password or payment code. It is encrypted the same way as in
     * createFriendRedPacket, and the response supplies the Alipay order string and the red packet
     * id.
     */
    private void redPacketFriendCharge() {
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        //时间戳
        Log.e("TAG","时间戳是: "+System.currentTimeMillis());
        // Same four-character trim at each end as in createFriendRedPacket.
        String keyWithoutPrefix = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String substring = keyWithoutPrefix.substring(0, keyWithoutPrefix.length() - 4);

        Log.e("TAG","支付宝去除前后四位"+substring);

        Map<String, String> map = new HashMap();
        map.put("totalAmount",money);
        map.put("token",logbean.get(0).getToken());
        map.put("fuid",groupid);
        map.put("time",String.valueOf(System.currentTimeMillis()));



        JSONObject json = new JSONObject(map);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(substring);

            // 用公钥加密
            byte[] encryptByte = RSAUtils.encryptData(json.toString().getBytes(), publicKey);


            Log.d("TAG", "支付宝byte数组=:" + encryptByte);
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "支付宝支付Base64加密之后的数据" + afterencrypt);


            //请求访问地址
            final String url = "https://api.example/securtypay/api/charge/redPacketFriendCharge";
            final RequestParams params = new RequestParams(url);

            params.addParameter("sign",afterencrypt);
            params.addParameter("blessWord",remarks);
            x.http().post(params, new Callback.CommonCallback<String>() {


                @Override
                public void onSuccess(String Result) {
                    //主线程中的操作，成功回调函数
                    //打印内容result为从服务器，获取的数据，根据你的需要，进行处理操作

                    Log.e("TAG","支付宝转账返回值"+Result);

                    try {
                        JSONObject rec = new JSONObject(Result);//得到json格式的字符串
                        int retcode = rec.getInt("retcode");
                        // On success the loading dialog stays open; it is closed later by mHandler
                        // once the Alipay result arrives. orderRedid is stored here because the
                        // message can only be sent after that result.
                        if (retcode == 2000) {
                            AlipayRed alipayRed = new Gson().fromJson(Result, AlipayRed.class);
                            final String orderInfo = alipayRed.getData().get(0).getOrderStr();
                            orderRedid = alipayRed.getData().get(0).getRedPacketId();
                            pay(orderInfo);

                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            // optString returns an empty string instead of throwing when msg is
                            // missing.
                            ToastUtils.showToast(getActivity(), rec.optString("msg"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(getActivity(), "支付失败");
                    }


                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    //失败的回调

                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    // Same outcome as in createFriendRedPacket: the loading dialog is closed and
                    // the network toast is shown for every error.
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(getActivity(), "当前网络不可用");
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {
                    //取消的回调

                }

                @Override
                public void onFinished() {
                    //完成之后的回调

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "支付失败");
        }


    }


    /**
     * 支付宝支付业务
     */

    private static final int SDK_PAY_FLAG = 1;
    /**
     * These two values are the what codes that mHandler switches on.
     */
    private static final int SDK_CHECK_FLAG = 2;


    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread. The raw result
     * string is then passed to mHandler for handling on the main thread.
     */
    public void pay(String orderInfo) {


        final String orderInfo1 = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // The SDK is given the host activity, which must still be attached when this
                // thread runs.
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo1, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在新线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created without an explicit Looper, the handler binds to the Looper of the thread that
     * builds the fragment, so the toasts, dialog calls and activity calls below run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // PayResult splits the raw SDK string into a status code and a result text;
                    // only the status decides the branch.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Log.e("TAG","resultInfo"+resultInfo);

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();

                        // The message uses orderRedid from the charge response and, as with
                        // balance payment, is sent only while RongIM is connected.
                        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {

                            RongRedPacketMessage contactMessage = RongRedPacketMessage.obtain(remarks, orderRedid);
                            contactMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
                            String pushContent = remarks;


                            RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(groupid, mConversationType, contactMessage), pushContent, null, new IRongCallback.ISendMessageCallback() {
                                @Override
                                public void onAttached(io.rong.imlib.model.Message message) {

                                }

                                @Override
                                public void onSuccess(io.rong.imlib.model.Message message) {

                                    Log.e("TAG","发送红包成功"+message.toString());
                                }

                                @Override
                                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                                }
                            });

                        }




                        // On success the sheet is dismissed, the loading dialog closed and the
                        // host activity finished.
                        getDialog().dismiss();
                        DialogUtils.closeDialog(mWeiboDialog);
                        getActivity().finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // For a pending result no message is sent; the user is taken to
                            // MainActivity and this activity finishes.
                            Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            startActivity(intent);
                            getActivity().finish();


                        } else if((TextUtils.equals(resultStatus, "6001"))) {
                            // Cancel, network trouble and every other status dismiss only the
                            // sheet and keep the activity open, so the user can try again.
                            Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            getDialog().dismiss();
                        } else if((TextUtils.equals(resultStatus, "6002"))){
                            Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            getDialog().dismiss();
                        }else {
                            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                            DialogUtils.closeDialog(mWeiboDialog);
                            getDialog().dismiss();
                        }
                    }
                    break;
                }
                case SDK_CHECK_FLAG: {
                    // This branch only shows msg.obj in a toast.
                    Toast.makeText(getActivity(), "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };



}
