/*
 * Exercises the app's friend screens under Robolectric against the server and the local greenDAO
 * store. It covers answering seeded requests, the details and remark screens, blacklisting and
 * deleting, local search, a chat partner's details, and asking an existing friend again. Each test
 * gets reset server data, a cleared IM client, and user 10001 logged in. Screens are then built
 * either directly, from the intents the app's lists would send, or by following started activities
 * with next. storeFriend puts friend rows in the local store and stored reads them back fresh, so
 * values the app wrote are visible. The static helpers next, text and user are also used by
 * AddFriendsTest.
 */
package com.selnelix.deliwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.BlacklistActivity;
import com.selnelix.deliwallet.Activity.FriendAddActivity;
import com.selnelix.deliwallet.Activity.FrienddetailsActivity;
import com.selnelix.deliwallet.Activity.FrienddetailsActivitys;
import com.selnelix.deliwallet.Activity.ModifyRemarksActivity;
import com.selnelix.deliwallet.Activity.NewFriendActivity;
import com.selnelix.deliwallet.Activity.NewsDetailsActivity;
import com.selnelix.deliwallet.Activity.SearchListActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.SortModel;
import com.selnelix.deliwallet.event.FriendDataEvent;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.User;

/** Friend requests, details, remarks, blacklist and delete, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

    /**
     * The server reset must come before AppTest.logIn, which posts to the server for the key and
     * the Login row.
     */
    @Before
    public void logIn() {
        AppTest.server();
        RongIMClient.clearAll();
        AppTest.logIn(AppTest.USER);
    }

    @Test
    public void acceptingARequestMakesBothFriends() {
        // seeded: 王五 asked 张三
        NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_newfriends);
        // The adapter is set only once the request-list reply arrives, so its rows can be read
        // only after this wait.
        AppTest.idleUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The row for the seeded request from 10901 shows the user name, the message, and the
        // labels of the accept and refuse buttons.
        assertEquals("wangwu\n我是王五\n接受\n拒绝\n", AppTest.texts(row));
        // The listener is registered only around the accept click. Its count of 1 shows the accept
        // posts exactly one FriendDataEvent.
        FriendListener friendsList = new FriendListener();
        EventBus.getDefault().register(friendsList);
        row.findViewById(R.id.btn_agree).performClick();
        // An accepted request leaves the list, so an empty adapter shows the reply was handled
        // before the toast and stores are checked.
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 0);
        EventBus.getDefault().unregister(friendsList);
        assertEquals(1, friendsList.events);
        assertEquals("添加好友成功", ShadowToast.getTextOfLatestToast());
        // The accept both creates the friendship on the server and stores the friend locally, with
        // the sender's nickname as the remark.
        assertTrue(Db.get().areFriends(user("10001"), user("10901")));
        FriendBean stored = MyApplication.getDaoInstant().getFriendBeanDao().loadAll().get(0);
        assertEquals("10901", stored.getFuid());
        assertEquals("王五", stored.getRemark());
    }

    @Test
    public void aRefusedRequestIsGoneAndMakesNoFriends() {
        NewFriendActivity screen = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.lv_newfriends);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        // Refusing only removes the row. Building the screen again then fetches an empty list,
        // which the screen reports with the no-requests toast.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_refuse).performClick();
        AppTest.idleUntil(() -> list.getAdapter().getCount() == 0);
        assertFalse(Db.get().areFriends(user("10001"), user("10901")));
        Robolectric.buildActivity(NewFriendActivity.class).setup();
        AppTest.idleUntil(() -> "暂无新的好友申请".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aRemarkIsChangedFromTheFriendsDetails() {
        // The stored row carries a placeholder nickname, so a change to the server's nickname
        // proves the details screen fetched the friend and wrote the result to the store.
        FriendBean lisi = storeFriend("10002");
        FrienddetailsActivity details = Robolectric.buildActivity(FrienddetailsActivity.class, detailsIntent(lisi)).setup().get();
        AppTest.idleUntil(() -> "李四".equals(stored(lisi).getNickName()));
        assertNull("the friend is not made the sender of the user's messages", RongIM.getInstance().getCurrentUserInfo());
        details.findViewById(R.id.ll_modifyremarks).performClick();
        ShadowActivity.IntentForResult forResult = shadowOf(details).getNextStartedActivityForResult();
        // Built from the intent that details started for a result, so it carries the fuid passed
        // by details.
        ModifyRemarksActivity remarks = Robolectric.buildActivity(ModifyRemarksActivity.class, forResult.intent).setup().get();
        ((EditText) remarks.findViewById(R.id.et_remarks)).setText("老李");
        remarks.findViewById(R.id.btn_immediately).performClick();
        AppTest.idleUntil(remarks::isFinishing);
        // The remarks screen finishes with result code 555. Passing that code and its data back to
        // details makes it show the new remark in tv_names.
        assertEquals(555, shadowOf(remarks).getResultCode());
        shadowOf(details).receiveResult(forResult.intent, 555, shadowOf(remarks).getResultIntent());
        assertEquals("老李", text(details, R.id.tv_names));
        // the server keeps it: the details fetched again store it on the phone
        Robolectric.buildActivity(FrienddetailsActivity.class, detailsIntent(lisi)).setup();
        AppTest.idleUntil(() -> "老李".equals(stored(lisi).getRemark()));
    }

    @Test
    public void anEmptyRemarkIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyRemarksActivity.class).putExtra("fuid", "10002");
        ModifyRemarksActivity remarks = Robolectric.buildActivity(ModifyRemarksActivity.class, intent).setup().get();
        // No remark has been typed, so the button shows a toast and leaves the screen open.
        remarks.findViewById(R.id.btn_immediately).performClick();
        assertEquals("请输入备注名称", ShadowToast.getTextOfLatestToast());
        assertFalse(remarks.isFinishing());
    }

    @Test
    public void aFriendIsBlacklistedAndDeleted() {
        // The blacklist status is read through the IM client, so the client is connected as 10001
        // first.
        RongIMClient.connect("10001", null); // the IM connection of the logged-in user
        FriendBean lisi = storeFriend("10002");
        FrienddetailsActivity details = Robolectric.buildActivity(FrienddetailsActivity.class, detailsIntent(lisi)).setup().get();
        AppTest.idleUntil(() -> "李四".equals(stored(lisi).getNickName()));
        details.findViewById(R.id.iv_header_right).performClick();
        BlacklistActivity black = next(details, BlacklistActivity.class);
        black.findViewById(R.id.tv_togglebtn).performClick();
        assertEquals("加入黑名单成功", ShadowToast.getTextOfLatestToast());
        // A one-element array lets the anonymous callback hand its result back to the test.
        RongIMClient.BlacklistStatus[] status = new RongIMClient.BlacklistStatus[1];
        RongIMClient.getInstance().getBlacklistStatus("10002", new RongIMClient.ResultCallback<RongIMClient.BlacklistStatus>() {
            @Override
            public void onSuccess(RongIMClient.BlacklistStatus s) {
                status[0] = s;
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
            }
        });
        // status[0] is read straight after the call, so this holds only if the callback has
        // already run by the time getBlacklistStatus returns.
        assertEquals(RongIMClient.BlacklistStatus.IN_BLACK_LIST, status[0]);
        black.findViewById(R.id.btn_deletefriend).performClick();
        // Delete asks for confirmation in a dialog. click searches the dialog's views for the
        // button with this label.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppTest.idleUntil(black::isFinishing);
        // Deleting finishes both the blacklist screen and the details screen under it, ends the
        // friendship on the server, and clears the local friend row.
        assertTrue(details.isFinishing());
        assertFalse(Db.get().areFriends(user("10001"), user("10002")));
        assertTrue(MyApplication.getDaoInstant().getFriendBeanDao().loadAll().isEmpty());
    }

    @Test
    public void theLocalSearchFindsAStoredFriendByRemark() {
        // Two stored friends. Searching for 李 matches only the remark of 10002, which storeFriend
        // copied from that user's nickname, so the list holds one row.
        storeFriend("10901");
        FriendBean lisi = storeFriend("10002");
        SearchListActivity search = Robolectric.buildActivity(SearchListActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("李");
        ListView list = (ListView) search.findViewById(R.id.lv_searchlist);
        // The count is read without idling, so the list must filter locally as the text changes.
        assertEquals(1, list.getAdapter().getCount());
        shadowOf(list).performItemClick(0);
        // The row opens FrienddetailsActivitys, which shows the account and also refreshes the
        // stored nickname.
        FrienddetailsActivitys details = next(search, FrienddetailsActivitys.class);
        assertEquals("账号:lisi01", text(details, R.id.tv_usernumber));
        AppTest.idleUntil(() -> "李四".equals(stored(lisi).getNickName()));
        // After 10002 is refreshed, the row of 10901 still comes first in the store.
        assertEquals("10901", MyApplication.getDaoInstant().getFriendBeanDao().loadAll().get(0).getFuid());
    }

    @Test
    public void aChatPartnersDetailsShowTheRemark() {
        Bundle bundle = new Bundle();
        // A chat passes a Rong UserInfo parcel under dataBean. The screen fetches the rest of the
        // user, so the account is checked only once the nickname has arrived.
        bundle.putParcelable("dataBean", new UserInfo("10002", "李四", Uri.parse(user("10002").headPic)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailsActivity.class).putExtras(bundle);
        NewsDetailsActivity news = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        AppTest.idleUntil(() -> "李四".equals(text(news, R.id.tv_nickname)));
        assertEquals("账号:lisi01", text(news, R.id.tv_usernumber));
    }

    @Test
    public void aFriendCannotBeAskedAgain() {
        // 10002 is seeded as a friend of 10001, so sending a request gives the already-friends
        // toast and leaves the screen open.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FriendAddActivity.class).putExtra("fuid", "10002");
        FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class, intent).setup().get();
        add.findViewById(R.id.btn_addfriend).performClick();
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("你们已经是好友了", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }

    /** stands for the friends list, which reloads on FriendDataEvent */
    public static class FriendListener {
        /**
         * The number of FriendDataEvent posts received while registered.
         */
        int events;

        /**
         * EventBus's default thread mode applies, so onEvent runs on the thread that posts the
         * event.
         */
        @Subscribe
        public void onEvent(FriendDataEvent e) {
            events++;
        }
    }

    /**
     * Looks up a user by uid in the server's data.
     */
    static User user(String uid) {
        return Db.get().byUid(uid);
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the view with this id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the next screen that from started, built and shown */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next started intent off the queue, so each started screen is consumed once. If
        // nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** a friend row on the phone, as the friends list stores friend/friendList (with an old nickname) */
    private static FriendBean storeFriend(String uid) {
        // Takes the user name and head picture from the server's user, and uses its nickname as
        // the remark. The id is "f" plus the uid, for example f10002.
        User u = user(uid);
        FriendBean f = new FriendBean();
        f.setId("f" + uid);
        f.setFuid(uid);
        f.setUserName(u.userName);
        f.setNickName("旧名");
        f.setHeadPic(u.headPic);
        f.setRemark(u.nickname);
        MyApplication.getDaoInstant().getFriendBeanDao().insert(f);
        return f;
    }

    private static FriendBean stored(FriendBean f) {
        // detachAll clears greenDAO's identity cache, so load reads the row as the app last wrote
        // it rather than the test's own entity.
        MyApplication.getDaoInstant().getFriendBeanDao().detachAll();
        return MyApplication.getDaoInstant().getFriendBeanDao().load(f.getFrid());
    }

    /** the friends list's intent: the row as a SortModel under "dataBean" */
    private static Intent detailsIntent(FriendBean f) {
        // Copies every field of the stored row, frid included, so the details screen gets the same
        // row the store holds.
        SortModel m = new SortModel();
        m.setFrid(f.getFrid());
        m.setId(f.getId());
        m.setFuid(f.getFuid());
        m.setUserName(f.getUserName());
        m.setNickName(f.getNickName());
        m.setHeadPic(f.getHeadPic());
        m.setRemark(f.getRemark());
        return new Intent(RuntimeEnvironment.getApplication(), FrienddetailsActivity.class).putExtra("dataBean", m);
    }

    /**
     * A depth-first search of the view tree. It clicks the first Button whose text equals label
     * and returns true, or returns false if no button matches.
     */
    private static boolean click(View v, String label) {
        if (v instanceof Button && label.contentEquals(((Button) v).getText())) return v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (click(((ViewGroup) v).getChildAt(i), label)) return true;
            }
        }
        return false;
    }
}
