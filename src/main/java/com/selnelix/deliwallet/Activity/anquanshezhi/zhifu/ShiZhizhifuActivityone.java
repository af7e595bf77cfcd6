/*
 * First step of setting the payment password: shows a screen with a titled header and a next
 * button that moves on to the password entry screen.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.zhifu;

import android.content.Intent;
import android.view.View;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;

/**
 * 设置支付密码第一步: 说明, 下一步到ShezhiZhifumimatwo输入密码
 */
public class ShiZhizhifuActivityone extends BaseActivity {

    /**
     * The left header icon closes this screen without going on to the next step.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shizhizhifuone);
        View headerview = findViewById(R.id.header_view);
        setHeaderTitle(headerview, "设置支付密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        findViewById(R.id.btn_xiayibu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing right after starting the next step removes this screen from the back
                // stack, so going back from the next step skips it.
                startActivity(new Intent(ShiZhizhifuActivityone.this, ShezhiZhifumimatwo.class));
                finish();
            }
        });
    }
}
