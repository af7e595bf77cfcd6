// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app). The served SDK (alipaysdk-android)
// would send the order to Alipay's gateways and open its web cashier, which is billing and an
// outside address, so this plain stand-in takes its place.
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * 支付宝支付：不付款，总是回答“用户中途取消”（resultStatus 6001）。只有测试代码可以把 testPaid
 * 设为 true，这时回答 9000（支付成功）。
 */
public class PayTask {

    /** 仅供测试代码设置：为 true 时支付结果为 9000。 */
    public static boolean testPaid;

    public PayTask(Activity activity) {
    }

    /** 与 SDK 一样返回 resultStatus={..};result={..};memo={..} 形式的结果 */
    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        if (testPaid) {
            return "resultStatus={9000};result={" + orderInfo + "};memo={}";
        }
        return "resultStatus={6001};result={};memo={用户中途取消}";
    }
}
