/*
 * Shows a bottom-sheet payment-password dialog that moves an amount between balances. When the
 * custom keyboard reports a finished password, the password is packed into JSON with the amount,
 * the type, the stored token and a timestamp. That JSON is RSA-encrypted with the first stored
 * public key, Base64-encoded and posted as one "sign" parameter. onCreate must run before
 * onCreateDialog, because initView reads the money and apprecRateId arguments and the request
 * reads the key and login lists loaded in onCreate. The server's retcode decides whether the host
 * activity finishes or the typed digits are cleared for another try.
 */
package com.selnelix.deliwallet.Activity.pay;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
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

public class TurnoutFragment extends DialogFragment {

    private CustomKeyBoardUtil customKeyBoardUtil;
    private TextView tvDelete;
    private LinearLayout linPass;
    private ImageView imageCloseThree;

    private TextView tv_date;
    private TextView tv_money;
    private String money;
    private String apprecRateId;
    /**
     * Filled in onCreate from the local DAO; only element 0 of this list and of logbean is ever
     * read.
     */
    private List<RsaPublicKey> publickey;
    private List<Login> logbean;
    /**
     * Loading dialog created when a request starts and closed by whichever request callback or
     * catch block ends that attempt.
     */
    private Dialog mWeiboDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Loads every stored row, but payBalanceAppreciationOrder reads index 0 of each list, so
        // both tables need at least one row by the time a password is entered.
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();

        // Arguments come from whoever shows this fragment; without a bundle, money and
        // apprecRateId stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            money = bundle.getString("money");
            apprecRateId = bundle.getString("apprecRateId");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_lock);
        dialog.setCanceledOnTouchOutside(false);  //点击屏幕不消失

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Integer math multiplies before dividing, so a 1920 px tall display gives a 1152 px
        // dialog.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;

        window.setAttributes(lp);

        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {

        tvDelete = (TextView) dialog.findViewById(R.id.tv_custom_keyboard_keys_delete);
        linPass = (LinearLayout) dialog.findViewById(R.id.lin_pass);
        imageCloseThree = (ImageView) dialog.findViewById(R.id.close_three);
        tv_date = (TextView) dialog.findViewById(R.id.tv_date);
        tv_money = (TextView) dialog.findViewById(R.id.tv_money);

        // The same apprecRateId is later sent as "type"; values other than "1" and "2" leave the
        // layout's own title text.
        if (apprecRateId.equals("1")) {
            tv_date.setText("转出到购物金");
        }

        if (apprecRateId.equals("2")) {
            tv_date.setText("转入到余额");
        }

        // The amount is shown exactly as passed in, with only the currency sign prefixed and no
        // number formatting.
        tv_money.setText("¥" + money);

        imageCloseThree.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);

        LinearLayout passview = (LinearLayout) dialog.findViewById(R.id.pass_view);
        CustomKeyboardView keyboard = (CustomKeyboardView) dialog.findViewById(R.id.custom_keyboard_view);

        //text为输入完成之后回调出来的string值
        customKeyBoardUtil = new CustomKeyBoardUtil(getActivity(), passview, keyboard, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String text) {

                // The request is only attempted when a connection exists; otherwise a toast is
                // shown and the entered digits stay on screen.
                boolean b = DialogUtils.isNetworkConnected(getActivity());
                if (b) {
                    payBalanceAppreciationOrder(text);
                } else {
                    ToastUtils.showToast(getActivity(), "当前网络不可用");
                }
            }
        });
    }

    /**
     * 余额支付购物金
     */
    private void payBalanceAppreciationOrder(String pass) {

        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Drops the first four and last four characters of the stored key string before parsing.
        // For example, a 20-character string keeps characters 4 through 15, which is 12
        // characters.
        String substring = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        final String publicpem = substring.substring(0, substring.length() - 4);
        // The JSON key order follows the HashMap, so the encrypted payload is not built in a fixed
        // field order.
        Map<String, String> signparams = new HashMap();

        signparams.put("amount", money);
        signparams.put("token", logbean.get(0).getToken());
        signparams.put("type", apprecRateId);
        signparams.put("payPassword", pass);
        // Milliseconds since the epoch, so each payload differs even when the same password and
        // amount are re-entered.
        signparams.put("time", String.valueOf(System.currentTimeMillis()));
        JSONObject signObject = new JSONObject(signparams);

        try {

            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem); //这个是rsa工具类获取publickey的方法
            byte[] encryptByte = RSAUtils.encryptData(signObject.toString().getBytes(), publicKey);//加密方法
            Log.d("TAG", "支付宝byte数组=:" + encryptByte);
            // NO_WRAP keeps the Base64 text on a single line with no inserted line breaks, so the
            // form parameter carries no newlines.
            String afterencrypt = Base64.encodeToString(encryptByte, Base64.NO_WRAP);
            Log.e("TAG", "支付宝支付Base64加密之后的数据" + afterencrypt);

            String url = "https://demo.paywallet.example/securtypay/api/order/balanceToShopBalance";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);
            // The post is asynchronous: this method returns at once, and the loading dialog stays
            // up until a callback or the catch block closes it.
            x.http().post(params, new Callback.CommonCallback<String>() {

                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "余额转可购返回值" + result);
                    // The fragment may have been detached by the time the response arrives; with
                    // no activity, only the loading dialog is closed.
                    if (getActivity() == null) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        return;
                    }
                    try {
                        JSONObject json = new JSONObject(result);
                        int retcode = json.getInt("retcode");  //返回一个成功码
                        String msg = json.getString("msg");

                        // On success, finishing the host activity also tears down this dialog. Any
                        // other code shows the server's msg and clears the digits so the user can
                        // retry.
                        if (retcode == 2000) {

                            CustomToast.showToast(getActivity(), msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            getActivity().finish();

                        } else {
                            ToastUtils.showToast(getActivity(), msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            customKeyBoardUtil.clearTextView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        customKeyBoardUtil.clearTextView();
                        ToastUtils.showToast(getActivity(), "数据解析失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                    // 有网络连接，但没有请求到数据
                    if (ex instanceof HttpException) { // 网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { // 其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), "当前网络不可用");
                    }
                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });

        } catch (
                Exception e)

        {
            // Catches failures while loading the key, encrypting or building the request before
            // anything is sent. It closes the loading dialog, clears the digits and reports a
            // payment failure.
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            customKeyBoardUtil.clearTextView();
            ToastUtils.showToast(getActivity(), "支付失败");
        }

    }

    /**
     * Shared by the close icon and the keyboard's delete key. Both simply dismiss the dialog
     * without sending a request.
     */
    View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.tv_custom_keyboard_keys_delete:
                    getDialog().dismiss();
                    break;
                case R.id.close_three:
                    getDialog().dismiss();
                    break;
                default:
                    break;
            }
        }
    };
}
