/*
 * Creates recharges and a member upgrade that are paid through Ping++ and left unpaid, then works
 * with them in the 我的订单 order list. alipay starts Ping++'s PaymentActivity from the intent the
 * screen launched, hands its result back to that screen and returns the charged amount. orders
 * opens a new order screen and returns the list of the tab at index 2, the tab whose fragment
 * matches the class passed in. tab switches pages and finds the list of the matching fragment, and
 * loaded waits until a list has exactly one row. The assertions expect the balance to move only
 * when an order is paid from it.
 */
package com.selnelix.deliwallet.activity.dingdan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.pingplusplus.android.PaymentActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;
import com.selnelix.deliwallet.activity.chongzhi.ChongzhiActivity;
import com.selnelix.deliwallet.activity.huiyuan.HuiyuanshengjiActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** Version B: a recharge or upgrade paid with Alipay (Ping++, unpaid) stays an open order, which is paid from the balance or cancelled. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    private Db db;

    @Before
    public void logIn() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /** Ping++ opens its pay screen; it hands back its answer (unpaid) to the screen that asked; the amount charged, in fen */
    private static double alipay(Activity a) throws Exception {
        Intent pay = Money.next(a);
        Activity p = Robolectric.buildActivity(PaymentActivity.class, pay).setup().get();
        shadowOf(a).receiveResult(pay, Activity.RESULT_OK, shadowOf(p).getResultIntent());
        // The amount comes from the charge JSON and is in fen, so a 300 recharge gives 30000.
        return new JSONObject(pay.getStringExtra(PaymentActivity.EXTRA_CHARGE)).getDouble("amount");
    }

    /** 我的订单, the tab with that fragment: its list */
    private static ListView orders(Class<? extends Fragment> tab) {
        // Index 2 is switched to first; the fragment class then chooses which loaded fragment's
        // list is returned.
        return tab(Money.start(Wodedingdan.class, null), 2, tab);
    }

    /** goes to tab i of 我的订单; the list of the tab with that fragment */
    private static ListView tab(Wodedingdan screen, int i, Class<? extends Fragment> tab) {
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.vp_tab)).setCurrentItem(i, false);
        // The 100 ms idle gives the pager time to create the page before the fragments are
        // searched.
        AppTest.idleFor(100);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // The first fragment of the matching class wins; its view must already exist, or
            // getView returns null.
            if (tab.isInstance(f)) return (ListView) f.getView().findViewById(R.id.lvpullfresh);
        }
        throw new AssertionError("no tab " + tab);
    }

    private static ListView loaded(ListView lv) {
        // Waits for exactly one row, so a list that still shows a stale or second order keeps the
        // wait going.
        AppTest.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        return lv;
    }

    @Test
    public void unpaidRechargesAreListedAndOneCanBeCancelled() throws Exception {
        for (String amount : new String[] {"300", "200"}) {
            ChongzhiActivity recharge = Money.start(ChongzhiActivity.class, null);
            Money.type(recharge, R.id.et_chongzhi, amount);
            Money.click(recharge, R.id.btn_chongzhi);
            Money.pay(false, "123456");
            // Each recharge must request the typed amount times 100, for example 200 gives 20000
            // fen, and end with the cancel dialog.
            assertEquals(Integer.parseInt(amount) * 100, alipay(recharge), 0); // in fen
            assertEquals("支付取消", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // Neither unpaid recharge changes the balance, which stays at 1000.
        assertEquals(1000, db.byMobile(AppTest.USER).balance, 0.001);

        ListView open = orders(WeiwanchengFragment.class);
        AppTest.idleUntil(() -> open.getAdapter() != null && open.getAdapter().getCount() == 2);
        // getChildCount counts only the rows that are laid out, so this checks that both rows are
        // visible, not just present in the adapter.
        assertEquals(2, open.getChildCount()); // the list fills the screen, so both rows show
        // Row 0 turns out to be the 200 recharge, the later of the two, as the closed detail later
        // shows 200.00.
        open.performItemClick(null, 0, 0);
        XQWeriwanchengActivity detail = Money.start(XQWeriwanchengActivity.class, Money.next((Activity) open.getContext()));
        assertEquals("余额充值", Money.text(detail, R.id.tv_zhifufangshi));
        Money.click(detail, R.id.btn_quxiaodingdan);
        AppTest.idleUntil(detail::isFinishing);
        // After the cancellation the closed tab must hold exactly that one order.
        ListView closed = loaded(orders(yiguanbiFragment.class));
        closed.performItemClick(null, 0, 0);
        XQYiguanbiActivity shown = Money.start(XQYiguanbiActivity.class, Money.next((Activity) closed.getContext()));
        assertEquals("200.00", Money.text(shown, R.id.tv_jinge));
        Wodedingdan screen = (Wodedingdan) closed.getContext();
        tab(screen, 0, YiwanchengFragment.class);
        // Moving to tab 0 and back to 2 checks that the closed list loads its single row again.
        loaded(tab(screen, 2, yiguanbiFragment.class)); // its list again, after the far tab
    }

    @Test
    public void unpaidUpgradeIsPaidFromTheBalance() throws Exception {
        HuiyuanshengjiActivity up = Money.start(HuiyuanshengjiActivity.class, null);
        ((RadioGroup) up.findViewById(R.id.rg_huiyuan)).check(R.id.rb_1);
        ((CheckBox) up.findViewById(R.id.ck_jizhu)).setChecked(true);
        Money.click(up, R.id.btn_shezhiwancheng);
        Money.pay(false, "123456");
        alipay(up);
        // The unpaid upgrade leaves the level at 普通.
        assertEquals("普通", db.byMobile(AppTest.USER).level);

        ListView open = loaded(orders(WeiwanchengFragment.class));
        open.performItemClick(null, 0, 0);
        XQWeriwanchengActivity detail = Money.start(XQWeriwanchengActivity.class, Money.next((Activity) open.getContext()));
        Money.click(detail, R.id.btn_jixuzhifu);
        // Paying from the balance must finish the detail screen, show the success toast and set
        // the level to VIP.
        Money.pay(true, "123456");
        AppTest.idleUntil(detail::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("VIP", db.byMobile(AppTest.USER).level);
        // The starting balance of 1000 drops to 900, so this upgrade takes 100 from the balance.
        assertEquals(900, db.byMobile(AppTest.USER).balance, 0.001);
        Wodedingdan screen = Money.start(Wodedingdan.class, null);
        loaded(tab(screen, 0, YiwanchengFragment.class));
        tab(screen, 2, yiguanbiFragment.class);
        // The completed tab must show the paid order again after a move to tab 2 and back.
        loaded(tab(screen, 0, YiwanchengFragment.class)); // the completed order again, after the far tab
    }
}
