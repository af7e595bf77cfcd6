/*
 * Shows a screen of QR-code pages in a ViewPager under a header with a back button. inintview sets
 * the layout, binds the views and reads the stored isshopuser value from preferences.
 * initlisteners then builds the fragment list from that value and hands it to the pager adapter,
 * so it must run after inintview. The adapter reads the shared listfragment on every call, so the
 * page count always equals the list size.
 */
package com.selnelix.deliwallet.activity;

import com.selnelix.deliwallet.BaseActivity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.fragment.FragmentMyerweima;
import com.selnelix.deliwallet.fragment.FragmentShangjiaerweima;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class WoDeErWeiMaActivity extends BaseActivity {

    /**
     * Pages in display order: the personal code page first, and a second merchant page only when
     * the isshopuser value matches.
     */
    List<Fragment> listfragment;
    private WoPagerAdapter woPagerAdapter;
    private String isshopuser;
    @Bind(R.id.header_view)
    View Headerview;
    @Bind(R.id.vp_erweima)
    ViewPager vpErweima;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_wodeerweima);
        ButterKnife.bind(this);
        // An empty default fails the merchant check, which leaves one page.
        isshopuser = PrefUtils.getString(this, "isshopuser", "");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        listfragment = new ArrayList<>();
        LogUtils.e(isshopuser + "是不是商户");
        listfragment.add(new FragmentMyerweima());
        // Any other value, including the empty default, leaves the pager with a single page.
        if (isshopuser.equals("商家会员")) {
            listfragment.add(new FragmentShangjiaerweima());
        }
        woPagerAdapter = new WoPagerAdapter(getSupportFragmentManager());
        vpErweima.setAdapter(woPagerAdapter);
        vpErweima.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void initHeaderView() {
        setHeaderTitle(Headerview, "我的二维码");
        setHeaderImage(Headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    class WoPagerAdapter extends FragmentPagerAdapter {

        public WoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the Fragment instance created in initlisteners rather than building a new
            // one.
            return listfragment.get(position);
        }

        @Override
        public int getCount() {
            return listfragment.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }
}
