/*
 * Hosts two bill list fragments in a ViewPager with fixed tabs, below a header whose left image
 * closes the screen. BaseActivity calls inintview to build the screen; initlisteners sets nothing
 * up.
 */
package com.selnelix.deliwallet.activity.zhangdan;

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

public class ZhangdanActivity extends BaseActivity {

    @Bind(R.id.table)
    TabLayout tablayout;
    @Bind(R.id.vp_tab)
    ViewPager vp_tab;
    @Bind(R.id.header_title)
    View headerView;

    private ArrayList<Fragment> list_fragments;
    private DefalttabAdapter tabadapter;
    private ArrayList<String> list_titles;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_zhangdan);
        // Must follow setContentView so that the bound ids exist; the header and pager setup below
        // use these fields.
        ButterKnife.bind(this);
        initHeaderView();
        initViewPager();
    }

    @Override
    protected void initlisteners() {

    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "账单");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        list_fragments = new ArrayList<>();
        // Fragment order matches title order: index 0 pairs with the first title and index 1 with
        // the second.
        list_fragments.add(new XianzhangdanFragemnt());
        list_fragments.add(new DeliFragment());
        list_titles = new ArrayList<>();
        list_titles.add("现金账单");
        list_titles.add("银币账单");
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(0)));
        tablayout.addTab(tablayout.newTab().setText(list_titles.get(1)));
        tabadapter = new DefalttabAdapter(getSupportFragmentManager(), list_fragments, list_titles);
        vp_tab.setAdapter(tabadapter);
        // Rebuilds the tabs from the pager adapter and keeps tab and page selection in sync,
        // replacing the two tabs added above.
        tablayout.setupWithViewPager(vp_tab);
    }


}
