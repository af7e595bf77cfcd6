/*
 * Drives the older friend screens against the Db from AppTest.server(), switching the logged-in
 * user with AppTest.logIn to play both sides of a friend request. One test searches a number,
 * sends a request twice, logs in as the other user to accept it and then deletes the friendship.
 * Another deletes a friend already seeded for USER, and a third simulates a GPS fix and checks the
 * nearby list. waitToast ties each click to the toast it causes, delete() goes through the detail
 * screen's delete dialog, and results are checked in the Db with areFriends.
 */
package com.selnelix.deliwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.haoyou.Addfriends;
import com.selnelix.deliwallet.activity.haoyou.FujinderenActivity;
import com.selnelix.deliwallet.activity.haoyou.NewFriendsActivity;
import com.selnelix.deliwallet.activity.haoyou.SousuoFriendActivity;
import com.selnelix.deliwallet.activity.haoyou.XiangqingFriends;
import com.selnelix.deliwallet.bean.Newfriends;
import com.selnelix.deliwallet.view.SortModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** The older version's friends: search and request, accept, nearby people, delete. */
@RunWith(RobolectricTestRunner.class)
public class FriendsBTest {
    /**
     * Answers areFriends and byUid for the checks after each step.
     */
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
    }

    private static void waitToast(Runnable click) {
        // The toast count is taken before the click, so the wait ends only on a new toast and the
        // next assert reads the toast this click caused.
        int toasts = ShadowToast.shownToastCount();
        click.run();
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void searchAndRequestThenTheOtherAcceptsThenDelete() {
        AppTest.logIn(AppTest.USER);
        SousuoFriendActivity search = Robolectric.buildActivity(SousuoFriendActivity.class).setup().get();
        assertEquals(View.GONE, search.findViewById(R.id.llhaoyou).getVisibility()); // no result row before a search
        ((EditText) search.findViewById(R.id.etSearch)).setText("13800000003");
        search.findViewById(R.id.tv_sousuo).performClick();
        // The result name filling in marks that the search answer has arrived.
        AppTest.idleUntil(() -> ((android.widget.TextView) search.findViewById(R.id.tv_shname)).length() > 0);
        assertEquals(View.VISIBLE, search.findViewById(R.id.llhaoyou).getVisibility());
        search.findViewById(R.id.llhaoyou).performClick();
        Addfriends add = Robolectric.buildActivity(Addfriends.class, shadowOf(search).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.et_msg)).setText("我是张三");
        waitToast(() -> add.findViewById(R.id.btn_addfriend).performClick());
        assertEquals("申请添加好友成功", ShadowToast.getTextOfLatestToast());
        waitToast(() -> add.findViewById(R.id.btn_addfriend).performClick());
        // A second request to the same user is answered with 已经申请添加了 instead of a new request.
        assertEquals("已经申请添加了", ShadowToast.getTextOfLatestToast());

        // Logs in as the user who received the request, so the pending request shows up.
        AppTest.logIn("13800000003");
        NewFriendsActivity requests = Robolectric.buildActivity(NewFriendsActivity.class).setup().get();
        ListView list = (ListView) requests.findViewById(R.id.lv_newfriends);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        // The request's fid is kept and later passed to delete() as the friend-list id.
        String fid = ((Newfriends.DataBean) list.getAdapter().getItem(0)).getFid();
        LinearLayout row = (LinearLayout) list.getAdapter().getView(0, null, list);
        // getView(0, null, list) inflates a fresh first row, and its second child is clicked to
        // accept.
        waitToast(() -> row.getChildAt(1).performClick());
        // After accepting, uids 10001 and 10003 are friends in the Db.
        assertTrue(db.areFriends(db.byUid("10001"), db.byUid("10003")));

        delete(new SortModel("10001", AppTest.USER, "zhangsan", "张三", "", fid));
        assertFalse(db.areFriends(db.byUid("10001"), db.byUid("10003")));
    }

    /** 好友详情 → 删除好友 */
    private static void delete(SortModel friend) {
        XiangqingFriends screen = Robolectric.buildActivity(XiangqingFriends.class, new Intent().putExtra("dataBean", friend)).setup().get();
        screen.findViewById(R.id.header_right).performClick();
        // The delete option is in the dialog the header button opened, taken as the latest dialog.
        android.app.Dialog sheet = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        waitToast(() -> sheet.findViewById(R.id.tv_dele).performClick());
    }

    @Test
    public void aSeededFriendIsDeletedByTheIdOfTheAppsFriendsList() {
        AppTest.logIn(AppTest.USER);
        ListView friends = (ListView) Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.country_lvcountry);
        // Waits for the friend list to show two entries, then takes the first friend from the
        // local table.
        AppTest.idleUntil(() -> friends.getCount() == 2);
        FriendBean lisi = MyApplication.getDaoInstant().getFriendBeanDao().loadAll().get(0);
        // The local FriendBean's id is passed as the delete id, which this test checks is
        // accepted.
        delete(new SortModel(lisi.getFuid(), AppTest.OTHER, lisi.getUserName(), lisi.getNickName(), "", lisi.getId()));
        assertEquals("删除好友成功", ShadowToast.getTextOfLatestToast());
        assertFalse(db.areFriends(db.byUid("10001"), db.byUid("10002")));
    }

    @Test
    public void peopleNearbyAreListedFromTheDevicesLocation() {
        AppTest.logIn(AppTest.USER);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and a fix simulated before the screen starts, so a location is already
        // there during setup.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        shadowOf(lm).simulateLocation(here);
        FujinderenActivity nearby = Robolectric.buildActivity(FujinderenActivity.class).setup().get();
        ListView list = (ListView) nearby.findViewById(R.id.lv_fujinren);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        // The first row shows the distance in metres with one decimal place.
        assertEquals("810.0米", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_juli)).getText().toString());
        // Clicking the first row opens Addfriends with that person's uid, 10002, in the fuid
        // extra.
        list.performItemClick(null, 0, 0);
        Intent add = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Addfriends.class.getName(), add.getComponent().getClassName());
        assertEquals("10002", add.getStringExtra("fuid"));
    }
}
