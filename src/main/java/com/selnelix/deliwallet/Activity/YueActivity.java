/*
 * Shows the balance screen with links to top-up and withdrawal. inintview reads the balance from
 * preferences and the frozen amount from the frozen_money extra. initlisteners then writes both
 * into the text views and registers the activity itself as click listener for the two action
 * views, so it must run after inintview.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.chongzhi.ChongzhiActivity;
import com.selnelix.deliwallet.activity.tixian.TiXianActivity;
import com.selnelix.deliwallet.utils.PrefUtils;

public class YueActivity extends BaseActivity implements View.OnClickListener {

    private String user_money;
    private String frozen_money;
    @Bind(R.id.header_layout)
    View headerView;
    @Bind(R.id.tv_yue)
    TextView tvYue;
    @Bind(R.id.tv_bukeyong)
    TextView tvBukeyong;
    @Bind(R.id.tv_chongzhi)
    TextView tvChongzhi;
    @Bind(R.id.tv_tixian)
    TextView tvTixian;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_yue);
        ButterKnife.bind(this);
        initHeaderView();
        user_money = PrefUtils.getString(this, "user_money", "");
        // This is null when the launching intent has no frozen_money extra, and string
        // concatenation then shows the text null after the label.
        frozen_money = this.getIntent().getStringExtra("frozen_money");

    }

    @Override
    protected void initlisteners() {
        tvChongzhi.setOnClickListener(this);
        tvTixian.setOnClickListener(this);
        tvYue.setText(user_money);
        tvBukeyong.setText("不可用余额(元)"+frozen_money);

    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "金额");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the two views registered in initlisteners; each starts its own
        // activity and leaves this one open on the back stack.
        switch (v.getId()) {
            case R.id.tv_chongzhi:
                Intent intent = new Intent(this,ChongzhiActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tixian:
                Intent tixianIntent = new Intent(this,TiXianActivity.class);
                startActivity(tixianIntent);
                break;
        }
    }
}
