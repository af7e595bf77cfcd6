// Stand-in for Ping++ (com.pingplusplus.android), a payment SDK that no registry serves.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

/**
 * 支付入口：没有支付渠道，createPayment 打开 PaymentActivity，它把结果（extras "pay_result"
 * 等）经 onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data) 交回；结果总是未付款
 * （无效的 charge 为 "invalid"，否则 "cancel"）。只有测试代码可以把 testPaid 设为 true，
 * 这时结果为 "success"。
 */
public class Pingpp {

    public static final int REQUEST_CODE_PAYMENT = 0x1000;

    /** 仅供测试代码设置：为 true 时支付结果为 "success"。 */
    public static boolean testPaid;

    public static void createPayment(Activity activity, String charge) {
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
        activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
    }
}
