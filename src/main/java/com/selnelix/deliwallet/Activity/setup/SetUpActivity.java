/*
 * Settings hub. initlisteners fills the header and registers five rows with this activity. onClick
 * opens the screen for login password, phone number, real-name verification or sub-account, or
 * finishes when back is pressed.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;

/**
 * 设置中心
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_setup);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的");
        tv_header_title.setText("设置中心");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        findViewById(R.id.ll_loginpassword).setOnClickListener(this);
        findViewById(R.id.ll_modifyphone).setOnClickListener(this);
        findViewById(R.id.ll_realname).setOnClickListener(this);
        findViewById(R.id.ll_subaccount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.ll_loginpassword://修改登录密码
                startActivity(new Intent(this, LoginPasswordActivity.class));
                break;
            case R.id.ll_modifyphone://修改手机号码
                startActivity(new Intent(this, ModifycellphoneActivityone.class));
                break;
            case R.id.ll_realname://实名认证：已认证的显示姓名
                // Reads the stored login on each tap, so a name saved after verification is picked
                // up; a first row must exist. An empty or null real name opens the verification
                // form. Otherwise the verified-name screen receives the name as the Realname
                // extra.
                Login login = MyApplication.getDaoInstant().getLoginDao().loadAll().get(0);
                if (TextUtils.isEmpty(login.getRealname())) {
                    startActivity(new Intent(this, RealnameActivity.class));
                } else {
                    Intent intent = new Intent(this, RealnameActivitys.class);
                    intent.putExtra("Realname", login.getRealname());
                    startActivity(intent);
                }
                break;
            case R.id.ll_subaccount://子账户
                startActivity(new Intent(this, SubaccountActivity.class));
                break;
        }
    }
}
