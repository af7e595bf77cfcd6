/*
 * Logs in as 张三 with location permissions granted and a fixed GPS position, then drives the
 * merchant screens through the Money helpers. One test lists nearby shops, opens the first one and
 * pays it 120 with one of its coupons, checking both balances in the Db. The other searches by
 * name, switches city through CityChooseActivity and opens a category. Screens that load their
 * lists later are waited on with AppTest.idleUntil before those lists are read.
 */
package com.selnelix.deliwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ListView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.shangquan.CityChooseActivity;
import com.selnelix.deliwallet.activity.shangquan.ShangHuPayActivity;
import com.selnelix.deliwallet.activity.shangquan.ShanghuXQActivity;
import com.selnelix.deliwallet.activity.shangquan.ShangquanActivity;
import com.selnelix.deliwallet.activity.shangquan.SousuoActivity;
import com.selnelix.deliwallet.tradingarea.ShangHuTabActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Db;

/** The older version's merchants: nearby shops, search, a shop, paying it with one of its coupons. */
@RunWith(RobolectricTestRunner.class)
public class MerchantsBTest {
    /**
     * The test server's Db, kept so balances can be read after paying.
     */
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        // Granting both location permissions and enabling GPS lets the area screen receive the
        // position simulated below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(here);
    }

    /**
     * Waits until the shop list has an adapter with at least one row, and returns the list so
     * callers can count or click rows.
     */
    private static ListView shops(ShangquanActivity a) {
        ListView list = (ListView) a.findViewById(R.id.lv_shanghu);
        AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void shopsNearbyThenPayOneWithItsCoupon() {
        ShangquanActivity area = Money.start(ShangquanActivity.class, null);
        ListView list = shops(area);
        // Three shops are listed around the simulated position.
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Money.next waits for the intent the click started; the detail screen is built from it so
        // it gets the same extras.
        ShanghuXQActivity shop = Money.start(ShanghuXQActivity.class, Money.next(area));
        assertEquals("李四服装店", Money.text(shop, R.id.tv_shname));
        // Gives the detail screen's pending work time to run before the pay row is clicked.
        AppTest.idleFor(500);
        Money.click(shop, R.id.rl_woyaomaidan);
        ShangHuPayActivity pay = Money.start(ShangHuPayActivity.class, Money.next(shop));

        Money.type(pay, R.id.shoukuan_money, "120");
        // The coupon row is started for a result, so the chooser's result code and intent are
        // handed back to the pay screen with receiveResult.
        Money.click(pay, R.id.tv_youhuimoney);
        Intent pick = shadowOf(pay).getNextStartedActivityForResult().intent;
        Youhuiquan2Activity coupons = Money.start(Youhuiquan2Activity.class, pick);
        ListView couponList = (ListView) coupons.findViewById(R.id.lv_noshiyong);
        AppTest.idleUntil(() -> couponList.getAdapter() != null);
        couponList.performItemClick(null, 0, 0);
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        AppTest.idleUntil(pay::isFinishing);
        // 110 moves between the two accounts, which is 120 less the coupon's 10: 890 = 1000 − 110
        // and 610 = 500 + 110.
        assertEquals(890, db.byUid("10001").balance, 0.001);
        assertEquals(610, db.byUid("10002").balance, 0.001);
    }

    @Test
    public void searchAShopByNameAndChooseAnotherCityAndACategory() {
        ShangquanActivity area = Money.start(ShangquanActivity.class, null);
        shops(area);
        Money.click(area, R.id.ll_sousuo);
        SousuoActivity search = Money.start(SousuoActivity.class, Money.next(area));
        Money.type(search, R.id.etSearch, "酒店");
        Money.click(search, R.id.tv_sousuo);
        ListView found = (ListView) search.findViewById(R.id.lv_result);
        AppTest.idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        // Searching 酒店 finds exactly one shop.
        assertEquals(1, found.getAdapter().getCount());

        // The city chooser is also started for a result, and its answer is handed back the same
        // way as the coupon's.
        Money.click(area, R.id.ll_dingwei);
        Intent choose = shadowOf(area).getNextStartedActivityForResult().intent;
        CityChooseActivity city = Money.start(CityChooseActivity.class, choose);
        Money.type(city, R.id.et_city, "宁波市");
        Money.click(city, R.id.btn_ok);
        shadowOf(area).receiveResult(choose, shadowOf(city).getResultCode(), shadowOf(city).getResultIntent());
        // Waits until both the location label and the reloaded list show 宁波市, where one shop is
        // listed.
        AppTest.idleUntil(() -> "宁波市".equals(Money.text(area, R.id.tv_dingwei)) && shops(area).getAdapter().getCount() == 1);

        ((GridView) area.findViewById(R.id.gv_shangquan)).performItemClick(null, 3, 3); // 餐饮
        ShangHuTabActivity restaurants = Money.start(ShangHuTabActivity.class, Money.next(area));
        assertEquals("餐饮", Money.text(restaurants, R.id.tv_header_title));
        RecyclerView listed = (RecyclerView) restaurants.findViewById(R.id.my_recycler_view);
        // Waits for 宁波海鲜楼, so the chosen city carries over to the category screen, and expects it
        // to be the only entry.
        AppTest.idleUntil(() -> AppTest.texts(listed).contains("宁波海鲜楼"));
        assertEquals(1, listed.getAdapter().getItemCount());
    }
}
