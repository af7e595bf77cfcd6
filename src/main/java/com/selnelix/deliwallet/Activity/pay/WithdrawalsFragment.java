/*
 * Shows a bottom-sheet dialog where the user types a payment password to withdraw to an Alipay
 * account, then sends the request. onCreate loads the stored RSA key rows and login rows and reads
 * the amount, account id and remark from the arguments. onCreateDialog builds the window, and
 * initView hooks up the secure keyboard. When the password is complete, alipayWithdraw encrypts a
 * JSON block holding the amount, account id, password, token and time with the stored public key
 * and posts it Base64-encoded along with the remark. A retcode of 2000 finishes the host activity;
 * other outcomes clear the typed password.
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

/*
支付宝提现输入支付密码的Fragment
 */

public class WithdrawalsFragment extends DialogFragment {

    private LinearLayout linPass;
    private TextView tvDelete;
    private ImageView imageCloseThree;
    private CustomKeyBoardUtil customKeyBoardUtil;
    private TextView tv_date;
    private TextView tv_money ;
    /**
     * Key table rows; only the first is used when encrypting.
     */
    private List<RsaPublicKey> publickey;
    private String money;
    /**
     * Account id, read from the argument key apprecRateId and sent in the JSON under the name
     * alipayBankId.
     */
    private String alipayBankId;
    /**
     * Loading dialog shown during a request; the success, error and exception paths close it.
     */
    private Dialog mWeiboDialog;
    /**
     * Login rows; the first row's token is put into the encrypted block.
     */
    private List<Login> logbean;
    private String remark;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //取出公钥
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();
       // Both tables are read once here, so later changes are not seen until the fragment is
       // created again.
       logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Bundle bundle = getArguments();
        // When arguments are missing, the fields stay null and the label reads ¥null.
        if (bundle != null) {
            money = bundle.getString("money");
            alipayBankId = bundle.getString("apprecRateId");
            remark = bundle.getString(  "remark");

        }
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_lock);
        // A tap outside does not dismiss; the close icon and delete key both do.
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The sheet is 3/5 of the display height, e.g. 2400 px gives 2400*3/5 = 1440 px;
        // multiplying before dividing avoids integer truncation to 0.
        lp.height = getActivity().getWindowManager().getDefaultDisplay().getHeight() * 3 / 5;
        window.setAttributes(lp);
        //初始化view
        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        tvDelete = (TextView) dialog.findViewById(R.id.tv_custom_keyboard_keys_delete);
        linPass = (LinearLayout) dialog.findViewById(R.id.lin_pass);
        imageCloseThree = (ImageView) dialog.findViewById(R.id.close_three);
        tv_date = (TextView) dialog.findViewById(R.id.tv_date);
        tv_money = (TextView) dialog.findViewById(R.id.tv_money);
        tv_date.setText("提现金额");
        tv_money.setText("¥" + money);
        imageCloseThree.setOnClickListener(listener);
        // The keyboard's delete key is handled by the shared listener and closes the sheet.
        tvDelete.setOnClickListener(listener);
        //初始化安全键盘类
        LinearLayout passView = (LinearLayout) dialog.findViewById(R.id.pass_view);
        CustomKeyboardView mCustomKeyboardView = (CustomKeyboardView) dialog.findViewById(R.id.custom_keyboard_view);
        // The helper collects the digits into passView and calls inputHasOver with the full
        // password; each completion sends one request.
        customKeyBoardUtil = new CustomKeyBoardUtil(getActivity(), passView, mCustomKeyboardView, new CustomKeyBoardUtil.InputFinishListener() {
            @Override
            public void inputHasOver(String inputPassWord) {
                //密码输入完毕后提交提现请求
                if (DialogUtils.isNetworkConnected(getActivity())) {
                    alipayWithdraw(inputPassWord);
                }else{
                    //网络不可用
                    ToastUtils.showToast(getActivity(), "当前网络不可用");
                }



            }
        });
    }

    //支付宝提现的接口
    private void alipayWithdraw(final String inputPassWord) {
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        // Requires a key row and a login row; an empty table throws IndexOutOfBoundsException
        // outside the try block.
        String publickeyslist = publickey.get(0).getPublicKey();
        // Removes four characters from each end before parsing, e.g. a 200-char value leaves 192
        // chars (indexes 4 to 195); fewer than 8 chars throws.
        String substring = publickeyslist.substring(4, publickeyslist.length());
        String publicpem = substring.substring(0, substring.length()-4);
        //支付参数的加密
        Map<String, String> rsamap = new HashMap<>();
        rsamap.put("money", money);
        rsamap.put("alipayBankId", alipayBankId);
        rsamap.put("payPassWord", inputPassWord);
        rsamap.put("token", logbean.get(0).getToken());
        // The current time in milliseconds makes every encrypted block unique.
        rsamap.put("time", String.valueOf(System.currentTimeMillis()));

        JSONObject jsonObject = new JSONObject(rsamap);
        try {
            //加载公钥
            PublicKey loadPublicKey = RSAUtils.loadPublicKey(publicpem);
            //公钥加密
            byte[] byte_bankpay = RSAUtils.encryptData(jsonObject.toString().getBytes(), loadPublicKey);
            Log.d("TAG", "余额可购资金支付byte数组=:" + byte_bankpay);
            // NO_WRAP yields a single-line string for the form field.
            String afterencrypt = Base64.encodeToString(byte_bankpay, Base64.NO_WRAP);
            Log.e("TAG", "余额可购资金支付Base64加密数据" + afterencrypt);
            //封装xutils参数并请求服务器
            String url = "https://api.example/securtypay/api/withdraw/alipayWithdraw";
            RequestParams rqp = new RequestParams(url);
            rqp.addParameter("sign", afterencrypt);
            // The remark is sent outside the encrypted block.
            rqp.addParameter("remark", remark);
            //支付宝提现接口

            x.http().post(rqp, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "提现返回值" + result);
                    // Unlike the bank version, there is no detached-fragment check before the
                    // toasts and finish() below.
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int retcode = jsonObject.getInt("retcode");
                        String msg = jsonObject.getString("msg");
                        // Code 2000 shows the server message and finishes the host activity.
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
                        ToastUtils.showToast(getActivity(), "提现失败");
                        customKeyBoardUtil.clearTextView();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // An HTTP status error shows a failure toast and clears the password.
                    if (ex instanceof HttpException) {


                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                        ToastUtils.showToast(getActivity(), "提现失败");
                        customKeyBoardUtil.clearTextView();

                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        //其他网络错误
                    }
                    // Closes the loading dialog whichever branch ran.
                    DialogUtils.closeDialog(mWeiboDialog);


                }

                @Override
                public void onCancelled(CancelledException cex) {
                }

                @Override
                public void onFinished() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            DialogUtils.closeDialog(mWeiboDialog);
            ToastUtils.showToast(getActivity(), "提现失败");
            customKeyBoardUtil.clearTextView();
        }

    }


    /**
     * Created with the fragment instance, so it exists before initView assigns it to the two
     * views.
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
            }
        }
    };
}
