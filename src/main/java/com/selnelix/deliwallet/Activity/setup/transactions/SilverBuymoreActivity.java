/*
 * Lets the user pick one of four rate options and enter a number of silver coins to transfer in,
 * then opens a PaySilverFragment dialog carrying the amount and the chosen rate id. onClick checks
 * the radio buttons by hand: it clears all four, checks the one clicked and records its id. The
 * transfer button validates in order: the isFastClick gate, network, non-empty input, a positive
 * value, a whole number and a multiple of 100.
 */
package com.selnelix.deliwallet.Activity.setup.transactions;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.PaySilverFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

/**
 * 银币买更多
 */

public class SilverBuymoreActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;

    private LinearLayout mOneGroup;
    private RadioButton mOneRb;
    private LinearLayout mTwoGroup;
    private RadioButton mTwoRb;
    private RadioButton mThreeRb;
    private RadioButton mFourRb;
    private Button transferimmediately;
    private EditText inputmoney;

    /**
     * The default "3" is the id of the first radio button, so a transfer made without touching the
     * options sends that id. onClick overwrites it.
     */
    private String apprecRateId = "3";

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_silverbuymore);

    }

    @Override
    protected void initlisteners() {

        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("银币增值");
        tv_header_title.setText("银币转入");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        mOneGroup = (LinearLayout) findViewById(R.id.one_group);
        mTwoGroup = (LinearLayout) findViewById(R.id.two_group);
        mOneRb = (RadioButton) findViewById(R.id.one_rb);
        mTwoRb = (RadioButton) findViewById(R.id.two_rb);
        mThreeRb = (RadioButton) findViewById(R.id.three_rb);
        mFourRb = (RadioButton) findViewById(R.id.four_rb);
        transferimmediately = (Button) findViewById(R.id.btn_transferimmediately);
        inputmoney = (EditText) findViewById(R.id.et_inputmoney);

        mOneRb.setOnClickListener(this);
        mTwoRb.setOnClickListener(this);
        mThreeRb.setOnClickListener(this);
        mFourRb.setOnClickListener(this);

        // Replaces the activity listener set on this view above. Pressing back therefore calls
        // finish directly and never reaches onClick, which would clear the radio buttons.
        ll_left_banck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        transferimmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens unless ButtonClick.isFastClick() returns true.
                if (ButtonClick.isFastClick()) {
                    if (DialogUtils.isNetworkConnected(SilverBuymoreActivity.this)) {
                        if (inputmoney.getText().toString().equals("") && inputmoney.getText().toString().isEmpty()) {
                            ToastUtils.showToast(SilverBuymoreActivity.this, "请输入金额");
                        } else if (Float.parseFloat(inputmoney.getText().toString()) <= 0) {
                            ToastUtils.showToast(SilverBuymoreActivity.this, "请输入金额");
                        } else {
                            int money;
                            try {
                                // intValueExact accepts only values with no fractional part that
                                // fit in an int. "200" and "200.0" both give 200, while "150.5"
                                // throws ArithmeticException and the user is asked for a multiple
                                // of 100.
                                money = new java.math.BigDecimal(inputmoney.getText().toString()).intValueExact();
                            } catch (NumberFormatException | ArithmeticException e) {
                                ToastUtils.showToast(SilverBuymoreActivity.this, "请输入100的倍数");
                                return;
                            }
                            // Only multiples of 100 open the payment dialog: 300 passes, 250 is
                            // rejected. The amount is put in the bundle as a String.
                            if (money % 100 == 0) {
                                PaySilverFragment paySilverFragment = new PaySilverFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("money", money + "");
                                bundle.putString("apprecRateId", apprecRateId);
                                paySilverFragment.setArguments(bundle);
                                paySilverFragment.show(getSupportFragmentManager(), "paySilverFragment");
                                Log.e("TAG", "金额" + money);
                            } else {
                                ToastUtils.showToast(SilverBuymoreActivity.this, "请输入100的倍数");
                            }
                        }
                    } else {
                        ToastUtils.showToast(SilverBuymoreActivity.this, "当前网络不可用");
                    }
                }
            }
        });
    }

    /**
     * Unchecks all four buttons so that at most one stays checked after onClick.
     */
    private void clearRadioButtonCheck() {
        mOneRb.setChecked(false);
        mTwoRb.setChecked(false);
        mThreeRb.setChecked(false);
        mFourRb.setChecked(false);
    }

    /**
     * Receives clicks from the four radio buttons. Buttons one to four map to ids "3", "2", "1"
     * and "0", and a click on any other view leaves every button unchecked.
     */
    @Override
    public void onClick(View v) {
        clearRadioButtonCheck();
        switch (v.getId()) {
            case R.id.one_rb:
                mOneRb.setChecked(true);
                apprecRateId = "3";
                Log.e("TAG", "你选择了" + mOneRb.getText());
                break;
            case R.id.two_rb:
                mTwoRb.setChecked(true);
                apprecRateId = "2";
                Log.e("TAG", "你选择了" + mTwoRb.getText());
                break;
            case R.id.three_rb:
                mThreeRb.setChecked(true);
                apprecRateId = "1";
                Log.e("TAG", "你选择了" + mThreeRb.getText());
                break;
            case R.id.four_rb:
                mFourRb.setChecked(true);
                apprecRateId = "0";
                Log.e("TAG", "你选择了" + mFourRb.getText());
                break;
        }
    }
}
