/*
 * Supplies pager pages from a fixed fragment list; the page count follows fragments, and titles
 * are matched by position.
 */
package com.selnelix.deliwallet.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * ViewPager + TabLayout 的页面适配器，标题取自 titles
 */
public class DefalttabAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final ArrayList<String> titles;

    public DefalttabAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Modulo wraps extra pages onto earlier titles: with 3 fragments and 2 titles, page 2 gets
        // titles[0]. An empty titles list throws ArithmeticException.
        return titles.get(position % titles.size());
    }
}
