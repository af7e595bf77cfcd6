/*
 * Drives the main screen and the screens it leads to under Robolectric, with each test starting
 * after setUp has called AppTest.server() and logged AppTest.USER in. Helpers do four jobs: build
 * an activity with setup(), read a TextView, bind a RecyclerView row the way its adapter would,
 * and turn a click into the class name of the screen it starts. Replies come back asynchronously,
 * so each step waits with AppTest.idleUntil on something visible (an adapter, a row count, a
 * started intent, a toast) before asserting. The shadow only records started activities, so a test
 * that needs the next screen builds it itself from the recorded Intent.
 */
package com.selnelix.deliwallet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.setup.BillActivity;
import com.selnelix.deliwallet.Activity.setup.DeliVeryAddressActivity;
import com.selnelix.deliwallet.Activity.setup.FinanCialActivity;
import com.selnelix.deliwallet.Activity.setup.MemberUpgradeActivity;
import com.selnelix.deliwallet.Activity.setup.MyOrderActivity;
import com.selnelix.deliwallet.Activity.setup.SetUpActivity;
import com.selnelix.deliwallet.Activity.setup.TlementCenterActivity;
import com.selnelix.deliwallet.Activity.setup.VersionUpgradeActivity;
import com.selnelix.deliwallet.Activity.setup.transactions.ApplyMerchant;
import com.selnelix.deliwallet.Activity.webview.MessageActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgCodeActivity;
import com.selnelix.deliwallet.tradingarea.TradingAreaActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The main screen: its tabs (friends, my account) and entries (system messages, trading area). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins logged in as AppTest.USER.
        AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /** the row at this position of a RecyclerView, bound as the screen binds it */
    @SuppressWarnings("unchecked")
    private static View row(RecyclerView rv, int position) {
        // The raw adapter is cast to a ViewHolder-typed adapter, which is why the method
        // suppresses unchecked warnings.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = rv.getAdapter();
        // Creating and binding a holder directly lets a row be read even when the RecyclerView has
        // not been laid out and has no child views; passing the position's view type makes
        // adapters with several row kinds create the matching holder.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static MainActivity main() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // inflated and attached when it is returned.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** clicks v and returns the class name of the screen it starts */
    private static String opens(android.app.Activity a, View v) {
        v.performClick();
        // Peeking leaves the intent in place while the wait polls; getNextStartedActivity then
        // removes it, so the next call to opens sees only the screen started by its own click.
        AppTest.idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** the friends list's rows (after its header) as "letter name" */
    private static String friends(ListView lv) {
        StringBuilder b = new StringBuilder();
        // Starts at 1 because position 0 is the header; with one friend getCount() is 2, only
        // position 1 is read, and the result is "L 李四;".
        for (int i = 1; i < lv.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row, independent of what the
            // ListView has recycled.
            View row = lv.getAdapter().getView(i, null, lv);
            b.append(((TextView) row.findViewById(R.id.tv_letter)).getText()).append(' ')
                    .append(((TextView) row.findViewById(R.id.tv_title)).getText()).append(';');
        }
        return b.toString();
    }

    private static String page(String url) throws Exception {
        // try-with-resources closes the stream even if reading fails.
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token; an empty body makes next() throw NoSuchElementException.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    @Test
    public void aSystemMessageOpensItsPage() throws Exception {
        SystemmessageActivity list = Robolectric.buildActivity(SystemmessageActivity.class).setup().get();
        final RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        // getAdapter() is null until the list is set, so the row count is read only after this
        // wait.
        AppTest.idleUntil(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // Row 0 is bound without layout, and the click below goes to that bound holder's itemView.
        View first = row(rv, 0);
        assertEquals("通知", ((TextView) first.findViewById(R.id.tv_billname)).getText().toString());
        assertEquals("系统维护通知", ((TextView) first.findViewById(R.id.tv_billtime)).getText().toString());
        first.performClick();
        // The recorded intent is replayed into a real MessageActivity so that its title and
        // WebView can be checked.
        Intent intent = shadowOf(list).getNextStartedActivity();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        assertEquals("通知", ((TextView) message.findViewById(R.id.tv_header_title)).getText().toString());
        // The shadow WebView only records the URL passed to it, so the page text is fetched
        // separately through page().
        String url = shadowOf((WebView) message.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("message/viewMessageDetail?messageId=2"));
        assertTrue(page(url).contains("本周六凌晨两点至四点系统维护。"));
    }

    @Test
    public void myAccountShowsTheUserFollowsAChangeAndOpensEachRow() {
        MainActivity main = main();
        // Switches to the 我的 tab, then idles so the account details can arrive before the labels
        // are read.
        main.findViewById(R.id.tv_my).performClick();
        AppTest.idleFor(100);
        assertEquals("张三", text(main, R.id.tv_nickname));
        assertEquals("账户号:13800000001", text(main, R.id.tv_userphone));
        assertEquals("普通会员", text(main, R.id.tv_vip));
        assertEquals(PersonalActivity.class.getName(), opens(main, main.findViewById(R.id.ll_personal)));
        // a new nickname, given on the personal data screen, shows on the tab
        NicknameActivity nick = Robolectric.buildActivity(NicknameActivity.class).setup().get();
        ((EditText) nick.findViewById(R.id.et_username)).setText("张三丰");
        // This NicknameActivity was not started by main and returns no result to it, so the wait
        // polls the tab's label until the new nickname reaches it by itself.
        nick.findViewById(R.id.iv_pop).performClick();
        AppTest.idleUntil(() -> "张三丰".equals(text(main, R.id.tv_nickname)));

        // rows and screens are parallel arrays: rows[i] must open screens[i], so both must keep
        // the same length and order.
        int[] rows = {R.id.img_usercode, R.id.ll_myorder, R.id.ll_bill, R.id.ll_settlementcenter, R.id.ll_financial,
                R.id.ll_merchantcenter, R.id.ll_memberupgrade, R.id.ll_deliveryaddress, R.id.ll_versionupgrade, R.id.ll_setup};
        Class<?>[] screens = {ImgCodeActivity.class, MyOrderActivity.class, BillActivity.class, TlementCenterActivity.class,
                FinanCialActivity.class, ApplyMerchant.class, MemberUpgradeActivity.class, DeliVeryAddressActivity.class,
                VersionUpgradeActivity.class, SetUpActivity.class};
        for (int i = 0; i < rows.length; i++) {
            // Each opens() call takes the intent its click recorded, so every row's check sees
            // only the screen that row started.
            assertEquals(screens[i].getName(), opens(main, main.findViewById(rows[i])));
        }
    }

    @Test
    public void friendsListTakesAnAcceptedRequestAndCallsCustomerService() {
        MainActivity main = main();
        final ListView lv = (ListView) main.findViewById(R.id.country_lvcountry);
        // A count of 2 means the header plus one friend.
        AppTest.idleUntil(() -> lv.getCount() == 2);
        assertEquals("L 李四;", friends(lv));
        // Position 0 is the header view; it is kept for the customer-service click at the end of
        // the test.
        View header = lv.getAdapter().getView(0, null, lv);
        // Clicks position 1, the first friend after the header.
        lv.performItemClick(null, 1, 0);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(FrienddetailsActivity.class.getName(), details.getComponent().getClassName());
        // The chosen row travels as a Serializable SortModel under dataBean, and its fuid
        // identifies the friend.
        assertEquals("10002", ((com.selnelix.deliwallet.Bean.SortModel) details.getSerializableExtra("dataBean")).getFuid());

        // 新的朋友: accepting 王五's request adds him to the list
        NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class,
                new Intent(main, NewFriendActivity.class)).setup().get();
        final ListView requestList = (ListView) requests.findViewById(R.id.lv_newfriends);
        // Waits for both an adapter and exactly one pending request.
        AppTest.idleUntil(() -> requestList.getAdapter() != null && requestList.getCount() == 1);
        requestList.getAdapter().getView(0, null, requestList).findViewById(R.id.btn_agree).performClick();
        // The main list grows to 3 (header plus two friends) without the test rebuilding it, so
        // accepting the request must reach the main screen on its own.
        AppTest.idleUntil(() -> lv.getCount() == 3);
        assertEquals("L 李四;W 王五;", friends(lv));
        View bar = main.findViewById(R.id.sidrbar); // W on the side bar selects 王五's row, after the header
        long t = SystemClock.uptimeMillis();
        // The touch's y is a fixed fraction of the bar's measured height, so it lands in the same
        // letter band whatever size the bar is laid out at; x is 1 pixel in from the left edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, bar.getHeight() * 22.5f / 27, 0));
        // Position 2 is 王五: header at 0, 李四 at 1.
        assertEquals(2, lv.getSelectedItemPosition());

        // 联系客服 dials the number the server gives
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The button is found on the kept header view, because the header lives inside the
        // ListView rather than directly in main's layout.
        header.findViewById(R.id.delibaobao).performClick();
        // The dial intent is started only after the number arrives, so the test waits for any
        // started activity, then checks that it is ACTION_DIAL with a tel: URI.
        AppTest.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());
    }

    @Test
    public void fromTheLogInEveryTabAndEntryReachesItsScreen() {
        // logged out, with the server's key stored (so that no key-polling thread outlives the test)
        MyApplication.getDaoInstant().getLoginDao().deleteAll();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(AppTest.USER);
        ((EditText) login.findViewById(R.id.et_userpassword)).setText(AppTest.PASSWORD);
        // Typing the phone and password and tapping login must start MainActivity; the shadow only
        // records that intent, so the next line builds the main screen itself.
        assertEquals(MainActivity.class.getName(), opens(login, login.findViewById(R.id.btn_login)));
        MainActivity main = main();

        // 好友: a friend's details
        final ListView lv = (ListView) main.findViewById(R.id.country_lvcountry);
        // Two rows: the header and 李四.
        AppTest.idleUntil(() -> lv.getCount() == 2);
        lv.performItemClick(null, 1, 0);
        // The recorded intent carries the friend's SortModel, so the details screen built from it
        // shows that friend's nickname.
        FrienddetailsActivity friend = Robolectric.buildActivity(FrienddetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("李四", text(friend, R.id.tv_nickname));
        // 我的: the bills
        main.findViewById(R.id.tv_my).performClick();
        // The bills row is looked up only after the 我的 tab has been shown.
        assertEquals(BillActivity.class.getName(), opens(main, main.findViewById(R.id.ll_bill)));
        // 消息: the system messages
        assertEquals(SystemmessageActivity.class.getName(), opens(main, main.findViewById(R.id.tv_message)));
        // 商圈: the sellers around the device's location
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The shadow LocationManager reports GPS as enabled and receives one fix; without a fix
        // the trading area does not open, as the last test shows.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf(lm).simulateLocation(here);
        main.findViewById(R.id.tv_tradingarea).performClick();
        AppTest.idleUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent area = shadowOf(main).getNextStartedActivity();
        assertEquals(TradingAreaActivity.class.getName(), area.getComponent().getClassName());
        assertEquals("杭州市", area.getStringExtra("city"));
        // The coordinates are passed on as string extras, so latitude arrives as "30.2741", not as
        // a double.
        assertEquals("30.2741", area.getStringExtra("latitude"));
        TradingAreaActivity trading = Robolectric.buildActivity(TradingAreaActivity.class, area).setup().get();
        final RecyclerView sellers = (RecyclerView) trading.findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> sellers.getAdapter() != null);
        // Only a non-empty seller list is required, not a particular count.
        assertTrue(sellers.getAdapter().getItemCount() > 0);
    }

    @Test
    public void withoutALocationTheTradingAreaStaysClosed() {
        MainActivity main = main();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // No location is simulated here, so even with permissions granted the click ends in the
        // 定位失败 toast.
        main.findViewById(R.id.tv_tradingarea).performClick();
        AppTest.idleUntil(() -> "定位失败".equals(ShadowToast.getTextOfLatestToast()));
        // getNextStartedActivity returns null when nothing was started, which shows the trading
        // area stayed closed.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }
}
