/*
 * Lets the user enter an amount to move out of the balance and confirm it. Its TextWatcher keeps
 * the decimal field to at most two digits after the point and drops a leading point. A positive
 * entry opens TurnoutFragment with apprecRateId "1"; no balance check is done here.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.TurnoutFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.ToastUtils;

public class TurnoutActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private Button confirmationtransfer;
    private EditText inputmoney;
    private String type;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_turnout);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("转出到购物金");
        //左上角返回键
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        inputmoney = (EditText) findViewById(R.id.et_inputmoney);
        confirmationtransfer = (Button) findViewById(R.id.btn_confirmationtransfer);
        confirmationtransfer.setOnClickListener(this);
        // Combining the number class with the decimal flag allows a single decimal point in
        // addition to digits.
        inputmoney.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        inputmoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from the Editable inside afterTextChanged fires this watcher again, so
                // each pass trims one character until the text is valid.
                String temp = s.toString();
                //保证小数点后面最多输入两位
                int dotPosition = temp.indexOf(".");
                if (dotPosition >= 0) {
                    //验证*.XX
                    if (temp.length() - dotPosition - 1 > 2) {
                        // This deletes the third digit after the point. For "1.234" the point is
                        // at 1 and three digits follow, so delete(4, 5) removes the '4' and leaves
                        // "1.23".
                        s.delete(dotPosition + 2 + 1, dotPosition + 2 + 2);
                    } else if (dotPosition == 0) {
                        // A point typed first is removed, so ".5" becomes "5".
                        s.delete(dotPosition, dotPosition + 1);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_confirmationtransfer:
                if (ButtonClick.isFastClick()) {
                    if (!inputmoney.getText().toString().equals("")) {
                        // Zero values such as "0.00" parse to 0 and take the same toast as an
                        // empty field.
                        float floatmoney = Float.parseFloat(inputmoney.getText().toString());
                        if (floatmoney <= 0) {
                            ToastUtils.showToast(this, "请输入金额");
                            return;
                        } else {
                            TurnoutFragment turnoutFragment = new TurnoutFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("money", inputmoney.getText().toString());
                            // "1" marks this as a transfer out, while TochangeintoActivity passes
                            // "2" to the same fragment.
                            bundle.putString("apprecRateId", "1");
                            turnoutFragment.setArguments(bundle);
                            turnoutFragment.show(getSupportFragmentManager(), "turnoutFragment");

                        }
                    } else {
                        ToastUtils.showToast(this, "请输入金额");
                    }
                }
                break;
        }
    }
}
