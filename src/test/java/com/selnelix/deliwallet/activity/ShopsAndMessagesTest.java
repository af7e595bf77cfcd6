/*
 * Covers merchant coupons, the merchant application form, recommendations and system messages,
 * each test with the user it needs logged in. Screens are built directly with Robolectric. A
 * screen started for a result is built from the recorded intent, and its result is handed back
 * with receiveResult. Lists inside ViewPager fragments are reached through the
 * FragmentPagerAdapter's fragment and waited on, since their data arrives after setup.
 */
package com.selnelix.deliwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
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
import com.selnelix.deliwallet.activity.shanghuzhongxin.ShangHuziliao;
import com.selnelix.deliwallet.activity.shanghuzhongxin.ShangHuzhongxinActivity;
import com.selnelix.deliwallet.activity.shanghuzhongxin.ShanghuziliaoTo1;
import com.selnelix.deliwallet.activity.tuijian.WodeTuiJianActivity;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import standin.Db;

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
        // A one-element array holds the list because the lambda cannot assign a local; the wait
        // repeats until the fragment has a view whose adapter is set.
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
        // The coupon screen reads the shop id from the sid preference, here S3 for 李四's shop.
        PrefUtils.setString(org.robolectric.RuntimeEnvironment.getApplication(), "sid", "S3");
        MyYuuHuiQuanActivity coupons = Robolectric.buildActivity(MyYuuHuiQuanActivity.class).setup().get();
        // S3 starts with one unused coupon.
        assertEquals(1, couponTab(coupons, 0).getAdapter().getCount());

        coupons.findViewById(R.id.header_right).performClick();
        Intent add = shadowOf(coupons).getNextStartedActivity();
        AddYouhuiquanActivity form = Robolectric.buildActivity(AddYouhuiquanActivity.class, add).setup().get();
        // Submitting the empty form is refused with 请填写完整.
        form.findViewById(R.id.btn_addCard).performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_cardname)).setText("满200减30");
        ((EditText) form.findViewById(R.id.et_cardcount)).setText("30");
        ((EditText) form.findViewById(R.id.et_cardmin)).setText("200");
        form.findViewById(R.id.btn_addCard).performClick();
        AppTest.idleUntil(form::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        // A new screen loads the list again and now shows two unused coupons, the new one
        // included.
        MyYuuHuiQuanActivity again = Robolectric.buildActivity(MyYuuHuiQuanActivity.class).setup().get();
        ListView unused = couponTab(again, 0);
        assertEquals(2, unused.getAdapter().getCount());
    }

    /** fills one text row of the merchant form through its edit screen */
    private static void fill(ShangHuziliao form, int row, String text) {
        form.findViewById(row).performClick();
        // The row's edit screen is started for a result; the right header icon saves the text, and
        // the result goes back with receiveResult.
        Intent edit = shadowOf(form).getNextStartedActivityForResult().intent;
        ShanghuziliaoTo1 to1 = Robolectric.buildActivity(ShanghuziliaoTo1.class, edit).setup().get();
        ((TextView) to1.findViewById(R.id.et_text)).setText(text);
        to1.findViewById(R.id.iv_header_right).performClick();
        shadowOf(form).receiveResult(edit, shadowOf(to1).getResultCode(), shadowOf(to1).getResultIntent());
    }

    @Test
    public void aUserAppliesAsAMerchantAndAMerchantSeesItsShop() {
        // 13800000003 is 王五, who applies for a shop in this test.
        AppTest.logIn("13800000003");
        ShangHuzhongxinActivity centre = Robolectric.buildActivity(ShangHuzhongxinActivity.class).setup().get();
        centre.findViewById(R.id.btn_shenqing).performClick();
        ShangHuziliao form = Robolectric.buildActivity(ShangHuziliao.class, shadowOf(centre).getNextStartedActivityForResult().intent).setup().get();
        fill(form, R.id.rl_shmingcheng, "王五杂货");
        // leaving the name's edit screen by its back arrow keeps the name
        form.findViewById(R.id.rl_shmingcheng).performClick();
        Intent edit = shadowOf(form).getNextStartedActivityForResult().intent;
        ShanghuziliaoTo1 to1 = Robolectric.buildActivity(ShanghuziliaoTo1.class, edit).setup().get();
        to1.findViewById(R.id.iv_header_left).performClick();
        // The back arrow's result also goes through receiveResult, and the name field must still
        // read 王五杂货.
        shadowOf(form).receiveResult(edit, shadowOf(to1).getResultCode(), shadowOf(to1).getResultIntent());
        assertEquals("王五杂货", ((TextView) form.findViewById(R.id.tv_mingcheng)).getText().toString());
        // a shop picture whose upload fails, with the network down, is reported
        form.findViewById(R.id.rl_shtouxiang).performClick();
        // btn_1 in the picture dialog starts a picker. Its first result is an image URI, and the
        // next started screen returns a 150×150 bitmap in the data extra.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        // https.proxyPort is set to 1 while the bitmap is handed back so the upload fails, and the
        // old value is put back in finally.
        String port = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1");
        try {
            shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
            AppTest.idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // The latest toast is still 上传失败, so the wait is for a new toast, counted with
        // shownToastCount, not for a change of text.
        int toasts = ShadowToast.shownToastCount();
        form.findViewById(R.id.btn_shenqing).performClick();
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        // With only the name filled, applying is refused.
        assertEquals("资料未填写完整", ShadowToast.getTextOfLatestToast());

        fill(form, R.id.rl_danweimingcheng, "王五商行");
        fill(form, R.id.rl_suoshudiqu, "杭州市西湖区");
        fill(form, R.id.rl_jingyingfanwei, "日用百货");
        form.findViewById(R.id.rl_shanghuleixing).performClick();
        ListView types = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_popupWindow);
        // The first merchant type is picked from the pop-up list, passing a row view made by its
        // adapter.
        types.performItemClick(types.getAdapter().getView(0, null, types), 0, 0);
        form.findViewById(R.id.btn_shenqing).performClick();
        AppTest.idleUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // 王五's shop has a number of its own, no other shop's
        ShangHuzhongxinActivity his = Robolectric.buildActivity(ShangHuzhongxinActivity.class, new Intent().putExtra("renzheng", "100")).setup().get();
        AppTest.idleUntil(() -> !PrefUtils.getString(his, "sid", "").isEmpty());
        // That id must differ from every seeded seller's sellerId, so the new shop did not take an
        // existing number.
        for (Map<String, String> seeded : Db.get().seed("seller")) assertNotEquals(seeded.get("sellerId"), PrefUtils.getString(his, "sid", ""));

        // 李四 sees his own shop, 李四服装店, and sid becomes S3.
        AppTest.logIn(AppTest.OTHER);
        ShangHuzhongxinActivity mine = Robolectric.buildActivity(ShangHuzhongxinActivity.class, new Intent().putExtra("renzheng", "100")).setup().get();
        AppTest.idleUntil(() -> ((TextView) mine.findViewById(R.id.tv_nicheng)).length() > 0);
        assertEquals("商户名称：李四服装店", ((TextView) mine.findViewById(R.id.tv_nicheng)).getText().toString());
        assertEquals("S3", PrefUtils.getString(mine, "sid", ""));
    }

    @Test
    public void myRecommendationsShowTheRewardMembersAndMerchants() {
        AppTest.logIn(AppTest.USER);
        WodeTuiJianActivity mine = Robolectric.buildActivity(WodeTuiJianActivity.class).setup().get();
        AppTest.idleUntil(() -> ((TextView) mine.findViewById(R.id.tv_leijijine)).length() > 0);
        // 张三's total reward reads 30.00 once loaded.
        assertEquals("30.00", ((TextView) mine.findViewById(R.id.tv_leijijine)).getText().toString());
        ViewPager pager = (ViewPager) mine.findViewById(R.id.vp_tab);
        // Each of the two tabs must list exactly one entry in its lvpullfresh list; the tab is
        // selected before its fragment's view is looked up.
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
        // The first message's detail screen is built from the intent its click started, and its
        // title is 欢迎使用钱包.
        list.performItemClick(null, 0, 0);
        XiTongXQActivity detail = Robolectric.buildActivity(XiTongXQActivity.class, shadowOf(system).getNextStartedActivity()).setup().get();
        assertEquals("欢迎使用钱包", ((TextView) detail.findViewById(R.id.tv_title1)).getText().toString());

        TongzhiActivity notices = Robolectric.buildActivity(TongzhiActivity.class).setup().get();
        ListView noticeList = (ListView) notices.findViewById(R.id.xitonglist);
        AppTest.idleUntil(() -> noticeList.getAdapter() != null && noticeList.getAdapter().getCount() > 0);
        // The notice screen lists exactly one notice.
        assertEquals(1, noticeList.getAdapter().getCount());
    }
}
