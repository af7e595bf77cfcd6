/*
 * Shows a bottom-anchored password dialog that locks an amount for a fixed term and posts the lock
 * to the integral appreciation endpoint. It shares its layout and window setup with the cash
 * variant and sends no payment-mode field. onCreate loads the stored key and login rows and reads
 * the amount and term id. initView attaches the keypad, whose completion callback triggers
 * payBalanceAppreciationOrder. That method encrypts a JSON payload, posts it, and either finishes
 * the host activity or clears the entry, using mWeiboDialog as the per-attempt loading indicator.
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

public class PaySilverFragment extends DialogFragment {
    private TextView tv_money ;
    private TextView tv_date ;
    private TextView tvDelete ;
    private ImageView imageCloseThree ;
    /**
     * Login rows from the local DAO; the first row's token is placed in every payload, so one must
     * exist at submit time.
     */
    private  List<Login> logbean;
    private android.app.Dialog mWeiboDialog;
    private String money;
    private String apprecRateId;
    private CustomKeyBoardUtil customKeyBoardUtil;
    /**
     * Stored RSA key rows; the first row's value, minus four characters at each end, is turned
     * into the encryption key.
     */
    private List<RsaPublicKey> publickey;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取全部的数据
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Bundle bundle = getArguments();
        if (bundle != null) {
            money = bundle.getString("money");
            // Only the amount and the term id are read here. A missing bundle leaves both null,
            // and initView would then throw on apprecRateId.
            apprecRateId = bundle.getString("apprecRateId");
        }
    }
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This fragment reuses the cash-lock layout, so the view ids looked up in initView are the
        // same ones.
        dialog.setContentView(R.layout.fragment_pay_lock);
        dialog.setCanceledOnTouchOutside(false); // 外部点击不取消
        // 设置宽度为屏宽, 位置靠近屏幕底部
        final Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom); // 添加动画
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM; // 紧贴底部
        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度持平
        // Integer arithmetic: a 2400-pixel display gives 2400 * 3 / 5 = 1440 pixels.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight()*3/5; // 窗口高度为屏幕的3/5
        window.setAttributes(lp);
        // Must follow setContentView so that the views below can be found.
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        tvDelete = (TextView)dialog.findViewById(R.id.tv_custom_keyboard_keys_delete);
        imageCloseThree = (ImageView)dialog.findViewById(R.id.close_three);
        tv_date = (TextView)dialog.findViewById(R.id.tv_date);
        tv_money = (TextView)dialog.findViewById(R.id.tv_money);
        // Ids "0" to "3" map to the one-month, three-month, half-year and one-year labels.
        // Unmatched ids keep the layout's default text.
        if (apprecRateId.equals("3")){
            tv_date.setText("一年定期");
        }
        if (apprecRateId.equals("2")){
            tv_date.setText("半年定期");
        }
        if (apprecRateId.equals("1")){
            tv_date.setText("三个月定期");
        }
        if (apprecRateId.equals("0")){
            tv_date.setText("一个月定期");
        }
        tv_money.setText("¥"+ money);
        // The listener field is initialised at construction, before onCreateDialog can run.
        imageCloseThree.setOnClickListener(listener);
        tvDelete.setOnClickListener(listener);
        LinearLayout passView = (LinearLayout)dialog.findViewById(R.id.pass_view);
        CustomKeyboardView keyboardView = (CustomKeyboardView)dialog.findViewById(R.id.custom_keyboard_view);
        // Fires once the keypad has collected the full password. The request is attempted only
        // when a network connection is reported.
        customKeyBoardUtil= new CustomKeyBoardUtil(getActivity(),passView, keyboardView, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String onclickStr) {
                if (DialogUtils.isNetworkConnected(getActivity())) {
                    payBalanceAppreciationOrder(onclickStr);
                } else {
                    ToastUtils.showToast(getActivity(), "当前网络不可用");
                }
            }
        });
    }

    private void payBalanceAppreciationOrder(String onclickStr) {
        //显示dialog
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        Log.e("TAG", "时间戳是: "+System.currentTimeMillis() );
        // Drops the first four and last four characters: a 100-character value yields 92. These
        // calls sit outside the try, so the stored value needs at least eight characters.
        String publickeyall = publickey.get(0).getPublicKey().substring(4, publickey.get(0).getPublicKey().length());
        String publicpem = publickeyall.substring(0, publickeyall.length() - 4);
        Log.e("TAG", "支付宝去除前后四位" + publicpem);

        // Same fields as the cash variant except that payMent is absent. time is the current epoch
        // milliseconds.
        Map<String, String> data = new HashMap<>();
        data.put("lockAmount",money);
        data.put("token", logbean.get(0).getToken());
        data.put("apprecRateId",apprecRateId);
        data.put("payPassword",onclickStr);
        data.put("time", String.valueOf(System.currentTimeMillis()));

        JSONObject jsonObject=new JSONObject(data);
        try {
            PublicKey publicKey = RSAUtils.loadPublicKey(publicpem);
            // The JSON text is converted to bytes with the default charset and encrypted in one
            // call under the loaded key.
            byte[] ciphertext = RSAUtils.encryptData(jsonObject.toString().getBytes(), publicKey);
            Log.d("TAG", "支付宝byte数组=:" + ciphertext);
            // Single-line Base64, so the ciphertext fits in one form parameter.
            String afterencrypt = Base64.encodeToString(ciphertext, Base64.NO_WRAP);
            Log.e("TAG", "支付宝支付Base64加密之后的数据"+afterencrypt );
            // Only the endpoint differs from the cash variant's request.
            String url = "https://demo.paywallet.example/securtypay/api/appreciation/payIntegralAppreciationOrder";
            RequestParams params = new RequestParams(url);
            params.addParameter("sign", afterencrypt);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "锁定银币支付返回值"+result );
                    // A detached fragment only closes the loading dialog and skips all UI work.
                    if (getActivity() == null) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        return;
                    }
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        int retcode = jsonObject.getInt("retcode");
                        String msg = jsonObject.getString("msg");
                        // On a retcode of 2000, the loading dialog is closed first; the activity
                        // is checked again before showing the message and finishing the host.
                        if (retcode == 2000) {//返回成功
                            DialogUtils.closeDialog(mWeiboDialog);
                            if (getActivity() != null) {
                                CustomToast.showToast(getActivity(),msg);
                                getActivity().finish();
                            }
                        }else {
                            //弹出失败的原因
                            ToastUtils.showToast(getActivity(), msg);
                            DialogUtils.closeDialog(mWeiboDialog);
                            // Clearing the keypad lets the user retry without reopening the
                            // dialog.
                            customKeyBoardUtil.clearTextView();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                        customKeyBoardUtil.clearTextView();
                        ToastUtils.showToast(getActivity(), "支付失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    if (ex instanceof HttpException) {
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    // Runs for every error type, so the loading dialog is always dismissed on a
                    // failed request.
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

        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            customKeyBoardUtil.clearTextView();
            ToastUtils.showToast(getActivity(), "支付失败");
        }


    }
    /**
     * The delete key and the close icon both dismiss the dialog rather than removing a digit.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_custom_keyboard_keys_delete:
                    //删除
                    getDialog().dismiss();
                    break;
                case R.id.close_three:
                    getDialog().dismiss();
                    break;
            }
        }
    };
}
