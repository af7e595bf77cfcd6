package com.selnelix.deliwallet.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 选项卡的viewpager适配器：fragment与标题按下标对应
 */
public class DefalttabAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> list_fragments;
    private ArrayList<String> list_titles;

    public DefalttabAdapter(FragmentManager fm, ArrayList<Fragment> list_fragments, ArrayList<String> list_titles) {
        super(fm);
        this.list_fragments = list_fragments;
        this.list_titles = list_titles;
    }

    @Override
    public Fragment getItem(int position) {
        return list_fragments.get(position);
    }

    @Override
    public int getCount() {
        return list_fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list_titles.get(position);
    }
}
