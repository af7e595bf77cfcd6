/*
 * Coupon screen with three tabs, each backed by its own fragment in a ViewPager. The header's left
 * icon closes the screen and the right icon opens AddYouhuiquanActivity. inintview binds the views
 * before building the header and the pager, since both use the bound fields.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.content.Intent;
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

public class MyYuuHuiQuanActivity extends BaseActivity {

    @Bind(R.id.table)
    TabLayout tablayout;
    @Bind(R.id.vp_tab)
    ViewPager vp_tab;
    @Bind(R.id.header_title)
    View headerView;
    private ArrayList<Fragment> list_fragments;
    private ArrayList<String> list_titles;
    private DefalttabAdapter tabadapter;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_myyouhuiquan);
        ButterKnife.bind(this);
        initHeaderView();
        initViewPager();
    }

    /**
     * The fragment list and the title list are paired by index, so tab i shows list_titles.get(i)
     * over list_fragments.get(i); adding a tab means adding to both lists.
     */
    private void initViewPager() {

        list_fragments = new ArrayList<>();
        list_fragments.add(new NoshiyongFragment());
        list_fragments.add(new YishiyongFragment());
        list_fragments.add(new YiguoqiFragment());

        list_titles = new ArrayList<>();
        list_titles.add("未使用");
        list_titles.add("已使用");
        list_titles.add("已删除");

        // MODE_FIXED spreads the three tabs across the full width with no scrolling.
        tablayout.setTabMode(TabLayout.MODE_FIXED);//设置tab模式
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(0)));//添加tab选项卡
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(1)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(2)));

        tabadapter = new DefalttabAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        vp_tab.setAdapter(tabadapter);
        // setupWithViewPager keeps swiping and tab taps in step and rebuilds the tabs from the
        // pager adapter's page titles, replacing the ones added above.
        tablayout.setupWithViewPager(vp_tab);//将TabLayout和ViewPager关联起来
    }

    @Override
    protected void initlisteners() {

    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "我的优惠券");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setHeaderImage(headerView, R.mipmap.tianjia, Constant.Position.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyYuuHuiQuanActivity.this, AddYouhuiquanActivity.class));
            }
        });
    }

}
