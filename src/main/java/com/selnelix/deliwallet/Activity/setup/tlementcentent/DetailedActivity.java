/*
 * Displays a single phone top-up record using eight string extras supplied by CalldetailsActivity.
 * inintview copies the extras into fields, and initlisteners then writes them into text views. A
 * status of "0" is shown as unfinished and any other status as finished. The period-count values
 * get a suffix appended.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

public class DetailedActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private String phone1,phone2,phone3,phone4,phone5,phone6,phone7,phone8;
    private TextView phonenumber,completion,paytime,paymoney,returnnumber,surplusnumber,singlemoney,paytype;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_detailed);
        Intent intent = getIntent();
        // A null intent leaves every field null. The status check below would then throw.
        if(intent!=null){
             phone1 = intent.getStringExtra("phone1");
            phone2 = intent.getStringExtra("phone2");
            phone3 = intent.getStringExtra("phone3");
            phone4 = intent.getStringExtra("phone4");
            phone5 = intent.getStringExtra("phone5");
            phone6 = intent.getStringExtra("phone6");
            phone7 = intent.getStringExtra("phone7");
            phone8 = intent.getStringExtra("phone8");
        }

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("充值列表");
        tv_header_title.setText("话费详情");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        phonenumber = (TextView) findViewById(R.id.tv_phonenumber);
        completion = (TextView) findViewById(R.id.tv_completion);
        paytime = (TextView) findViewById(R.id.tv_paytime);
        paymoney = (TextView) findViewById(R.id.tv_paymoney);
        returnnumber = (TextView) findViewById(R.id.tv_returnnumber);
        surplusnumber = (TextView) findViewById(R.id.tv_surplusnumber);
        singlemoney = (TextView) findViewById(R.id.tv_singlemoney);
        paytype = (TextView) findViewById(R.id.tv_paytype);

        phonenumber.setText(phone1);
        // phone2 must be non-null, or equals throws NullPointerException. Only "0" shows 未完成; any
        // other value, such as "1", shows 已完成.
        if (phone2.equals("0")){
            completion.setText("未完成");
        }else {
            completion.setText("已完成");
        }

        paytime.setText(phone3);
        paymoney.setText(phone4+"");
        // Appends the period suffix, so an extra of "3" displays as "3期".
        returnnumber.setText(phone5+"期");
        surplusnumber.setText(phone6+"期");
        singlemoney.setText(phone7+"");
        paytype.setText(phone8);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;

        }

    }
}
