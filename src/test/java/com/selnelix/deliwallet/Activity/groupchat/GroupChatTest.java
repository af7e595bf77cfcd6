/*
 * Exercises the group-chat screens end to end: setUp keeps the db returned by AppTest.server(),
 * and each test logs a user in and connects the IM through as() before it builds any screen.
 * Screens are built from intents the previous screen recorded (next) or from hand-made intents
 * (start), and replies are awaited with idleUntil on an adapter, a visibility, isFinishing or a
 * new toast. Membership is checked by reopening the member list through members(), so each change
 * is verified as the app shows it. Group g1 starts owned by AppTest.OTHER, which is what the
 * owner-only checks rely on.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.Db;

/** Group chats: list and create, search and join, details, rename, picture, invite, remove, hand over, leave. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
    }

    /** the fuids of the members of group g, as its member list screen shows them */
    private static String members(String g) {
        // Builds the screen afresh on each call, so it reflects the membership at that moment.
        GroupmembersAllActivity all = start(GroupmembersAllActivity.class, new Intent().putExtra("groupid", g));
        AppTest.idleUntil(() -> list(all).getAdapter() != null);
        java.util.List<String> ids = new ArrayList<>();
        // Reads the adapter's recent list directly, so the order is the adapter's own; "[10002,
        // 10001]" expects 10002 first.
        for (com.selnelix.deliwallet.Bean.QueryUser.DataBean m : ((com.selnelix.deliwallet.Adapter.GroupmembersAdapter) list(all).getAdapter()).recent) {
            ids.add(m.getFuid());
        }
        // List.toString gives the bracketed, comma-separated form that the assertions compare
        // against.
        return ids.toString();
    }

    /** clicks the button with this text below root */
    private static boolean click(View root, String text) {
        // Searches depth first: the first Button whose text matches is clicked and its
        // performClick result returned, and false is returned if none matches.
        if (root instanceof android.widget.Button && text.equals(((android.widget.Button) root).getText().toString())) {
            return root.performClick();
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                if (click(((android.view.ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** the user with this phone is the one logged in, and connected to the IM */
    private static void as(String phone) {
        // logIn returns the logged-in record, whose uid is passed to connect with no callback.
        io.rong.imkit.RongIM.connect(AppTest.logIn(phone).getUid(), null);
    }

    private static <T extends Activity> T start(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    private static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent i = shadowOf(from).getNextStartedActivity();
        // Fails on a wrong target class before building anything.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return start(c, i);
    }

    private static void waitToast(Runnable click) {
        // Counting toasts rather than comparing text means a toast that repeats the previous text
        // still ends the wait.
        int toasts = ShadowToast.shownToastCount();
        click.run();
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    private static RecyclerView list(Activity a) {
        RecyclerView r = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        r.measure(0, 0);
        // Measuring and laying out at 480x800 creates child views, which
        // findViewHolderForAdapterPosition needs; without layout it returns null.
        r.layout(0, 0, 480, 800);
        return r;
    }

    @Test
    public void listIsEmptyThenCreateAGroupAndItIsListed() {
        as(AppTest.USER);
        // The controller is kept so the screen can be paused and resumed later to reload its list.
        ActivityController<GroupChatActivity> c = Robolectric.buildActivity(GroupChatActivity.class).setup();
        GroupChatActivity groups = c.get();
        // With no groups, the empty-state view becomes visible.
        AppTest.idleUntil(() -> groups.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);

        groups.findViewById(R.id.iv_header_right).performClick();
        // The header's right button opens a popup, and its list item 0 leads to
        // CreateGroupActivity, as next() then checks.
        ListView menu = (ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.poptest_listview);
        menu.performItemClick(null, 0, 0);
        CreateGroupActivity create = next(groups, CreateGroupActivity.class);
        ((EditText) create.findViewById(R.id.et_groupname)).setText("家人群");
        create.findViewById(R.id.btn_create).performClick();
        AppTest.idleUntil(create::isFinishing);

        // The new group is expected only after pause and resume, which is when the list reloads.
        c.pause().resume();
        AppTest.idleUntil(() -> ((RecyclerView) groups.findViewById(R.id.my_recycler_view)).getAdapter() != null);
        assertEquals(1, ((RecyclerView) groups.findViewById(R.id.my_recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, groups.findViewById(R.id.rl_nodata).getVisibility());
    }

    @Test
    public void searchAGroupAndJoinItUnlessJoiningIsForbidden() throws Exception {
        as(AppTest.USER);
        SearchGroupActivity search = start(SearchGroupActivity.class, new Intent());
        ((EditText) search.findViewById(R.id.et_search)).setText("同事");
        search.findViewById(R.id.btn_search).performClick();
        AppTest.idleUntil(() -> list(search).getAdapter() != null);
        // Clicks the first search result, which must open JoinGroupActivity.
        list(search).findViewHolderForAdapterPosition(0).itemView.performClick();
        JoinGroupActivity join = next(search, JoinGroupActivity.class);
        join.findViewById(R.id.btn_addfriend).performClick();
        AppTest.idleUntil(join::isFinishing);
        // The joining user's 10001 follows the existing member 10002.
        assertEquals("[10002, 10001]", members("g1"));

        // the owner forbids joining: another user is refused
        as(AppTest.OTHER);
        GroupdetailsActivity details = start(GroupdetailsActivity.class, new Intent().putExtra("groupid", "g1").putExtra("groupname", "同事群"));
        loaded(details); // the owner's rows show before the details come
        // The allow-joining row is visible to the owner, AppTest.OTHER.
        assertEquals(View.VISIBLE, details.findViewById(R.id.allowed_Intogroup).getVisibility());
        // The toggle answers with a toast, which ends the wait; its text is not checked.
        waitToast(() -> details.findViewById(R.id.tv_togglebtn).performClick());
        // A third user is added so that someone outside the group tries to join.
        db.addUser("zhaoliu9", "13800000007", AppTest.PASSWORD);
        as("13800000007");
        // JoinGroupActivity takes the group id under fuid and its name under name.
        JoinGroupActivity refused = start(JoinGroupActivity.class, new Intent().putExtra("fuid", "g1").putExtra("name", "同事群"));
        waitToast(() -> refused.findViewById(R.id.btn_addfriend).performClick());
        assertEquals("该群禁止加入", ShadowToast.getTextOfLatestToast());
    }

    /** waits until the group's details, with its members, have come from the server */
    private static void loaded(GroupdetailsActivity details) {
        // The grid's adapter is set only once members are known, so this wait is stricter than
        // waiting on the owner's rows.
        AppTest.idleUntil(() -> ((GridView) details.findViewById(R.id.gridview)).getAdapter() != null);
    }

    @Test
    public void theOwnerRenamesTheGroupAndChangesItsPicture() throws Exception {
        as(AppTest.OTHER);
        GroupdetailsActivity details = start(GroupdetailsActivity.class, new Intent().putExtra("groupid", "g1").putExtra("groupname", "同事群"));
        loaded(details); // the owner's rows show before the details come
        // Only the owner sees the remove row.
        assertEquals(View.VISIBLE, details.findViewById(R.id.group_remove).getVisibility());
        details.findViewById(R.id.ll_group_name).performClick();
        GroupNameActivity rename = next(details, GroupNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_username)).setText("新同事群");
        rename.findViewById(R.id.iv_pop).performClick();
        AppTest.idleUntil(rename::isFinishing);
        // The rename result is handed back by hand with the code and data GroupNameActivity set.
        shadowOf(details).receiveResult(new Intent(details, GroupNameActivity.class), shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
        assertEquals("新同事群", ((android.widget.TextView) details.findViewById(R.id.group_name)).getText().toString());

        // WRITE_EXTERNAL_STORAGE is granted before the picture row is tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        details.findViewById(R.id.ll_group_port).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = shadowOf(details).getNextStartedActivityForResult().intent;
        // The picker is built from the recorded intent, and whatever result it set is passed back;
        // the upload then ends in the 更换成功 toast.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(details).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("更换成功", ShadowToast.getTextOfLatestToast());
        // the chats show the group under its new name and picture
        assertEquals("新同事群", RongUserInfoManager.getInstance().getGroupInfo("g1").getName());
    }

    @Test
    public void inviteAFriendThenRemoveHimAndOnlyTheOwnerMay() throws Exception {
        as(AppTest.OTHER);
        FriendBean friend = new FriendBean();
        friend.setFuid("10001");
        friend.setRemark("张三");
        // The friend is stored locally so that the selection list has a row at position 0 for the
        // next step.
        MyApplication.getDaoInstant().getFriendBeanDao().insert(friend);
        SelectFriendsActivity select = start(SelectFriendsActivity.class, new Intent().putExtra("GroupId", "g1").putExtra("GroupName", "同事群"));
        ((ListView) select.findViewById(R.id.dis_friendlistview)).setItemChecked(0, true);
        // The right header text confirms the checked friends, and the screen must finish with
        // result code 666.
        select.findViewById(R.id.text_right).performClick();
        AppTest.idleUntil(select::isFinishing);
        assertEquals(666, shadowOf(select).getResultCode());
        assertEquals("[10002, 10001]", members("g1"));

        RemoveGroupActivity remove = start(RemoveGroupActivity.class, new Intent().putExtra("groupid", "g1"));
        AppTest.idleUntil(() -> remove.adapterList != null);
        // adapterList and mCBFlag are used directly; position 1 is flagged because the member list
        // shows 10002 first and 10001 second.
        remove.mCBFlag.put(1, true);
        remove.findViewById(R.id.text_right).performClick();
        AppTest.idleUntil(remove::isFinishing);
        assertEquals("[10002]", members("g1"));

        as(AppTest.USER);
        GroupdetailsActivity details = start(GroupdetailsActivity.class, new Intent().putExtra("groupid", "g1").putExtra("groupname", "同事群"));
        // For a non-owner the remove row is hidden, yet a click on it still gives the owner-only
        // toast.
        AppTest.idleUntil(() -> details.findViewById(R.id.group_remove).getVisibility() == View.GONE);
        details.findViewById(R.id.group_remove).performClick();
        assertEquals("只有群主有此权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handTheGroupOverThenLeaveIt() throws Exception {
        as(AppTest.USER);
        // USER joins first, so g1 has two members and position 1 in the hand-over list is that
        // user.
        JoinGroupActivity join = start(JoinGroupActivity.class, new Intent().putExtra("fuid", "g1").putExtra("name", "同事群"));
        join.findViewById(R.id.btn_addfriend).performClick();
        AppTest.idleUntil(join::isFinishing);
        as(AppTest.OTHER);

        ChangeGroupMainActivity change = start(ChangeGroupMainActivity.class, new Intent().putExtra("groupid", "g1"));
        AppTest.idleUntil(() -> list(change).getAdapter() != null);
        // Picking position 1 hands the group over; the screen must finish with result code 999.
        list(change).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppTest.idleUntil(change::isFinishing);
        assertEquals(999, shadowOf(change).getResultCode());

        GroupdetailsActivity details = start(GroupdetailsActivity.class, new Intent().putExtra("groupid", "g1").putExtra("groupname", "同事群"));
        AppTest.idleUntil(() -> ((android.widget.TextView) details.findViewById(R.id.group_name)).length() > 0);
        // After handing over, OTHER no longer sees the remove row.
        assertEquals(View.GONE, details.findViewById(R.id.group_remove).getVisibility());
        details.findViewById(R.id.group_quit).performClick();
        // The quit dialog's 确定 button is found by its text and clicked.
        click(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        AppTest.idleUntil(details::isFinishing);
        // Only 10001 remains, the user who received the group.
        assertEquals("[10001]", members("g1"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("退出"));
    }
}
