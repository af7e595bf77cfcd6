/*
 * Menu screen for the user's recommendations: the header shows a back link and a title, and two
 * rows each open their own screen. A tap on the back area closes this screen, the member row opens
 * RecommendedmemberActivity and the merchant row opens MerchantActivity, all routed through the
 * single onClick switch.
 */
package com.selnelix.deliwallet.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.recommender.MerchantActivity;
import com.selnelix.deliwallet.Activity.recommender.RecommendedmemberActivity;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

public class RecommenderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private LinearLayout ll_left_banck;
    private TextView tv_header_title;
    private LinearLayout recommender;
    private LinearLayout recommenderMerchant;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_recommender);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText("我的推荐");
        tv_left_banck.setText("个人资料");
        recommender = (LinearLayout) findViewById(R.id.ll_recommender);
        recommenderMerchant = (LinearLayout) findViewById(R.id.ll_recommenderMerchant);
        // The activity itself is the listener, so any view given this listener needs a case in
        // onClick before it reacts.
        ll_left_banck.setOnClickListener(this);
        recommender.setOnClickListener(this);
        recommenderMerchant.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // One listener serves all three views, so the view id decides the action; an id not listed
        // here does nothing.
        switch (v.getId()) {
            case R.id.ll_recommender:
                intent = new Intent(this, RecommendedmemberActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_recommenderMerchant:
                Intent intentchant = new Intent(this, MerchantActivity.class);
                startActivity(intentchant);
                break;
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
