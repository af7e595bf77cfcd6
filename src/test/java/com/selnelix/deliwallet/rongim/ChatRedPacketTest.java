/*
 * Runs chat and red-packet flows through the Rong IM kit. The test switches between users 10001
 * and 10002 by logging in and building MainActivity. Conversations open through the RongIM start
 * calls, the ConversationActivity is built from the intent they start, and message rows are built
 * straight from the list adapter. A packet is sent through the 红包 plugin, its send screen, the
 * send button and the pay dialog's keyboard. The tests then check the payer's balance, the IM's
 * stored messages and the local packet records. The static lastTap keeps send taps over a second
 * apart across all tests.
 */
package com.selnelix.deliwallet.rongim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.Activity.NewsDetailsActivity;
import com.selnelix.deliwallet.Activity.groupchat.GroupAlldetailsActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.rongim.red.ReceiverecordActivity;
import com.selnelix.deliwallet.rongim.red.RongRedPacketMessage;
import com.selnelix.deliwallet.rongim.red.SendSingleEnvelopesActivity;
import com.selnelix.deliwallet.rongim.red.SendSingleGroupActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.rong.imkit.ConversationActivity;
import io.rong.imkit.ConversationFragment;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import standin.Db;

/** Chat with a friend, red packets to a friend and to a group, opening them. */
@RunWith(RobolectricTestRunner.class)
public class ChatRedPacketTest {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private static final Conversation.ConversationType GROUP = Conversation.ConversationType.GROUP;
    /**
     * Time of the last send tap in milliseconds. It is static, so the spacing holds across test
     * instances.
     */
    private static long lastTap;
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
        // The IM's messages and cached user info are reset so one test's conversations and names
        // do not leak into the next.
        RongIMClient.clearAll();
        RongUserInfoManager.getInstance().clear();
    }

    @Test
    public void textToAFriendShowsUpForTheFriend() {
        // User 10001 writes to 10002.
        ConversationActivity chat = chat(asUser(AppTest.USER), PRIVATE, "10002");
        ConversationFragment f = fragment(chat);
        f.getInputView().setText("你好，李四");
        // The send button is found by its label, not by an id.
        find(f.getView(), "发送").performClick();

        // The message has to show up when 10002 opens the chat with 10001, so it is stored in the
        // IM, not only in the sender's view.
        ConversationActivity other = chat(asUser(AppTest.OTHER), PRIVATE, "10001");
        View row = row(other, 0);
        assertTrue(AppTest.texts(row).contains("你好，李四"));
        // Exactly one row, so the text was not stored twice.
        assertEquals(1, fragment(other).getMessageListView().getAdapter().getCount());
        ((ViewGroup) row).getChildAt(0).performClick(); // the sender's portrait
        Intent details = shadowOf(other).getNextStartedActivity();
        assertEquals(NewsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the sender's UserInfo as dataBean, whose id must be the
        // sender's.
        assertEquals("10001", ((UserInfo) details.getParcelableExtra("dataBean")).getUserId());
    }

    @Test
    public void sendersShowByNameOnAFreshStartAndTheirPortraitsOpenTheirDetails() {
        // A one-share group packet from 10001 gives group g1 a message from that sender.
        SendSingleGroupActivity send = packetScreen(SendSingleGroupActivity.class, GROUP, "g1");
        ((EditText) send.findViewById(R.id.et_peak_num)).setText("1");
        ((EditText) send.findViewById(R.id.et_peak_amount)).setText("1");
        tapSend(send);
        pay("123456");
        AppTest.idleUntil(send::isFinishing);
        ConversationFragment toLi = fragment(chat(asUser(AppTest.USER), PRIVATE, "10002"));
        toLi.getInputView().setText("你好");
        find(toLi.getView(), "发送").performClick();

        RongUserInfoManager.getInstance().clear(); // a fresh start: the IM knows nobody
        MainActivity main = asUser(AppTest.OTHER);
        // Each entry holds the conversation type, the target, and the screen that a portrait tap
        // must open.
        for (Object[] c : new Object[][] {{GROUP, "g1", GroupAlldetailsActivity.class}, {PRIVATE, "10001", NewsDetailsActivity.class}}) {
            RongIM.getInstance().startConversation(main, (Conversation.ConversationType) c[0], (String) c[1], "");
            ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // The row starts with the sender's name only after the cleared user info has been
            // fetched again, so the test polls.
            AppTest.idleUntil(() -> AppTest.texts(row(chat, 0)).startsWith("张三"));
            ((ViewGroup) row(chat, 0)).getChildAt(0).performClick(); // the sender's portrait
            Intent opened = shadowOf(chat).getNextStartedActivity();
            assertEquals(((Class<?>) c[2]).getName(), opened.getComponent().getClassName());
            // The group screen gets the uid as fuid, and the private one gets a UserInfo as
            // dataBean. Either way it must be 10001.
            assertTrue(opened.hasExtra("fuid") ? "10001".equals(opened.getStringExtra("fuid"))
                    : "10001".equals(((UserInfo) opened.getParcelableExtra("dataBean")).getUserId()));
        }
    }

    @Test
    public void redPacketToAFriendIsPaidFromTheBalance() {
        SendSingleEnvelopesActivity send = sendFriendPacket("5");
        assertTrue(send.isFinishing());
        // 1000 − 5 = 995.
        assertEquals(995, db.byUid("10001").balance, 0.001);
        List<Message> sent = RongIMClient.getInstance().getMessages(PRIVATE, "10002");
        RongRedPacketMessage packet = (RongRedPacketMessage) sent.get(0).getContent();
        // With no message typed, the packet carries this greeting.
        assertEquals("恭喜发财,大吉大利", packet.getContent());
        assertNotNull(packet.getExtra());
    }

    @Test
    public void redPacketOfNothingOrWithAWrongPasswordIsRefused() {
        SendSingleEnvelopesActivity send = packetScreen(SendSingleEnvelopesActivity.class, PRIVATE, "10002");
        ((EditText) send.findViewById(R.id.et_amount)).setText("5");
        ((EditText) send.findViewById(R.id.et_amount)).setText("0");
        // Moving from 5 to 0 checks that a zero amount disables the button, not just an empty
        // field.
        assertFalse(send.findViewById(R.id.btn_putin).isEnabled());
        ((EditText) send.findViewById(R.id.et_amount)).setText("300");
        // 300 is over the 200 cap per packet, so the warning shows and the button stays disabled.
        assertEquals("单个红包金额不可超过200.00元", ((TextView) send.findViewById(R.id.pop_message)).getText().toString());
        assertFalse(send.findViewById(R.id.btn_putin).isEnabled());

        ((EditText) send.findViewById(R.id.et_amount)).setText("5");
        tapSend(send);
        // 654321 is wrong, so the toast shows, the balance stays 1000 and no message is stored.
        pay("654321");
        AppTest.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, db.byUid("10001").balance, 0.001);
        assertTrue(RongIMClient.getInstance().getMessages(PRIVATE, "10002").isEmpty());
    }

    @Test
    public void redPacketPaidWithAlipayIsNotSentWhileUnpaid() {
        SendSingleEnvelopesActivity send = packetScreen(SendSingleEnvelopesActivity.class, PRIVATE, "10002");
        ((EditText) send.findViewById(R.id.et_amount)).setText("5");
        tapSend(send);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // After these two taps in the pay dialog the payment ends with the cancel toast. No money
        // moves and no packet is sent.
        dialog.findViewById(R.id.re_pay_way).performClick();
        dialog.findViewById(R.id.re_balance1).performClick();
        AppTest.idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, db.byUid("10001").balance, 0.001);
        assertTrue(RongIMClient.getInstance().getMessages(PRIVATE, "10002").isEmpty());
    }

    @Test
    public void redPacketToAGroupIsSplitAmongItsShares() {
        SendSingleGroupActivity send = packetScreen(SendSingleGroupActivity.class, GROUP, "g1");
        ((EditText) send.findViewById(R.id.et_peak_amount)).setText("1");
        ((EditText) send.findViewById(R.id.et_peak_amount)).setText("300");
        // A total of 300 is over the cap, so the button is disabled.
        assertFalse(send.findViewById(R.id.btn_putin).isEnabled());
        ((EditText) send.findViewById(R.id.et_peak_amount)).setText("1");
        tapSend(send);
        // With the count left empty, the send tap stops at a toast asking for the number of
        // packets.
        assertEquals("请输入红包个数", ShadowToast.getTextOfLatestToast());

        ((EditText) send.findViewById(R.id.et_peak_num)).setText("2");
        ((EditText) send.findViewById(R.id.et_peak_message)).setText("大家好");
        tapSend(send);
        pay("123456");
        AppTest.idleUntil(send::isFinishing);
        // 1000 − 1 = 999.
        assertEquals(999, db.byUid("10001").balance, 0.001);
        RongRedPacketMessage packet = (RongRedPacketMessage) RongIMClient.getInstance().getMessages(GROUP, "g1").get(0).getContent();
        assertEquals("大家好", packet.getContent());
    }

    @Test
    public void friendOpensTheRedPacketOnce() {
        sendFriendPacket("5");
        ConversationActivity chat = chat(asUser(AppTest.OTHER), PRIVATE, "10001");
        View row = row(chat, 0);
        View open = open(chat, row);

        // 500 + 5 = 505 for 10002.
        assertEquals(505, db.byUid("10002").balance, 0.001);
        assertEquals("已领取", ((TextView) row.findViewById(R.id.tv_desc2)).getText().toString());
        // Opening the packet leaves one local packet record.
        assertEquals(1, MyApplication.getDaoInstant().getRedPacketDaoDao().loadAll().size());
        Intent record = shadowOf(chat).getNextStartedActivity();
        assertEquals(ReceiverecordActivity.class.getName(), record.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ReceiverecordActivity.class, record).setup().get();
        String shown = AppTest.texts(page.getWindow().getDecorView());
        // The whole page text is the assertion message, so a failure shows what was displayed.
        assertTrue(shown, shown.contains("已领取1/1个") && shown.contains("张三") && shown.contains("5.00元"));

        // A second tap on the same open button gives a toast, and the balance stays 505.
        open.performClick();
        AppTest.idleUntil(() -> "您已领取过该红包".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(505, db.byUid("10002").balance, 0.001);
    }

    @Test
    public void packetTakenByOthersShowsItIsEmpty() {
        asUser(AppTest.OTHER);
        // The packet goes straight through the IM with a fixed id, not through the send screen.
        // The test expects opening it to show that it is used up.
        RongRedPacketMessage packet = RongRedPacketMessage.obtain("手慢无", "RP900");
        // The attached UserInfo lets the row show, and open, sender 10002.
        packet.setUserInfo(userInfo("10002"));
        RongIM.getInstance().sendMessage(Message.obtain("g1", GROUP, packet), "手慢无", null, null);
        ConversationActivity chat = chat(asUser(AppTest.USER), GROUP, "g1");
        View row = row(chat, 0);
        ((View) row.findViewById(R.id.rl_rl).getParent()).performClick();
        AppTest.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        assertEquals("红包领完啦", ((TextView) row.findViewById(R.id.tv_desc2)).getText().toString());
        // The opener gains nothing from a used-up packet.
        assertEquals(1000, db.byUid("10001").balance, 0.001);
        assertEquals(ReceiverecordActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());

        ((ViewGroup) row).getChildAt(0).performClick(); // the sender's portrait
        Intent details = shadowOf(chat).getNextStartedActivity();
        assertEquals(GroupAlldetailsActivity.class.getName(), details.getComponent().getClassName());
        // The group details screen gets the sender's uid as fuid.
        assertEquals("10002", details.getStringExtra("fuid"));
    }

    private UserInfo userInfo(String uid) {
        // The IM user is built from the server record for uid, so the shown name and portrait
        // match it.
        return new UserInfo(uid, db.byUid(uid).shownName(), Uri.parse(db.byUid(uid).headPic));
    }

    @Test
    public void groupPacketIsSharedByThoseWhoOpenIt() {
        SendSingleGroupActivity send = packetScreen(SendSingleGroupActivity.class, GROUP, "g1");
        ((EditText) send.findViewById(R.id.et_peak_num)).setText("2");
        ((EditText) send.findViewById(R.id.et_peak_amount)).setText("1");
        tapSend(send);
        pay("123456");
        AppTest.idleUntil(send::isFinishing);
        for (String phone : new String[] {AppTest.OTHER, AppTest.USER}) {
            ConversationActivity chat = chat(asUser(phone), GROUP, "g1");
            open(chat, row(chat, 0));
        }
        // got is what 10002 gained over its starting 500.
        double got = db.byUid("10002").balance - 500;
        // 1.00 split into two shares of at least 0.01 each gives the first opener 1 to 99 cents.
        // Rounding to cents avoids float noise in the comparison.
        assertTrue(Math.round(got * 100) >= 1 && Math.round(got * 100) <= 99);
        // 10001 paid 1 and opened the remainder, so the balance is 1000 − got. For example, got
        // 0.37 leaves 999.63, and 999.63 + 0.37 = 1000.
        assertEquals(1000, db.byUid("10001").balance + got, 0.001);
    }

    /** taps the red packet in this row, then the open button; waits for the record page */
    private static View open(ConversationActivity chat, View row) {
        while (shadowOf(chat).getNextStartedActivity() != null) ; // the record pages opened before
        // The current dialog is kept so the wait below reacts only to a dialog opened by this tap.
        Dialog before = ShadowDialog.getLatestDialog();
        ((View) row.findViewById(R.id.rl_rl).getParent()).performClick();
        // The wait skips any new dialog that lacks the open button.
        AppTest.idleUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_rp) != null);
        View open = ShadowDialog.getLatestDialog().findViewById(R.id.iv_open_rp);
        open.performClick();
        // A newly started screen marks the open request as finished.
        AppTest.idleUntil(() -> shadowOf(chat).peekNextStartedActivity() != null);
        return open;
    }

    /** user 10001 sends a red packet of amount to friend 10002 from the balance */
    private SendSingleEnvelopesActivity sendFriendPacket(String amount) {
        SendSingleEnvelopesActivity send = packetScreen(SendSingleEnvelopesActivity.class, PRIVATE, "10002");
        ((EditText) send.findViewById(R.id.et_amount)).setText(amount);
        tapSend(send);
        pay("123456");
        // The send screen finishes only once payment and sending are done.
        AppTest.idleUntil(send::isFinishing);
        return send;
    }

    /** user 10001's conversation → the plugin "红包" → its send screen */
    private <T extends Activity> T packetScreen(Class<T> screen, Conversation.ConversationType type, String target) {
        // Packets are always sent as user 10001.
        ConversationActivity chat = chat(asUser(AppTest.USER), type, target);
        // The plugin is found by its label in the extension panel.
        find(fragment(chat).getExtension(), "红包").performClick();
        Intent next = shadowOf(chat).getNextStartedActivity();
        // The test fails early if the plugin started a different send screen than the conversation
        // type calls for.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** the send button; taps less than a second apart count as one */
    private static void tapSend(Activity send) {
        // Waits out the rest of 1100 ms since the last tap. A tap 300 ms ago means waiting 800 ms;
        // an older tap gives 0 through max.
        AppTest.idleFor(Math.max(0, lastTap + 1100 - System.currentTimeMillis()));
        send.findViewById(R.id.btn_putin).performClick();
        lastTap = System.currentTimeMillis();
        // A short idle lets the work that the click posted run.
        AppTest.idleFor(50);
    }

    /** the pay dialog: confirm, then the pay password on its keyboard */
    private static void pay(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm comes first. Then each password digit is tapped on the custom keyboard, found by
        // its label.
        dialog.findViewById(R.id.btn_confirm_pay).performClick();
        View keyboard = dialog.findViewById(R.id.custom_keyboard_view);
        for (char c : password.toCharArray()) {
            find(keyboard, String.valueOf(c)).performClick();
        }
    }

    /** logs this user in and opens the main screen, which connects the IM */
    private static MainActivity asUser(String phone) {
        // Logging in first means MainActivity starts with this user's session.
        AppTest.logIn(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** opens the conversation as the friend-details and group screens do */
    private ConversationActivity chat(Activity from, Conversation.ConversationType type, String target) {
        if (type == PRIVATE) {
            // For a private chat, the target's user info goes into the cache first so the chat can
            // show the friend's name.
            RongIM.getInstance().refreshUserInfoCache(userInfo(target));
            RongIM.getInstance().startPrivateChat(from, target, "");
        } else {
            RongIM.getInstance().startGroupChat(from, target, "");
        }
        // The start calls only start an intent, and building from that intent gives the running
        // conversation.
        return Robolectric.buildActivity(ConversationActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static ConversationFragment fragment(ConversationActivity chat) {
        // The kit's fragment is looked up by its tag "conversation".
        return (ConversationFragment) chat.getSupportFragmentManager().findFragmentByTag("conversation");
    }

    private static View row(ConversationActivity chat, int i) {
        ListView list = fragment(chat).getMessageListView();
        // Row i is built from the adapter with no recycled view, so it does not depend on the list
        // being laid out.
        return list.getAdapter().getView(i, null, list);
    }

    private static View find(View v, String text) {
        // Depth-first search for the first TextView whose text matches exactly. It returns null
        // when none does, and a caller that clicks the result then throws.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
