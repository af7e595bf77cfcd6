/*
 * Collects a withdrawal amount and an optional remark for a bank account chosen on the previous
 * screen. It checks that the amount is a positive whole multiple of 100 and then opens a
 * WithdrawalsBankFragment password dialog with the amount, account id and remark. inintview reads
 * the account id and number from the launching intent, and initlisteners shows that number, so
 * inintview must run first. All validation happens in onClick when the submit button is pressed,
 * after a fast-click guard and a network check.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.pay.WithdrawalsBankFragment;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.RsaPublicKey;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

public class WithdrawalsBankActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private Button label_ok;//支付
    private EditText inputmoney,//输入金额
            remark;//备注
    private TextView et_paynumber;//银行账号
    private List<Login> logbean;


    private Dialog mWeiboDialog;
    /**
     * BankId comes from the intent extra "id" and is forwarded to the dialog under the key
     * "apprecRateId". banknumber is only displayed.
     */
    private String banknumber,BankId;//接收上一个页面银行账号banknumber和id
    private List<RsaPublicKey> publickey;//公钥


    /**
     * Sets the layout, loads every stored public-key and login row, and reads the two intent
     * extras. If an extra is absent, getStringExtra leaves the field null.
     */
    @Override
    protected void inintview() {


        setContentView(R.layout.activity_withdrawabank);
        publickey = MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll();//获取公钥

        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();

        Intent intent = getIntent();
        BankId = intent.getStringExtra("id");//获取传递过来的数值
        banknumber = intent.getStringExtra("banknumber");//获取传递过来的数值

    }

    @Override
    protected void initlisteners() {


        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("提现");
        tv_header_title.setText("提现金额");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);




        et_paynumber = (TextView) findViewById(R.id.et_paynumber);//银行账号
        // Relies on banknumber having been read in inintview. A null number shows as empty text.
        et_paynumber.setText(banknumber);
        remark = (EditText) findViewById(R.id.et_remark);//备注




        // The submit button and the back row share this activity's onClick, which tells them apart
        // by view id.
        label_ok = (Button) findViewById(R.id.btn_label_ok);
        label_ok.setOnClickListener(this);
        inputmoney = (EditText) findViewById(R.id.et_inputmoney);//金额输入

        inputmoney.addTextChangedListener(new TextWatcher() {
            /*
             * 输入之前的监听
             * */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            /*
             * 输入过程中
             * */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            /*
             * 输入结束后，单独输入的0被清空
             * */
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Clears only a field whose whole text is "0", so an amount cannot begin with
                // zero. Typing "0" then "5" leaves "5", not "05".
                if (s.toString().length() == 1 && text.equals("0")) {
                    s.clear();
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



            case R.id.btn_label_ok://提交按钮
                // The rest runs only when ButtonClick.isFastClick() returns true. Otherwise the
                // tap is ignored with no message.
                if (ButtonClick.isFastClick()) {
                    if (DialogUtils.isNetworkConnected(this)) {
                        // Both tests check for empty text, so an empty field shows the
                        // enter-amount toast.
                        if (inputmoney.getText().toString().equals("") && inputmoney.getText().toString().isEmpty()) {
                            ToastUtils.showToast(WithdrawalsBankActivity.this, "请输入金额");
                        } else if (Float.parseFloat(inputmoney.getText().toString()) <= 0) {
                            ToastUtils.showToast(WithdrawalsBankActivity.this, "请输入金额");
                        } else {
                            int money;
                            try {
                                // Integer.valueOf accepts only whole numbers. "300" gives 300,
                                // while "150.5" throws and shows the multiple-of-100 toast, and
                                // the break leaves the switch.
                                money = Integer.valueOf(inputmoney.getText().toString());
                            } catch (NumberFormatException e) {
                                ToastUtils.showToast(WithdrawalsBankActivity.this, "请输入100的倍数");
                                break;
                            }
                            // For example, 300 % 100 == 0 opens the dialog, while 250 leaves 50
                            // and shows the multiple-of-100 toast.
                            if (money % 100 == 0) {
                                /**
                                 * 密码弹出框
                                 */
                                WithdrawalsBankFragment withdrawalsFragment = new WithdrawalsBankFragment();
                                Bundle bundle = new Bundle();
                                // The amount goes as the integer's text, e.g. "300", and the
                                // remark is trimmed of surrounding spaces.
                                bundle.putString("money", money + "");
                                bundle.putString("apprecRateId", BankId);
                                bundle.putString("remark",remark.getText().toString().trim());
                                withdrawalsFragment.setArguments(bundle);
                                withdrawalsFragment.show(getSupportFragmentManager(),  "WithdrawalsBankFragment");
                            } else {
                                ToastUtils.showToast(WithdrawalsBankActivity.this, "请输入100的倍数");

                            }
                        }

                    } else {
                        ToastUtils.showToast(WithdrawalsBankActivity.this, "当前网络不可用");
                    }
                }
                break;
        }
    }

}
