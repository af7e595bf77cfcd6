// Stand-in for Ping++ (com.pingplusplus.android), a payment SDK that no registry serves.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付页：不显示界面，立即带着支付结果结束（见 Pingpp）。 */
public class PaymentActivity extends Activity {

    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        String charge = getIntent().getStringExtra(EXTRA_CHARGE);
        boolean valid;
        try {
            valid = charge != null && new JSONObject(charge).length() > 0;
        } catch (JSONException e) {
            valid = false;
        }
        // The Ping++ SDK would open the charge's payment channel; this stub shows nothing and only
        // sets the result extras.
        if (!valid) {
            data.putExtra("pay_result", "invalid");
            data.putExtra("error_msg", "charge_malformed");
        } else if (Pingpp.testPaid) {
            data.putExtra("pay_result", "success");
        } else {
            data.putExtra("pay_result", "cancel");
            data.putExtra("error_msg", "user_cancelled");
        }
        data.putExtra("extra_msg", "");
        setResult(RESULT_OK, data);
        finish();
    }
}
