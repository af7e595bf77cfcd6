/*
 * Read-only screen that shows a real name passed in under the "Realname" intent extra, with a back
 * control that closes it. It makes no request and edits nothing.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

public class RealnameActivitys extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private TextView tv_showname;
    private String Realname;

    @Override
    protected void inintview() {
        setContentView(R.layout.activityrealnames);
        // Null when the caller omits the extra; setText then shows an empty label.
        Realname=getIntent().getStringExtra("Realname");
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("设置中心");
        tv_header_title.setText("实名认证");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        tv_showname = (TextView) findViewById(R.id.tv_showname);
        tv_showname.setText(Realname);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            default:
                break;
        }
    }
}
