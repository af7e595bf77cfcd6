/*
 * Runs the money screens against the server data. A recharge and a member upgrade each end on a
 * 支付取消 toast and change nothing in the server. Added Alipay accounts and bank cards appear after
 * their list reloads. Withdrawals lower the balance and write a bill, and too large an amount, a
 * wrong pay password or an unknown card is refused. Lists reload by pausing and resuming their
 * controller, and the test then waits for a new adapter. A withdrawal opens its screen through
 * openAlipayWithdrawal or openBankWithdrawal. It then calls withdraw, which types the amount and
 * presses the pay password keys in the named dialog fragment. The balances these tests assume are
 * 1000 for USER and 500 for OTHER.
 */
package com.selnelix.deliwallet.Activity.setup.tlementcentent;

import static com.selnelix.deliwallet.AppTest.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selnelix.deliwallet.Activity.setup.MemberUpgradeActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import standin.Bill;
import standin.Db;
import standin.User;

/** Recharge, Alipay accounts, withdrawals, bank cards and member upgrade, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MoneyOutTest {

    @Test
    public void rechargeIsLeftUnpaidAndTheBalanceStays() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        RechargeActivity a = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        type(a, R.id.et_inputmoney, "100");
        a.findViewById(R.id.btn_label_ok).performClick();
        // After the cancel toast, USER's balance in the server is still 1000 and the screen stays
        // open.
        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1000, db.byMobile(AppTest.USER).balance, 0);
        assertFalse(a.isFinishing());
    }

    @Test
    public void anAddedAlipayAccountIsListed() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        WithdrawalsmodeActivity mode = Robolectric.buildActivity(WithdrawalsmodeActivity.class).setup().get();
        mode.findViewById(R.id.ll_ailpay).performClick();
        // ll_ailpay starts AlipayListActivity; it is built through a controller so the list can be
        // reloaded.
        ActivityController<AlipayListActivity> c = Robolectric.buildActivity(AlipayListActivity.class, next(mode)).setup();
        AlipayListActivity list = c.get();
        // With no account yet, the list shows the 暂无数据 toast.
        idleUntil(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        list.findViewById(R.id.iv_header_right).performClick();
        AddAlipayActivity add = Robolectric.buildActivity(AddAlipayActivity.class, next(list)).setup().get();
        type(add, R.id.et_inputalipay, "zhangsan@example.com");
        type(add, R.id.et_nikename, "张三");
        add.findViewById(R.id.btn_label_ok).performClick();
        idleUntil(add::isFinishing);
        // Reloads after the add screen has finished; the account number appears once the new data
        // arrives.
        c.pause().resume();
        TextView number = (TextView) list.findViewById(R.id.tv_alipaynumber);
        idleUntil(() -> number.getText().toString().equals("zhangsan@example.com"));
    }

    @Test
    public void withdrawToAlipayTakesTheBalanceAndWritesABill() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.OTHER);
        WithdrawalsActivity w = openAlipayWithdrawal();
        // OTHER's Alipay row fills the account field with 13800000002.
        assertEquals("13800000002", ((TextView) w.findViewById(R.id.et_paynumber)).getText().toString());
        // Withdrawing 300 from 500 leaves 200, and the newest bill is OTHER's, for -300.
        withdraw(w, "300", "123456", "withdrawalsFragment");
        idleUntil(w::isFinishing);
        User u = db.byMobile(AppTest.OTHER);
        assertEquals(200, u.balance, 0);
        // The last entry in db.bills is the bill this withdrawal wrote.
        Bill bill = db.bills.get(db.bills.size() - 1);
        assertEquals(u.uid, bill.uid);
        assertEquals(-300, bill.amount, 0);
    }

    @Test
    public void withdrawingMoreThanTheBalanceIsRefused() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.OTHER);
        WithdrawalsActivity w = openAlipayWithdrawal();
        // 600 is more than OTHER's 500, so it is refused with 余额不足 and the balance stays the same.
        withdraw(w, "600", "123456", "withdrawalsFragment");
        idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, db.byMobile(AppTest.OTHER).balance, 0);
        assertFalse(w.isFinishing());
    }

    @Test
    public void withdrawToABankCard() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.OTHER);
        WithdrawalsBankActivity w = openBankWithdrawal();
        // OTHER's first card row fills the field with its card number.
        assertEquals("6222020200112233445", ((TextView) w.findViewById(R.id.et_paynumber)).getText().toString());
        // Withdrawing 100 from 500 leaves 400.
        withdraw(w, "100", "123456", "WithdrawalsBankFragment");
        idleUntil(w::isFinishing);
        assertEquals(400, db.byMobile(AppTest.OTHER).balance, 0);
    }

    @Test
    public void aWrongPayPasswordIsRefused() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.OTHER);
        WithdrawalsBankActivity w = openBankWithdrawal();
        // 654321 is not OTHER's pay password; 123456 succeeds in the tests above.
        withdraw(w, "100", "654321", "WithdrawalsBankFragment");
        idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, db.byMobile(AppTest.OTHER).balance, 0);
        // The bill count still equals the seeded walletBill rows, so no bill was written.
        assertEquals(db.seed("walletBill").size(), db.bills.size());
    }

    @Test
    public void anAddedBankCardIsListed() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        db.byMobile(AppTest.USER).realName = "张三"; // as after the real-name check
        ActivityController<BankcardActivity> c = Robolectric.buildActivity(BankcardActivity.class).setup();
        BankcardActivity cards = c.get();
        SwipeMenuListView listview = (SwipeMenuListView) cards.findViewById(R.id.listview);
        // A non-null adapter means the first card list has loaded.
        idleUntil(() -> listview.getAdapter() != null);
        cards.findViewById(R.id.iv_header_right).performClick();
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class, next(cards)).setup().get();
        TextView name = (TextView) add.findViewById(R.id.et_inputname);
        // The holder name is filled from the server's realName, set above.
        idleUntil(() -> name.getText().toString().equals("张三"));
        enterCard(add, "6222020200998877665");
        TextView bank = (TextView) add.findViewById(R.id.tv_bankname);
        // Leaving the field after 6222020200998877665 looks up 中国工商银行.
        idleUntil(() -> bank.getText().toString().equals("中国工商银行"));
        type(add, R.id.et_inputidnumber, "330102199001011234");
        type(add, R.id.et_inputphone, "13800000001");
        add.findViewById(R.id.btn_ok).performClick();
        idleUntil(add::isFinishing);
        // Kept so that the wait after the reload can tell the new adapter from the old one; USER
        // then has exactly one card.
        ListAdapter before = listview.getAdapter();
        c.pause().resume();
        idleUntil(() -> listview.getAdapter() != before && listview.getAdapter().getCount() == 1);
    }

    @Test
    public void aCardOfNoKnownBankIsRefused() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        db.byMobile(AppTest.USER).realName = "张三";
        AddBankcardActivity add = Robolectric.buildActivity(AddBankcardActivity.class).setup().get();
        TextView name = (TextView) add.findViewById(R.id.et_inputname);
        // Started directly, with no intent; the test waits for any name before entering the card.
        idleUntil(() -> name.getText().length() > 0);
        enterCard(add, "1234567890123456");
        // 1234567890123456 gives 银行卡号有误 when the field is left. btn_ok then refuses at once with
        // 银行卡有误, with no idling.
        idleUntil(() -> "银行卡号有误".equals(ShadowToast.getTextOfLatestToast()));
        add.findViewById(R.id.btn_ok).performClick();
        assertEquals("银行卡有误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSwipedCardIsDeleted() {
        AppTest.server();
        AppTest.logIn(AppTest.OTHER);
        ActivityController<BankcardActivity> c = Robolectric.buildActivity(BankcardActivity.class).setup();
        SwipeMenuListView listview = (SwipeMenuListView) c.get().findViewById(R.id.listview);
        // OTHER starts with two cards.
        idleUntil(() -> listview.getAdapter() != null && listview.getAdapter().getCount() == 2);
        for (int left = 1; left >= 0; left--) { // the first row, the second time the only card
            swipeAndDelete(listview);
            idleUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
            ListAdapter before = listview.getAdapter();
            c.pause().resume();
            // left is copied into an effectively final local for the lambda; one card remains
            // after the first deletion and none after the second.
            int cards = left;
            idleUntil(() -> listview.getAdapter() != before && listview.getAdapter().getCount() == cards);
        }
    }

    /** swipes the first row to the left as a finger would, then taps the 删除 that shows */
    private static void swipeAndDelete(SwipeMenuListView listview) {
        // Uses the middle of the first row. The touch goes down 10px from the right edge and comes
        // up 10px from the left edge 100 ms later, which swipes the row to the left.
        float y = listview.getChildAt(0).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        listview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, listview.getWidth() - 10, y, 0));
        listview.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, y, 0));
        idleUntil(() -> true);
        // The swiped row's second child holds the menu, and its first child is the 删除 item.
        ViewGroup menu = (ViewGroup) ((ViewGroup) listview.getChildAt(0)).getChildAt(1);
        assertEquals("the 删除 menu shows", View.VISIBLE, menu.getVisibility());
        // Clears earlier toasts so that the caller's wait for 删除成功 sees this deletion's toast.
        ShadowToast.reset();
        menu.getChildAt(0).performClick();
    }

    @Test
    public void memberUpgradeIsLeftUnpaid() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        MemberUpgradeActivity a = Robolectric.buildActivity(MemberUpgradeActivity.class).setup().get();
        // rb_2 is the level that the pay dialog names 升级为钻石.
        a.findViewById(R.id.rb_2).performClick();
        a.findViewById(R.id.ck_checkbox).performClick();
        a.findViewById(R.id.btn_determine).performClick();
        Dialog pay = dialog(a, "VipupgradePayFragment");
        assertEquals("升级为钻石", ((TextView) pay.findViewById(R.id.tv_levlen)).getText().toString());
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        idleUntil(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel, the server still has USER's level as 普通.
        assertEquals("普通", db.byMobile(AppTest.USER).level);
    }

    private static WithdrawalsActivity openAlipayWithdrawal() {
        AlipayListActivity list = Robolectric.buildActivity(AlipayListActivity.class).setup().get();
        View row = list.findViewById(R.id.ll_alipay);
        // The Alipay row stays hidden until the account loads; clicking it starts
        // WithdrawalsActivity.
        idleUntil(() -> row.getVisibility() == View.VISIBLE);
        row.performClick();
        return Robolectric.buildActivity(WithdrawalsActivity.class, next(list)).setup().get();
    }

    private static WithdrawalsBankActivity openBankWithdrawal() {
        AlipayBankListActivity list = Robolectric.buildActivity(AlipayBankListActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        idleUntil(() -> rv.getAdapter() != null);
        // Measuring and laying out the list at 480x800 creates its row views, so getChildAt(0) has
        // a row to click.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        rv.getChildAt(0).performClick();
        return Robolectric.buildActivity(WithdrawalsBankActivity.class, next(list)).setup().get();
    }

    /** types the card number and leaves the field, which looks the bank up */
    private static void enterCard(Activity a, String number) {
        // The card field gets focus before its text is set, so moving the focus to
        // et_inputidnumber afterwards is a real loss of focus.
        EditText card = (EditText) a.findViewById(R.id.et_inputbankcard);
        card.requestFocus();
        card.setText(number);
        a.findViewById(R.id.et_inputidnumber).requestFocus();
    }

    /** amount and confirm on a withdrawal screen, then the pay password on its keyboard */
    private static void withdraw(FragmentActivity a, String amount, String password, String tag) {
        // The dialog is found by the caller's tag, which differs per screen. Each password
        // character is pressed on the key whose text is that digit, and a missing key throws a
        // NullPointerException.
        type(a, R.id.et_inputmoney, amount);
        a.findViewById(R.id.btn_label_ok).performClick();
        ViewGroup keyboard = (ViewGroup) dialog(a, tag).findViewById(R.id.custom_keyboard_view);
        for (char digit : password.toCharArray()) key(keyboard, String.valueOf(digit)).performClick();
    }

    private static Dialog dialog(FragmentActivity a, String tag) {
        // Waits until the fragment has been added, then returns its Dialog.
        idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Searches depth-first for the first Button whose text equals text. A group that holds the
     * match is searched twice, once to test and once to return. Returns null if there is no match.
     */
    private static Button key(ViewGroup g, String text) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View v = g.getChildAt(i);
            if (v instanceof Button && ((Button) v).getText().toString().equals(text)) return (Button) v;
            if (v instanceof ViewGroup && key((ViewGroup) v, text) != null) return key((ViewGroup) v, text);
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static Intent next(Activity a) {
        // Takes the next started intent off the queue; returns null if nothing was started.
        return shadowOf(a).getNextStartedActivity();
    }
}
