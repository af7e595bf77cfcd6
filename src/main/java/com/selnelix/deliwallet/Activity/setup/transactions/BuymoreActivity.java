/*
 * Transfers an amount into one of two balance kinds, chosen by the intent's "type" extra, over a
 * period the user picks from four radio buttons. Each radio button stores an apprecRateId in the
 * field. The transfer button checks that the amount is a positive whole multiple of 100, then
 * opens PayLockFragment with the amount, apprecRateId, and type as "payMent". Radio clicks go to
 * this activity's onClick, while the back row and the transfer button use their own anonymous
 * listeners.
 */
package com.selnelix.deliwallet.Activity.setup.transactions;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.PayLockFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

public class BuymoreActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;

    private LinearLayout mOneGroup;
    private LinearLayout mTwoGroup;

    private RadioButton mOneRb;
    private RadioButton mTwoRb;
    private RadioButton mThreeRb;
    private RadioButton mFourRb;
    private Button transferimmediately;//立即转入
    private EditText inputmoney;

    /**
     * Read from the "type" extra. It must be non-null because initlisteners calls type.equals on
     * it.
     */
    private String type;
    /**
     * Starts as "3", the value the first radio button sets, so a transfer without tapping any
     * period sends "3".
     */
    private String apprecRateId="3";//获取周期
    private String title;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_buymore);
        Intent intent = getIntent();
        type = intent.getStringExtra("type");


    }

    @Override
    protected void initlisteners() {


        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        // Type "0" sets the cash transfer-in titles and "2" the shopping-money ones. Any other
        // value keeps the layout's default texts.
        if (type.equals("0")) {
            tv_header_title.setText("现金转入");
            tv_left_banck.setText("现金增值");

        }


        if (type.equals("2")) {
            tv_header_title.setText("购物金转入");
            tv_left_banck.setText("购物金增值");
        }
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        mOneGroup = (LinearLayout) findViewById(R.id.one_group);
        mTwoGroup = (LinearLayout) findViewById(R.id.two_group);

        mOneRb = (RadioButton) findViewById(R.id.one_rb);
        mTwoRb = (RadioButton) findViewById(R.id.two_rb);
        mThreeRb = (RadioButton) findViewById(R.id.three_rb);
        mFourRb = (RadioButton) findViewById(R.id.four_rb);

        transferimmediately = (Button) findViewById(R.id.btn_transferimmediately);//立即转入
        inputmoney = (EditText) findViewById(R.id.et_inputmoney);//输入金额


        // The four radio buttons are routed to onClick, which unchecks them all and then checks
        // the tapped one.
        mOneRb.setOnClickListener(this);
        mTwoRb.setOnClickListener(this);
        mThreeRb.setOnClickListener(this);
        mFourRb.setOnClickListener(this);

        ll_left_banck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * 立即转入，弹出支付密码框
         */
        transferimmediately.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ButtonClick.isFastClick()) {
                    if (DialogUtils.isNetworkConnected(BuymoreActivity.this)) {
                        if (inputmoney.getText().toString().equals("") && inputmoney.getText().toString().isEmpty()) {
                            ToastUtils.showToast(BuymoreActivity.this, "请输入金额");
                        } else if (Float.parseFloat(inputmoney.getText().toString()) <= 0) {
                            ToastUtils.showToast(BuymoreActivity.this, "请输入金额");
                        } else {
                            int money;
                            try {
                                // BigDecimal accepts trailing zero decimals: "300.00" gives 300.
                                // intValueExact throws ArithmeticException for "150.5" or values
                                // beyond int range, and both cases show the multiple-of-100 toast.
                                money = new java.math.BigDecimal(inputmoney.getText().toString()).intValueExact();
                            } catch (NumberFormatException | ArithmeticException e) {
                                ToastUtils.showToast(BuymoreActivity.this, "请输入100的倍数");
                                // The return ends this click handler without opening the dialog.
                                return;
                            }
                            // For example, 500 passes, while 550 leaves 50 and shows the
                            // multiple-of-100 toast.
                            if (money % 100 == 0) {
                                /**
                                 * 密码弹出框
                                 */
                                PayLockFragment paylockFragment = new PayLockFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("money", money + "");
                                bundle.putString("apprecRateId",apprecRateId );
                                // The dialog receives the intent's type unchanged under the key
                                // "payMent".
                                bundle.putString("payMent",type );
                                paylockFragment.setArguments(bundle);
                                paylockFragment.show(getSupportFragmentManager(), "paylockFragment");
                                //打印输入的金额
                                Log.e("TAG","金额"+money);
                            } else {
                                ToastUtils.showToast(BuymoreActivity.this, "请输入100的倍数");

                            }

                        }

                    } else {
                        ToastUtils.showToast(BuymoreActivity.this, "当前网络不可用");
                    }
                }

            }
        });

    }

    /**
     * 清空RadioButton
     */
    private void clearRadioButtonCheck() {
        // Unchecks all four radio buttons so that onClick can then check exactly the tapped one.
        mOneRb.setChecked(false);
        mTwoRb.setChecked(false);
        mThreeRb.setChecked(false);
        mFourRb.setChecked(false);
    }


    @Override
    public void onClick(View v) {
        // Clears every radio button first, so after any tap only the tapped button stays checked.
        clearRadioButtonCheck();
        switch (v.getId()) {
            case R.id.one_rb:


                mOneRb.setChecked(true);
                // Mapping from button to apprecRateId: first sets "3", second "2", third "1",
                // fourth "0".
                apprecRateId="3";
                Log.e("TAG", "你选择了" + mOneRb.getText());

                break;
            case R.id.two_rb:
                mTwoRb.setChecked(true);
                apprecRateId="2";
                Log.e("TAG", "你选择了" + mTwoRb.getText());


                break;
            case R.id.three_rb:

                mThreeRb.setChecked(true);
                apprecRateId="1";
                Log.e("TAG", "你选择了" + mThreeRb.getText());


                break;
            case R.id.four_rb:

                mFourRb.setChecked(true);
                apprecRateId="0";
                Log.e("TAG", "你选择了" + mFourRb.getText());


                break;
        }
    }
}
