/*
 * Shows the "transfer succeeded" screen with a back header whose only action is to close the
 * activity.
 */
package com.selnelix.deliwallet.Activity.pay;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**********************************************************************
 *转账成功界面
 **********************************************************************/
public class SuccessfulpaymentActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_header_title;
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_successfulpayment);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("转账成功");
        ll_left_banck= (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
