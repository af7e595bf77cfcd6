/*
 * Withdrawal-method menu with a back row and two choice rows, each choice starting a different
 * list activity. initlisteners binds the rows to this activity's onClick, which dispatches on view
 * id.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

public class WithdrawalsmodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_header_title;
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private LinearLayout ll_ailpay,ll_bankcard;



    @Override
    protected void inintview() {
        setContentView(R.layout.activity_withdrawalsmode);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        // Fixed header texts: the back label and the page title.
        tv_left_banck.setText("结算中心");
        tv_header_title.setText("提现方式");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        ll_ailpay = (LinearLayout) findViewById(R.id.ll_ailpay);
        ll_bankcard = (LinearLayout) findViewById(R.id.ll_bankcard);

        // All three rows share this activity's onClick.
        ll_bankcard.setOnClickListener(this);
        ll_ailpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;


            // The ll_ailpay row opens AlipayListActivity without passing any extras.
            case R.id.ll_ailpay://支付宝
                Intent intent = new Intent(WithdrawalsmodeActivity.this,AlipayListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bankcard://银行卡
                /**
                 *跳转到已绑定的银行卡列表
                 */
                Intent intent1 = new Intent(WithdrawalsmodeActivity.this,AlipayBankListActivity.class);
                // The bank-card row opens AlipayBankListActivity, again without extras.
                startActivity(intent1);
                break;
        }
    }
}
