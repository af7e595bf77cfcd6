/*
 * Friend-adding menu screen. inintview builds the layout and header, and initlisteners wires two
 * rows. onClick sends each tap to the phone-search screen or the nearby-people screen.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.content.Intent;
import android.view.View;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;

/**
 * 添加好友: 按手机号搜索, 或找附近的人
 */
public class AddGoodsFriends extends BaseActivity implements View.OnClickListener {

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addgoodsfriends);
        View headerview = findViewById(R.id.header_layout);
        setHeaderTitle(headerview, "添加好友");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, this);
    }

    @Override
    protected void initlisteners() {
        findViewById(R.id.rl_sousuo).setOnClickListener(this);
        findViewById(R.id.rl_fujin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_sousuo:
                startActivity(new Intent(this, SousuoFriendActivity.class));
                break;
            case R.id.rl_fujin:
                startActivity(new Intent(this, FujinderenActivity.class));
                break;
            // Any other view clicked, here the header's left image registered with this listener,
            // closes the screen.
            default:
                finish();
                break;
        }
    }
}
