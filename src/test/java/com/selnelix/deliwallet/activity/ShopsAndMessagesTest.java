package com.selnelix.deliwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.RongCloud.TongzhiActivity;
import com.selnelix.deliwallet.activity.RongCloud.XiTongXQActivity;
import com.selnelix.deliwallet.activity.RongCloud.XitongxiaoxiActivity;
import com.selnelix.deliwallet.activity.shanghuzhongxin.AddYouhuiquanActivity;
import com.selnelix.deliwallet.activity.shanghuzhongxin.MyYuuHuiQuanActivity;
import com.selnelix.deliwallet.activity.tuijian.WodeTuiJianActivity;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older version's merchant coupons, recommendations and system messages. */
@RunWith(RobolectricTestRunner.class)
public class ShopsAndMessagesTest {

    @Before
    public void setUp() {
        AppTest.server();
    }

    /** the list of the coupon tab at this position, once its coupons arrived */
    private static ListView couponTab(MyYuuHuiQuanActivity coupons, int tab) {
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.vp_tab);
        pager.setCurrentItem(tab);
        final ListView[] list = new ListView[1];
        AppTest.idleUntil(() -> {
            list[0] = (ListView) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
            return list[0] != null && list[0].getAdapter() != null;
        });
        return list[0];
    }

    @Test
    public void aMerchantAddsACouponAndItIsListedAsUnused() {
        AppTest.logIn(AppTest.OTHER);
        PrefUtils.setString(org.robolectric.RuntimeEnvironment.getApplication(), "sid", "S3");
        MyYuuHuiQuanActivity coupons = Robolectric.buildActivity(MyYuuHuiQuanActivity.class).setup().get();
        assertEquals(1, couponTab(coupons, 0).getAdapter().getCount());

        coupons.findViewById(R.id.header_right).performClick();
        Intent add = shadowOf(coupons).getNextStartedActivity();
        AddYouhuiquanActivity form = Robolectric.buildActivity(AddYouhuiquanActivity.class, add).setup().get();
        form.findViewById(R.id.btn_addCard).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_cardname)).setText("满200减30");
        ((EditText) form.findViewById(R.id.et_cardcount)).setText("30");
        ((EditText) form.findViewById(R.id.et_cardmin)).setText("200");
        form.findViewById(R.id.btn_addCard).performClick();
        AppTest.idleUntil(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        MyYuuHuiQuanActivity again = Robolectric.buildActivity(MyYuuHuiQuanActivity.class).setup().get();
        ListView unused = couponTab(again, 0);
        assertEquals(2, unused.getAdapter().getCount());
    }

    @Test
    public void myRecommendationsShowTheRewardMembersAndMerchants() {
        AppTest.logIn(AppTest.USER);
        WodeTuiJianActivity mine = Robolectric.buildActivity(WodeTuiJianActivity.class).setup().get();
        AppTest.idleUntil(() -> ((TextView) mine.findViewById(R.id.tv_leijijine)).length() > 0);
        assertEquals("30.00", ((TextView) mine.findViewById(R.id.tv_leijijine)).getText().toString());
        ViewPager pager = (ViewPager) mine.findViewById(R.id.vp_tab);
        for (int tab = 0; tab < 2; tab++) {
            final int t = tab;
            pager.setCurrentItem(t);
            AppTest.idleUntil(() -> {
                android.view.View v = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(t).getView();
                ListView l = v == null ? null : (ListView) v.findViewById(R.id.lvpullfresh);
                return l != null && l.getAdapter() != null && l.getAdapter().getCount() == 1;
            });
        }
    }

    @Test
    public void systemMessagesAndNoticesOpenTheirDetail() {
        AppTest.logIn(AppTest.USER);
        XitongxiaoxiActivity system = Robolectric.buildActivity(XitongxiaoxiActivity.class).setup().get();
        ListView list = (ListView) system.findViewById(R.id.xitonglist);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        list.performItemClick(null, 0, 0);
        XiTongXQActivity detail = Robolectric.buildActivity(XiTongXQActivity.class, shadowOf(system).getNextStartedActivity()).setup().get();
        assertEquals("欢迎使用钱包", ((TextView) detail.findViewById(R.id.tv_title1)).getText().toString());

        TongzhiActivity notices = Robolectric.buildActivity(TongzhiActivity.class).setup().get();
        ListView noticeList = (ListView) notices.findViewById(R.id.xitonglist);
        AppTest.idleUntil(() -> noticeList.getAdapter() != null && noticeList.getAdapter().getCount() > 0);
        assertEquals(1, noticeList.getAdapter().getCount());
    }
}
