/*
 * Shows the user's orders as three swipeable tabs over a ViewPager, with a titled header whose
 * left image closes the screen. inintview sets the layout and binds views, then builds the header
 * and the pager. Binding must come first because both later steps use the bound fields.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Adapter.DefalttabAdapter;

import java.util.ArrayList;

public class Wodedingdan extends BaseActivity {

    @Bind(R.id.table)
    TabLayout tablayout;
    @Bind(R.id.vp_tab)
    ViewPager vp_tab;
    @Bind(R.id.header_view)
    View headerview;
    private ArrayList<Fragment> list_fragments;
    private ArrayList<String> list_titles;
    private DefalttabAdapter tabadapter;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_wodedingdan);
        ButterKnife.bind(this);
        inintHeaderView();
        initViewPager();
    }

    @Override
    protected void initlisteners() {

    }

    private void inintHeaderView() {
        setHeaderTitle(headerview,"我的订单");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        list_fragments = new ArrayList<>();
        // Keep this order in step with list_titles below, since both lists go to the adapter
        // together; WeiwanchengFragment is the second tab.
        list_fragments.add(new YiwanchengFragment());
        list_fragments.add(new WeiwanchengFragment());
        list_fragments.add(new yiguanbiFragment());
        list_titles = new ArrayList<>();
        list_titles.add("已完成订单");
        list_titles.add("未完成订单");
        list_titles.add("已关闭订单");
        //MODE_FIXED会平分整个tablayout的空间,而MODE_SCROLLABLE分配的空间会根据内容而定
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(0)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(1)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(2)));
        // The pager adapter gets the fragments and titles, and setupWithViewPager then links tab
        // selection with page swipes.
        tabadapter = new DefalttabAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        vp_tab.setAdapter(tabadapter);
        tablayout.setupWithViewPager(vp_tab);

    }
}
