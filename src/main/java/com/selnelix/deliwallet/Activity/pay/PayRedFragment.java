/*
 * Bottom-sheet dialog that pays for a group red packet and then posts it into the group chat.
 * onCreate reads the arguments that fill the amounts shown, and the dialog moves among three
 * panels (details, pay-way list, password keypad) through show. For balance or shopping-money
 * payment, the finished password goes to createGroupRedPacket. Choosing the Alipay row calls
 * redPacketGroupCharge, which gets an order string, runs the Alipay SDK on a worker thread and
 * hands the result to mHandler. Both server calls go through post, which RSA-encrypts the
 * parameter map into one sign field, and through Answer, which splits replies on retcode 2000; on
 * success sendRedPacket posts the packet message.
 */
package com.selnelix.deliwallet.Activity.pay;

import android.app.Dialog;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 群红包的支付：余额/购物金输入支付密码后 createGroupRedPacket，支付宝走 redPacketGroupCharge，
 * 成功后在群里发红包消息
 */
public class PayRedFragment extends DialogFragment {
    /**
     * Payment code: 1 is balance (the default) and 7 is shopping money, both set from the pay-way
     * rows. It becomes 4 when the Alipay row is chosen. Only createGroupRedPacket sends it, as
     * payMent.
     */
    private String payment = "1";
    /**
     * The first four are copied from the fragment arguments. redPacketGroupCharge stores
     * orderRedid so that mHandler can send the packet after Alipay reports success.
     */
    private String money, groupid, number, remarks, orderRedid;
    private Conversation.ConversationType mConversationType;
    private View rePayDetail, LinPayWay, linPass;
    private TextView tv_paymode;
    private CustomKeyBoardUtil customKeyBoardUtil;
    /**
     * Loaded from the local database in onCreate. Only element 0 is read, for the token in packet
     * and the public key in sign.
     */
    private List<Login> logbean;
    private List<RsaPublicKey> publickey;
    /**
     * Loading dialog opened by post. It is closed by Answer's onSuccess, onError and onCancelled,
     * and by post's own catch.
     */
    private Dialog mWeiboDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both tables are read before any request can run, because sign and packet call get(0) on
        // these lists.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Bundle bundle = getArguments();
        if (bundle != null) {
            money = bundle.getString("money");
            groupid = bundle.getString("groupid");
            number = bundle.getString("number");
            remarks = bundle.getString("remarks");
            mConversationType = (Conversation.ConversationType) bundle.getSerializable("mConversationType");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        //去除Dialog标题
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_detail);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 紧贴底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度填满屏幕
        // The height is three fifths of the display: a 1920 px display gives 1920 * 3 / 5 = 1152
        // px. Multiplying first stops integer division from turning 3/5 into 0.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        dialogWindow.setAttributes(lp);
        // initView looks views up in the dialog, so it must run after setContentView.
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        rePayDetail = dialog.findViewById(R.id.re_pay_detail);
        LinPayWay = dialog.findViewById(R.id.lin_pay_way);
        linPass = dialog.findViewById(R.id.lin_pass);
        tv_paymode = (TextView) dialog.findViewById(R.id.tv_paymode);
        // The label starts as balance to match the initial payment value 1.
        tv_paymode.setText("余额支付");
        ((TextView) dialog.findViewById(R.id.tv_textmoney)).setText("¥" + money);
        ((TextView) dialog.findViewById(R.id.tv_remarks)).setText(remarks.equals("") ? "无" : remarks);
        ((TextView) dialog.findViewById(R.id.tv_fukuansuoming)).setText("发群红包(" + number + "个)");
        // All of these views share listener. Ids without their own case there (the three close
        // icons and the keyboard delete key) fall to its default branch, which dismisses the
        // dialog.
        int[] ids = {R.id.re_pay_way, R.id.re_balance, R.id.re_balance1, R.id.re_balance2, R.id.btn_confirm_pay,
                R.id.close_one, R.id.close_two, R.id.close_three, R.id.tv_custom_keyboard_keys_delete};
        for (int id : ids) {
            dialog.findViewById(id).setOnClickListener(listener);
        }

        //输入密码的键盘部分
        LinearLayout passView = (LinearLayout) dialog.findViewById(R.id.pass_view);
        CustomKeyboardView keyboardView = (CustomKeyboardView) dialog.findViewById(R.id.custom_keyboard_view);
        // The keyboard helper calls back with the typed password. The network check comes first,
        // so no request and no loading dialog start while offline.
        customKeyBoardUtil = new CustomKeyBoardUtil(getActivity(), passView, keyboardView, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String password) {
                if (DialogUtils.isNetworkConnected(getActivity())) {
                    createGroupRedPacket(password);
                } else {
                    ToastUtils.showToast(getActivity(), "当前网络不可用");
                }
            }
        });
    }

    /** 切换支付方式、确认付款、关闭 */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The pay-way row opens the method list. Balance and shopping-money rows set the code
            // and go back to the details panel, and confirm opens the password keypad.
            switch (v.getId()) {
                case R.id.re_pay_way:
                    show(LinPayWay);
                    break;
                case R.id.re_balance:
                    payment = "1";
                    tv_paymode.setText("余额支付");
                    show(rePayDetail);
                    break;
                case R.id.re_balance1:
                    // The Alipay row skips the keypad and starts the charge request at once.
                    if (DialogUtils.isNetworkConnected(getActivity())) {
                        payment = "4";
                        redPacketGroupCharge();
                    } else {
                        ToastUtils.showToast(getActivity(), "当前网络不可用");
                    }
                    break;
                case R.id.re_balance2:
                    payment = "7";
                    tv_paymode.setText("购物金支付");
                    show(rePayDetail);
                    break;
                case R.id.btn_confirm_pay:
                    show(linPass);
                    break;
                default:
                    // x 图标和取消
                    getDialog().dismiss();
                    break;
            }
        }
    };

    /**
     * Makes exactly one of the three panels visible and hides the other two. Passing any other
     * view hides all three.
     */
    private void show(View page) {
        rePayDetail.setVisibility(page == rePayDetail ? View.VISIBLE : View.GONE);
        LinPayWay.setVisibility(page == LinPayWay ? View.VISIBLE : View.GONE);
        linPass.setVisibility(page == linPass ? View.VISIBLE : View.GONE);
    }

    /** 公钥加密的 sign（存的公钥去掉前后各四位） */
    private String sign(Map<String, String> map) throws Exception {
        // Trims four characters from each end of the stored key before loading it; a 300-character
        // value keeps characters 4 through 295. The whole map is turned into one JSON object,
        // encrypted, and Base64-encoded without line breaks so it fits in a single form field.
        String key = publickey.get(0).getPublicKey();
        byte[] encryptByte = RSAUtils.encryptData(new JSONObject(map).toString().getBytes(),
                RSAUtils.loadPublicKey(key.substring(4, key.length() - 4)));
        return Base64.encodeToString(encryptByte, Base64.NO_WRAP);
    }

    /**
     * Fields shared by both requests. time is the current epoch milliseconds at the moment the map
     * is built.
     */
    private Map<String, String> packet() {
        Map<String, String> map = new HashMap<>();
        map.put("totalAmount", money);
        map.put("redNum", number);
        map.put("groupId", groupid);
        map.put("token", logbean.get(0).getToken());
        map.put("time", String.valueOf(System.currentTimeMillis()));
        return map;
    }

    /**
     * Shows the loading dialog and then signs the map. Only sign and blessWord are sent, so every
     * other field must already be in the map. If signing throws, no callback will ever run, so the
     * dialog is closed here and a payment-failed toast is shown.
     */
    private void post(String url, Map<String, String> map, Callback.CommonCallback<String> callback) {
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        try {
            RequestParams params = new RequestParams(url);
            params.addBodyParameter("sign", sign(map));
            params.addBodyParameter("blessWord", remarks);
            x.http().post(params, callback);
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "支付失败");
        }
    }

    /**
     * Balance or shopping-money route, which adds the password and payment code to the shared
     * fields. On success it reads the first red packet id in the reply, posts it to the group and
     * finishes the host activity. On refusal it shows the server message and clears the keypad so
     * the password can be typed again.
     */
    private void createGroupRedPacket(String password) {
        Map<String, String> map = packet();
        map.put("payPassword", password);
        map.put("payMent", payment);
        post("https://api.example/securtypay/api/redPacket/createGroupRedPacket", map, new Answer() {
            @Override
            void ok(String result) {
                sendRedPacket(new Gson().fromJson(result, RedPacketId.class).getData().get(0).getRedPacketId());
                getActivity().finish();
            }

            @Override
            void refused(String msg) {
                ToastUtils.showToast(getActivity(), msg);
                customKeyBoardUtil.clearTextView();
            }
        });
    }

    /**
     * Alipay route, which sends only the shared fields. It keeps the returned red packet id in
     * orderRedid and passes the order string to pay; mHandler posts the chat message later.
     */
    private void redPacketGroupCharge() {
        post("https://api.example/securtypay/api/charge/redPacketGroupCharge", packet(), new Answer() {
            @Override
            void ok(String result) {
                AlipayRed alipayRed = new Gson().fromJson(result, AlipayRed.class);
                orderRedid = alipayRed.getData().get(0).getRedPacketId();
                pay(alipayRed.getData().get(0).getOrderStr());
            }

            @Override
            void refused(String msg) {
                ToastUtils.showToast(getActivity(), msg);
            }
        });
    }

    /** 在群里发红包消息，extra 为红包id */
    private void sendRedPacket(String redPacketId) {
        // Posts only while the IM connection is CONNECTED. Otherwise the call returns without
        // sending anything, even though the server has already created the packet.
        if (RongIM.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            RongRedPacketMessage contactMessage = RongRedPacketMessage.obtain(remarks, redPacketId);
            contactMessage.setUserInfo(RongUserInfoManager.getInstance().getUserInfo(RongIMClient.getInstance().getCurrentUserId()));
            // remarks is both the message text and the push content. The red packet id travels
            // inside the custom message, and the callbacks only log success.
            RongIM.getInstance().sendMessage(io.rong.imlib.model.Message.obtain(groupid, mConversationType, contactMessage), remarks, null, new IRongCallback.ISendMessageCallback() {
                @Override
                public void onAttached(io.rong.imlib.model.Message message) {
                }

                @Override
                public void onSuccess(io.rong.imlib.model.Message message) {
                    Log.e("TAG", "发送群红包成功" + message.toString());
                }

                @Override
                public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /** 服务器的回答：2000 走 ok，其他走 refused(msg) */
    private abstract class Answer implements Callback.CommonCallback<String> {
        /**
         * ok receives the raw reply body, so each caller parses it into its own bean.
         */
        abstract void ok(String result);

        abstract void refused(String msg);

        @Override
        public void onSuccess(String result) {
            DialogUtils.closeDialog(mWeiboDialog);
            try {
                JSONObject rec = new JSONObject(result);
                // Only retcode 2000 counts as success; any other code passes the server's msg to
                // refused. A reply that is not JSON, or lacks retcode or msg, lands in the catch
                // and is refused with a generic failure text.
                if (rec.getInt("retcode") == 2000) {
                    ok(result);
                } else {
                    refused(rec.getString("msg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                refused("支付失败");
            }
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
            // Transport failures show a network toast and do not call refused, so the keypad is
            // not cleared.
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "当前网络不可用");
        }

        @Override
        public void onCancelled(CancelledException cex) {
            DialogUtils.closeDialog(mWeiboDialog);
        }

        @Override
        public void onFinished() {
        }
    }

    /**
     * 支付宝支付业务
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * PayTask.pay blocks while the Alipay flow runs, so it runs on a new thread. Its result string
     * is posted to mHandler with what set to SDK_PAY_FLAG.
     */
    public void pay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(getActivity()).pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Bound to the looper of the thread that constructs the fragment, so the result is handled
     * there rather than on the payment thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != SDK_PAY_FLAG) {
                return;
            }
            String resultStatus = new PayResult((String) msg.obj).getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                // orderRedid was set by redPacketGroupCharge before pay ran, so it names the
                // packet that was just paid for.
                sendRedPacket(orderRedid);
                getDialog().dismiss();
                getActivity().finish();
            } else if (TextUtils.equals(resultStatus, "8000")) {
                Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                getDialog().dismiss();
            } else if (TextUtils.equals(resultStatus, "6001")) {
                Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                getDialog().dismiss();
            } else {
                Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                getDialog().dismiss();
            }
        }
    };
}
