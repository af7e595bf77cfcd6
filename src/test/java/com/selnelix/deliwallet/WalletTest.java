/*
 * Walks the logged-in user's wallet screens and checks what they show and what the Db records: the
 * three account totals, moving balance to shopping money, the bill list with its month filter,
 * buying a cash appreciation product and a phone top-up. Screens are opened with start(), either
 * by class or from the intent the previous screen launched. Pay dialogs are found by their
 * fragment tag with dialog() and answered with typePassword(). shown() waits until a text view has
 * been filled, because the screens load their figures after setup. The asserts show the user
 * starting with 1000 balance, 50 shopping money and 200 appreciation.
 */
package com.selnelix.deliwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.setup.BillActivity;
import com.selnelix.deliwallet.Activity.setup.FinanCialActivity;
import com.selnelix.deliwallet.Activity.setup.prepaidrefill.PrepaidRefillActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.BalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.ShoppingBalanceActivity;
import com.selnelix.deliwallet.Activity.setup.tlementcentent.SilverBalanceActivity;
import com.selnelix.deliwallet.view.CustomKeyboardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import standin.Db;
import standin.User;

/** Balances, moving balance to shopping money, bills, appreciation products, phone top-up. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    private Db db;
    /**
     * The Db record for AppTest.USER; the asserts read its balance and shopBalance fields.
     */
    private User me;

    @Before
    public void logIn() throws Exception {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        me = db.byMobile(AppTest.USER);
    }

    @Test
    public void balancesShowTheThreeAccounts() {
        assertEquals("¥1000.00", shown(start(BalanceActivity.class, null), R.id.tv_userbalance));
        assertEquals("¥50.00", shown(start(ShoppingBalanceActivity.class, null), R.id.tv_shoppingbalance));
        assertEquals("¥200.00", shown(start(SilverBalanceActivity.class, null), R.id.tv_appreciationamount));
    }

    @Test
    public void balanceMovesToShoppingMoney() {
        Activity turnout = openTurnout("100");
        typePassword(turnout, "turnoutFragment", AppTest.PASSWORD);
        // The screen finishing marks success: 100 moves from the 1000 balance to the 50 of
        // shopping money.
        AppTest.idleUntil(turnout::isFinishing);
        assertEquals(900, me.balance, 0.001);
        assertEquals(150, me.shopBalance, 0.001);
        // The check reads the bill before the last one in db.bills.
        assertEquals("转出到购物金", db.bills.get(db.bills.size() - 2).optiontype);
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        Activity turnout = openTurnout("100");
        typePassword(turnout, "turnoutFragment", "654321");
        AppTest.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong password leaves the screen open and both amounts unchanged.
        assertFalse(turnout.isFinishing());
        assertEquals(1000, me.balance, 0.001);
        assertEquals(50, me.shopBalance, 0.001);
    }

    @Test
    public void billsListAndDetail() {
        FragmentActivity bills = (FragmentActivity) start(BillActivity.class, null);
        // The first fragment of the bill screen holds the cash bill list and the month picker.
        View cash = bills.getSupportFragmentManager().getFragments().get(0).getView();
        RecyclerView list = (RecyclerView) cash.findViewById(R.id.my_recycler_view);
        // The only bill expected is the 1000 top-up.
        AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the list measures freely before the
        // layout at 480 by 800 creates its rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertTrue(AppTest.texts(list.getChildAt(0)).contains("+1000.00"));
        list.getChildAt(0).performClick();
        // A null class makes start() build whatever screen the row click launched.
        Activity detail = start(null, shadowOf(bills).getNextStartedActivity());
        assertEquals("¥+1000.00", shown(detail, R.id.tv_amountcollected));
        assertEquals("充值", text(detail, R.id.tv_transferstatement));

        // the month picker: the same month a year ago has no bills
        cash.findViewById(R.id.img_timechoice).performClick();
        AlertDialog picker = (AlertDialog) dialog(bills, "year_month");
        // The first NumberPicker found in the dialog is taken as the year; stepping it back one
        // year selects a month with no bills.
        NumberPicker year = firstPicker(picker.getWindow().getDecorView());
        year.setValue(year.getValue() - 1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTest.idleUntil(() -> cash.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);
        // The date label must start with the chosen year, showing the list was reloaded for it.
        assertTrue(((TextView) cash.findViewById(R.id.tv_date)).getText().toString().startsWith(String.valueOf(year.getValue())));
    }

    @Test
    public void buyingAnAppreciationProductLowersTheBalanceAndShowsItHeld() {
        Activity buy = buyCashProduct("300");
        AppTest.idleUntil(buy::isFinishing);
        // Paying 300 from 1000 leaves 700.
        assertEquals(700, me.balance, 0.001);
        Activity financial = start(FinanCialActivity.class, null);
        financial.findViewById(R.id.ll_cashfinancing).performClick();
        FragmentActivity held = (FragmentActivity) start(null, shadowOf(financial).getNextStartedActivity());
        // The held-products screen must then show 300.00 and one product row.
        assertEquals("300.00", shown(held, R.id.tv_appreciationamount));
        RecyclerView list = (RecyclerView) held.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void anAmountTypedWithZeroCentsIsBought() {
        // An amount typed as 300.00 must be bought the same as 300.
        Activity buy = buyCashProduct("300.00");
        AppTest.idleUntil(buy::isFinishing);
        assertEquals(700, me.balance, 0.001);
    }

    @Test
    public void productAboveTheBalanceIsRefused() {
        // 2000 is more than the 1000 balance, so the purchase is refused and the screen stays
        // open.
        Activity buy = buyCashProduct("2000");
        AppTest.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
        assertEquals(1000, me.balance, 0.001);
    }

    @Test
    public void phoneTopUpFromTheBalanceShowsInTheRecords() {
        Activity refill = start(PrepaidRefillActivity.class, null);
        ((EditText) refill.findViewById(R.id.et_phone)).setText("13800000009");
        // The operator label is filled in from the typed number, so shown() waits for it.
        assertEquals("中国移动", shown(refill, R.id.tv_phonetype));
        refill.findViewById(R.id.four_rb).performClick();
        refill.findViewById(R.id.btn_nextstep).performClick();
        Dialog pay = dialog(refill, "phonePayFragment");
        // The fourth option is priced at ¥600, so the balance goes from 1000 to 400.
        assertEquals("¥600", ((TextView) pay.findViewById(R.id.tv_textmoney)).getText().toString());
        pay.findViewById(R.id.btn_confirm_pay).performClick();
        // After confirming, the password keyboard is found through the same phonePayFragment tag.
        typePassword(refill, "phonePayFragment", AppTest.PASSWORD);
        AppTest.idleUntil(refill::isFinishing);
        assertEquals(400, me.balance, 0.001);

        // The header's right button opens the top-up records.
        refill.findViewById(R.id.iv_header_right).performClick();
        Activity records = start(null, shadowOf(refill).getNextStartedActivity());
        RecyclerView list = (RecyclerView) records.findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Activity detail = start(null, shadowOf(records).getNextStartedActivity());
        assertEquals("13800000009", text(detail, R.id.tv_phonenumber));
        // The record is shown as not completed, with 5 periods still listed.
        assertEquals("未完成", text(detail, R.id.tv_completion));
        assertEquals("5期", text(detail, R.id.tv_surplusnumber));
    }

    /** 余额 → 转出: the amount typed, the pay dialog open */
    private Activity openTurnout(String amount) {
        Activity balance = start(BalanceActivity.class, null);
        balance.findViewById(R.id.btn_turnout).performClick();
        Activity turnout = start(null, shadowOf(balance).getNextStartedActivity());
        ((EditText) turnout.findViewById(R.id.et_inputmoney)).setText(amount);
        // The click only opens the pay dialog; the caller types the password into it.
        turnout.findViewById(R.id.btn_confirmationtransfer).performClick();
        return turnout;
    }

    /** 增值 → 现金增值 → 买入: the amount typed and paid with the right password */
    private Activity buyCashProduct(String amount) {
        Activity financial = start(FinanCialActivity.class, null);
        financial.findViewById(R.id.ll_cashfinancing).performClick();
        Activity products = start(null, shadowOf(financial).getNextStartedActivity());
        products.findViewById(R.id.btn_buymore).performClick();
        Activity buy = start(null, shadowOf(products).getNextStartedActivity());
        ((EditText) buy.findViewById(R.id.et_inputmoney)).setText(amount);
        buy.findViewById(R.id.btn_transferimmediately).performClick();
        // The right password is always typed, so a refusal can only come from the amount.
        typePassword(buy, "paylockFragment", AppTest.PASSWORD);
        return buy;
    }

    private static Activity start(Class<? extends Activity> c, Intent intent) {
        if (c == null) {
            try {
                // A missing class fails the test as an AssertionError instead of a checked
                // exception.
                c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Dialog dialog(Activity a, String tag) {
        // Showing a DialogFragment goes through a fragment transaction that is not done right
        // after the click, so the wait polls for the tag first.
        AppTest.idleUntil(() -> ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag) != null);
        return ((DialogFragment) ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    /**
     * Depth-first search in child order; returns the first NumberPicker found, or null if there is
     * none.
     */
    private static NumberPicker firstPicker(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = firstPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** presses the digits on the pay dialog's keyboard */
    private static void typePassword(Activity a, String tag, String password) {
        // Keys are found by their label rather than their position, so the keyboard layout does
        // not matter; every key whose text equals the digit is clicked.
        CustomKeyboardView keyboard = (CustomKeyboardView) dialog(a, tag).findViewById(R.id.custom_keyboard_view);
        for (char d : password.toCharArray()) {
            for (int i = 0; i < keyboard.getChildCount(); i++) {
                ViewGroup row = (ViewGroup) keyboard.getChildAt(i);
                for (int j = 0; j < row.getChildCount(); j++) {
                    Button key = (Button) row.getChildAt(j);
                    if (key.getText().toString().equals(String.valueOf(d))) key.performClick();
                }
            }
        }
    }

    /** the text of a view once the server's answer has filled it in */
    private static String shown(Activity a, int id) {
        // An empty text means the answer has not arrived yet, so a view that stays empty keeps the
        // wait going.
        AppTest.idleUntil(() -> !text(a, id).isEmpty());
        return text(a, id);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
