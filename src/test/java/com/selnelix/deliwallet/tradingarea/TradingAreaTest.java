/*
 * Tests the trading area, started from an intent with a city and coordinates as the main screen
 * passes them. sellers reads seller names by binding each RecyclerView row from its adapter. pick
 * finds an area row by its text. Both poll until an adapter exists, because the lists arrive
 * asynchronously. One test walks from category to seller, details and pay, checking extras and the
 * dial intent. Another opens seller details before they load. The last changes the city through
 * the province, city and county pickers and feeds the county's result back with newIntent.
 */
package com.selnelix.deliwallet.tradingarea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.CityActivityss;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.CountyActivitys;
import com.selnelix.deliwallet.Activity.setup.transactions.agre.ProvinceActivitys;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** 商圈: nearby sellers, a category, a seller's details and pay; changing the city. */
@RunWith(RobolectricTestRunner.class)
public class TradingAreaTest {

    @Before
    public void logIn() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /** as the main screen starts it, with the fix of GetLocationHelper */
    private static ActivityController<TradingAreaActivity> tradingArea() {
        // Fixed coordinates keep the distance order of the nearby sellers the same on every run.
        Intent intent = new Intent()
                .putExtra("city", "杭州市").putExtra("latitude", "30.2741").putExtra("longitude", "120.1551");
        // The controller is returned, not just the activity, so a test can later deliver
        // newIntent.
        return Robolectric.buildActivity(TradingAreaActivity.class, intent).setup();
    }

    /** the names of the listed sellers, after the list has arrived, as their rows show them */
    private static String sellers(Activity a) {
        final RecyclerView rv = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> rv.getAdapter() != null);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            b.append(((TextView) row(rv, i).findViewById(R.id.tv_billname)).getText()).append(' ');
        }
        // Names are joined by single spaces and trimmed, so an empty list gives "".
        return b.toString().trim();
    }

    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        // The adapter is cast to a typed one so createViewHolder and bindViewHolder can be called;
        // this cast is what the SuppressWarnings covers.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // A fresh holder for the position's view type is created and bound, so the row exists
        // whether or not it is on screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        // Fails at once if the intent targets a different screen.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** picks the row with this text once the area list has arrived */
    private static void pick(Activity a, String name) {
        final ListView lv = (ListView) a.findViewById(R.id.lvthree);
        AppTest.idleUntil(() -> lv.getAdapter() != null);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            // Rows are matched on tv_city. With no match, an AssertionError names the missing
            // area.
            if (name.equals(((TextView) row.findViewById(R.id.tv_city)).getText().toString())) {
                // The row view, position and id are passed as a real tap would pass them.
                lv.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    @Test
    public void nearbySellersThenCategoryDetailsAndPay() {
        TradingAreaActivity area = tradingArea().get();
        // Hangzhou's sellers, the nearest first
        assertEquals("李四服装店 王记小馆 西湖大酒店", sellers(area));

        GridView grid = (GridView) area.findViewById(R.id.gv_shangquan);
        // Grid position 3 is the category whose tabname is 餐饮.
        grid.performItemClick(null, 3, 3);
        Intent tab = next(area);
        assertEquals("餐饮", tab.getStringExtra("tabname"));
        ShangHuTabActivity restaurants = start(ShangHuTabActivity.class, tab);
        // Only one of the three Hangzhou sellers is in that category.
        assertEquals("王记小馆", sellers(restaurants));

        row((RecyclerView) restaurants.findViewById(R.id.my_recycler_view), 0).performClick();
        MerchantdetailsActivity seller = start(MerchantdetailsActivity.class, next(restaurants));
        // A short fixed wait lets the seller's details load before they are opened, unlike the
        // empty-details test.
        AppTest.idleFor(300);
        seller.findViewById(R.id.ll_merchant).performClick();
        DetailsActivity details = start(DetailsActivity.class, next(seller));
        assertEquals("057188880001", ((TextView) details.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) details.findViewById(R.id.tv_delisagre)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        details.findViewById(R.id.img_phone).performClick();
        // The dial intent carries the shown phone as a tel: Uri.
        assertEquals("tel:057188880001", next(details).getDataString());

        seller.findViewById(R.id.ll_transfer).performClick();
        // The pay screen starts only after an asynchronous step, so the test polls for it.
        AppTest.idleUntil(() -> shadowOf(seller).peekNextStartedActivity() != null);
        Intent pay = next(seller);
        assertEquals(TransferaccountsActivity.class.getName(), pay.getComponent().getClassName());
        // The seller's fuid, 10101, is passed to the transfer screen.
        assertEquals("10101", pay.getStringExtra("fuid"));
    }

    @Test
    public void sellerInfoTappedBeforeTheDetailsArriveOpensEmpty() {
        Intent intent = new Intent().putExtra("SellerName", "王记小馆");
        // Only a seller name is given, and the info is tapped at once, before any details load.
        MerchantdetailsActivity seller = Robolectric.buildActivity(MerchantdetailsActivity.class, intent).setup().get();
        seller.findViewById(R.id.ll_merchant).performClick();
        DetailsActivity details = start(DetailsActivity.class, next(seller));
        // The details screen still opens, with an empty phone.
        assertEquals("", ((TextView) details.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void changeCityListsThatCitysSellers() {
        ActivityController<TradingAreaActivity> controller = tradingArea();
        TradingAreaActivity area = controller.get();
        // The first list must load so that the later swap to a new adapter can be seen.
        sellers(area);
        area.findViewById(R.id.ll_loction).performClick();
        ProvinceActivitys provinces = start(ProvinceActivitys.class, next(area));
        pick(provinces, "浙江省");
        CityActivityss cities = start(CityActivityss.class, next(provinces));
        pick(cities, "宁波市");
        CountyActivitys counties = start(CountyActivitys.class, next(cities));
        pick(counties, "海曙区");
        Intent back = next(counties);
        // The county's result carries a number extra, which must be "113".
        assertEquals("113", back.getStringExtra("number"));

        // singleTask: the trading area comes back to the front with the choice
        RecyclerView rv = (RecyclerView) area.findViewById(R.id.my_recycler_view);
        // The old adapter is kept so the reload for the new county can be detected.
        RecyclerView.Adapter before = rv.getAdapter();
        // newIntent delivers the county's result the way a singleTask screen receives it.
        controller.newIntent(back);
        // A new adapter marks the reload for the chosen county.
        AppTest.idleUntil(() -> rv.getAdapter() != before);
        assertEquals("海曙区", ((TextView) area.findViewById(R.id.tv_city)).getText().toString());
        assertEquals("宁波海鲜楼", sellers(area));

        // the tabs now search that county
        ((GridView) area.findViewById(R.id.gv_shangquan)).performItemClick(null, 0, 0);
        Intent tab = next(area);
        assertEquals("浙江省宁波市海曙区", tab.getStringExtra("city"));
        // The tabs now pass the full province, city and county name together with its cityid.
        assertEquals("330203", tab.getStringExtra("cityid"));
    }
}
