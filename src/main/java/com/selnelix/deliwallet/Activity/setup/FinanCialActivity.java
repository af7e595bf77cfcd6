/*
 * Shows the value-added menu: a back link and three entry rows. Each row opens
 * CashtransactionsActivity with a string type and a title, so one screen serves all three kinds.
 * The back link finishes the activity.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.setup.transactions.CashtransactionsActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**
 * 增值的理财页面
 */
public class FinanCialActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    private LinearLayout cashfinancing;
    private LinearLayout silverfinancing;
    private LinearLayout shoppinggoldfinancing;


    /**
     * Only sets the layout; the view lookups in initlisteners depend on this layout being in place
     * first.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_financial);

    }

    /**
     * Looks up the header and the three entry rows and registers this activity as the click
     * listener for each, so every tap is handled in onClick.
     */
    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("增值");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        cashfinancing = (LinearLayout) findViewById(R.id.ll_cashfinancing);
        silverfinancing = (LinearLayout) findViewById(R.id.ll_silverfinancing);
        shoppinggoldfinancing = (LinearLayout) findViewById(R.id.ll_shoppinggoldfinancing);
        shoppinggoldfinancing.setOnClickListener(this);
        cashfinancing.setOnClickListener(this);
        silverfinancing.setOnClickListener(this);
    }


    /**
     * Dispatches on the tapped view's id. The type extra is sent as a string, not an int: cash is
     * "0", silver is "1" and shopping gold is "2", so the receiving screen has to read it as a
     * string extra.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cashfinancing:
                Intent intent = new Intent(FinanCialActivity.this, CashtransactionsActivity.class);
                intent.putExtra("type", 0 + "");
                intent.putExtra("title", "现金增值");
                startActivity(intent);
                break;
            case R.id.ll_silverfinancing:
                Intent intentsilver = new Intent(FinanCialActivity.this, CashtransactionsActivity.class);
                intentsilver.putExtra("type", 1 + "");
                intentsilver.putExtra("title", "银币增值");
                startActivity(intentsilver);
                break;
            case R.id.ll_shoppinggoldfinancing:
                Intent intentgold = new Intent(FinanCialActivity.this, CashtransactionsActivity.class);
                intentgold.putExtra("type", 2 + "");
                intentgold.putExtra("title", "购物金增值");
                startActivity(intentgold);
                break;
            // The back row closes this screen and returns to whatever started it.
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

}
