/*
 * Shows the delivery address screen: it sets the layout and the header texts, and the back area
 * closes the activity; no address data is loaded here.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

public class DeliVeryAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    @Override
    protected void inintview() {

        setContentView(R.layout.activity_deliveraddress);

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的");
        tv_header_title.setText("收货地址");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back row is the only view given this listener, so it is the only case handled.
            case R.id.ll_left_banck://返回
                finish();
                break;
        }
    }
}
