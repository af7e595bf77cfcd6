/*
 * Shows the user's bills on three swipeable tabs, cash, shopping money and silver coin, each
 * backed by its own fragment. initlisteners binds the header and the back button and draws
 * dividers between the tabs. It then calls initViewPager, which builds the fragment and title
 * lists in matching order and hands them to DefalttabAdapter.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.transferaccounts.fragment.CashbillFragemnt;
import com.selnelix.deliwallet.Activity.transferaccounts.fragment.ShoppingmoneybillFragment;
import com.selnelix.deliwallet.Activity.transferaccounts.fragment.SilverbillFragment;
import com.selnelix.deliwallet.Adapter.DefalttabAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

import java.util.ArrayList;

public class BillActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private TabLayout tablayout;                                  //选项卡控件
    private ViewPager vp_tab;                                     //切换控件
    private DefalttabAdapter tabadapter;                                     //viewpager适配器
    private ArrayList<Fragment> list_fragments;                       //存放fragment的数组
    private ArrayList<String> list_titles;                     //tablayout的标题

    @Override
    protected void inintview() {

        setContentView(R.layout.activity_bill);

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的");
        tv_header_title.setText("账单");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        tablayout = (TabLayout) findViewById(R.id.table);
        vp_tab = (ViewPager) findViewById(R.id.vp_tab);
        // A TabLayout's first child is the strip that holds the tab views. Setting dividers on it
        // draws a line between neighbouring tabs, inset by 10 dp.
        LinearLayout linearLayout = (LinearLayout) tablayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        linearLayout.setDividerPadding(dip2px(10));
        //初始化viewpager

        initViewPager();
    }
    /**
     * Converts dp to pixels, adding 0.5 so the cast rounds to the nearest whole number: 10 dp at
     * density 2.75 is 27.5, which becomes 28.0 and then 28, and at density 1.5 it is 15.5, which
     * becomes 16.
     */
    public int dip2px(int dip) {
        //dp转px
        float density = getResources().getDisplayMetrics().density;
        return (int) (dip * density + 0.5);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck://返回
                finish();
                break;
        }
    }

    private void initViewPager() {
        // Fragment i and title i must stay at the same index, because both lists go to the adapter
        // together.
        list_fragments = new ArrayList<>();
        list_fragments.add(new CashbillFragemnt());
        list_fragments.add(new ShoppingmoneybillFragment());
        list_fragments.add(new SilverbillFragment());
        list_titles = new ArrayList<>();
        list_titles.add("现金账单");
        list_titles.add("购物金账单");
        list_titles.add("银币账单");
        // MODE_FIXED shows all three tabs at once, without scrolling the bar.
        tablayout.setTabMode(TabLayout.MODE_FIXED); // 设置tab模式
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(0)));               // 添加tab选项卡
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(1)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(2)));


        tabadapter = new DefalttabAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        vp_tab.setAdapter(tabadapter);                      // 给ViewPager设置适配器
        // setupWithViewPager rebuilds the tabs from the adapter's pages and keeps the selected tab
        // and the swiped page in step.
        tablayout.setupWithViewPager(vp_tab);
    }

}
