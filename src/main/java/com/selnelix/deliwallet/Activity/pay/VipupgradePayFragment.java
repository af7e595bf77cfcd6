/*
 * Bottom dialog that shows a membership upgrade and pays for it through Alipay. The caller
 * supplies a ready order string in the arguments, and the confirm button hands it to pay. pay runs
 * the blocking SDK call on a worker thread and posts the result to mHandler. The handler turns the
 * result status into a toast, closes the dialog, and for success or pending also finishes the host
 * activity.
 */
package com.selnelix.deliwallet.Activity.pay;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.pay.PayResult;

/*************************************************
 * 会员升级支付弹窗（支付宝支付）
 *************************************************/
public class VipupgradePayFragment extends DialogFragment {

    /**
     * what value of the Alipay result message; mHandler ignores messages with any other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    private String upgradeType;//升级类型
    private String orderInfo;//支付宝订单信息
    private String remarks;//备注信息
    private String fuid;
    private String levlen;//升级的会员级别

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The upgrade type is read from the money key of the arguments.
            upgradeType = bundle.getString("money");
            // The order string is built elsewhere; this dialog passes it to PayTask unchanged.
            orderInfo = bundle.getString("orderInfo");
            remarks = bundle.getString("remarks");
            fuid = bundle.getString("fuid");
            levlen = bundle.getString("levlen");
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.fragment_pay_vip);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.AnimBottom);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Only gravity and width are overridden here; no height is set in code.
        window.setAttributes(lp);
        ((TextView) dialog.findViewById(R.id.tv_levlen)).setText("升级为" + levlen);
        ((TextView) dialog.findViewById(R.id.tv_remarks)).setText(remarks);
        dialog.findViewById(R.id.close_one).setOnClickListener(listener);
        dialog.findViewById(R.id.btn_confirm_pay).setOnClickListener(listener);
        return dialog;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.close_one://关闭
                    getDialog().dismiss();
                    break;
                case R.id.btn_confirm_pay://支付宝支付
                    pay(orderInfo);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The getActivity check drops results that arrive after the fragment has detached,
            // because the toast and finish both need an activity.
            if (msg.what == SDK_PAY_FLAG && getActivity() != null) {
                String resultStatus = new PayResult((String) msg.obj).getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 是否真实支付成功以服务端的异步通知为准
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                    getActivity().finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    Toast.makeText(getActivity(), "支付结果确认中", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                    getActivity().finish();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                } else {
                    Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
                    getDialog().dismiss();
                }
            }
        }
    };

    /**
     * 支付宝支付：PayTask.pay 会阻塞，须在子线程中调用
     */
    public void pay(final String orderInfo) {
        // The result is handed to mHandler instead of being handled here, because this runnable
        // runs on a background thread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }
}
