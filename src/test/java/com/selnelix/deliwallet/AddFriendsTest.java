/*
 * Drives the add-friends hub under Robolectric through each route to a friend request: a
 * phone-number search, people nearby found from a delivered position, and a QR scan. It also
 * covers a search that finds nobody and a scanned code that matches no user. Each test starts from
 * reset server data with user 13800000001 logged in. It clicks a hub row, then builds the screen
 * that click started with FriendsTest.next, so the click must come first. Server replies arrive on
 * the main looper, so any assertion on their effects is preceded by AppTest.idleUntil.
 */
package com.selnelix.deliwallet;

import static com.selnelix.deliwallet.FriendsTest.next;
import static com.selnelix.deliwallet.FriendsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selnelix.deliwallet.Activity.AddfriendsActivity;
import com.selnelix.deliwallet.Activity.CustomCaptureActivity;
import com.selnelix.deliwallet.Activity.FriendAddActivity;
import com.selnelix.deliwallet.Activity.NewFriendActivity;
import com.selnelix.deliwallet.Activity.PeoplenearbyActivity;
import com.selnelix.deliwallet.Activity.SearchActivity;
import com.selnelix.deliwallet.Bean.NewFriend;
import com.selnelix.deliwallet.Bean.PeoPlen;
import com.selnelix.deliwallet.utils.LocationFix;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.device.ScanSource;

/** The three ways to a friend request, from 添加好友 (the friends list's add button). */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {
    /**
     * The add-friends screen, built fresh for each test by openAddFriends.
     */
    private AddfriendsActivity hub;

    /**
     * The server is reset before logIn because logIn posts to it and stores its key and Login row.
     * The hub reads that Login row for the member-number line.
     */
    @Before
    public void openAddFriends() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        hub = Robolectric.buildActivity(AddfriendsActivity.class).setup().get();
        assertEquals("我的会员号:13800000001", text(hub, R.id.tv_myvipuser));
    }

    @Test
    public void aRequestSentAfterASearchShowsUpForTheOtherUser() {
        hub.findViewById(R.id.ll_addfriend).performClick();
        SearchActivity search = next(hub, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("13800000901");
        search.findViewById(R.id.tv_search).performClick();
        // Waits for the search reply to fill the result row; reading tv_name earlier would return
        // the layout's initial text.
        AppTest.idleUntil(() -> "王五".equals(text(search, R.id.tv_name)));
        search.findViewById(R.id.ll_friend).performClick();
        // The result row opens the request screen for the found user, which shows account wangwu
        // for 13800000901.
        FriendAddActivity add = next(search, FriendAddActivity.class);
        assertEquals("账号:wangwu", text(add, R.id.tv_usernumber));
        ((EditText) add.findViewById(R.id.et_msg)).setText("我是张三");
        add.findViewById(R.id.btn_addfriend).performClick();
        // The send reply finishes the screen, and the toast is read only after that, so it is the
        // confirmation and not an earlier toast.
        AppTest.idleUntil(add::isFinishing);
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
        // 王五 logs in and finds it among his new friends
        AppTest.logIn("13800000901");
        ListView list = (ListView) Robolectric.buildActivity(NewFriendActivity.class).setup().get().findViewById(R.id.lv_newfriends);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        NewFriend.DataBean request = (NewFriend.DataBean) list.getAdapter().getItem(0);
        assertEquals("10001", request.getFuid());
        assertEquals("我是张三", request.getMsg());
    }

    @Test
    public void searchingForNobodySaysSo() {
        hub.findViewById(R.id.ll_addfriend).performClick();
        SearchActivity search = next(hub, SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_search)).setText("19900000000");
        search.findViewById(R.id.tv_search).performClick();
        // Waits for any toast, since an unknown number produces no result row; the row must then
        // still be GONE.
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("没有找到该用户", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.ll_friend).getVisibility());
    }

    @Test
    public void peopleNearbyAreListedNearestFirst() {
        // the user allows what PermissionRequest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        hub.findViewById(R.id.ll_peoplenearby).performClick();
        PeoplenearbyActivity nearby = next(hub, PeoplenearbyActivity.class);
        // The position is delivered after the nearby screen exists. The list is then filled from
        // the server's reply for this point: two seeded users, nearest first.
        LocationFix.deliver(30.2745, 120.1555, "杭州市"); // the phone's position
        ListView list = (ListView) nearby.findViewById(R.id.lv_peoplenearby);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // AppTest.texts renders row 0 as its visible texts, one per line: the user name, then the
        // distance, each followed by a newline.
        assertEquals("wangwu\n220.38米\n", AppTest.texts(list.getAdapter().getView(0, null, list)));
        assertEquals("lisi01", ((PeoPlen.DataBean) list.getAdapter().getItem(1)).getUser_name());
        // Clicking row 0 opens the request screen with that person's uid in the fuid extra and
        // their nickname shown.
        shadowOf(list).performItemClick(0);
        FriendAddActivity add = next(nearby, FriendAddActivity.class);
        assertEquals("10901", add.getIntent().getStringExtra("fuid"));
        assertEquals("王五", text(add, R.id.tv_nickname));
    }

    @Test
    public void scanningAUsersCodeOpensTheRequest() {
        hub.findViewById(R.id.ll_app_Scan).performClick();
        // The scan row starts the capture screen for a result. The intent is kept so the capture
        // result can later be matched back to the hub.
        ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
        assertEquals(CustomCaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Puts user 10901's QR text, taken from the server's data, in front of the camera before
        // the capture screen is built, so the screen reads it during setup.
        ScanSource.show(Db.get().byUid("10901").qrText()); // 王五's QR code in front of the camera
        Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup().get();
        // The empty loop empties the started-activity queue, so the wait below can only be
        // satisfied by what the hub starts after it receives the result.
        while (shadowOf(hub).getNextStartedActivity() != null) {
            // what the capture screen started itself (its camera permission request)
        }
        // Hands the capture screen's result code and data to the hub as its activity result. The
        // hub then looks up the scanned user on the server.
        shadowOf(hub).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // Waits until the lookup reply makes the hub start the request screen; peek leaves that
        // intent queued for next to take.
        AppTest.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        FriendAddActivity add = next(hub, FriendAddActivity.class);
        assertEquals("10901", add.getIntent().getStringExtra("fuid"));
        assertEquals("账号:wangwu", text(add, R.id.tv_usernumber));
    }

    @Test
    public void scanningAShopsPayCodeFindsNoUser() {
        hub.findViewById(R.id.ll_app_Scan).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(hub).getNextStartedActivityForResult();
        // A JSON pay code, not a user's QR text. The hub's lookup of it ends in the not-found
        // toast instead of a request screen.
        ScanSource.show("{\"retcode\":2001,\"userid\":\"10002\",\"usermobile\":\"13800000002\"}"); // 李四's shop code
        Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup().get();
        shadowOf(hub).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The wait itself is the assertion: idleUntil fails after 20 s if this toast never
        // appears.
        AppTest.idleUntil(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
