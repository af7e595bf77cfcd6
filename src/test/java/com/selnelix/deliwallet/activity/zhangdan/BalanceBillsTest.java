/*
 * Before each test, the server gets a transfer of 100, recorded as -100 for USER and +100 for
 * OTHER. The cash-bill fragment is found among the bills screen's fragments. Its list is polled
 * until the expected rows load, and each row opens a detail screen whose amount and note are
 * checked. The settlements screen takes its total from the ljjs extra. The balance screen's two
 * links are checked only by the intents they start.
 */
package com.selnelix.deliwallet.activity.zhangdan;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;
import com.selnelix.deliwallet.activity.YueActivity;
import com.selnelix.deliwallet.activity.ZuorifanliActivity;
import com.selnelix.deliwallet.activity.chongzhi.ChongzhiActivity;
import com.selnelix.deliwallet.activity.dingdan.ZhangdanXQ;
import com.selnelix.deliwallet.activity.tixian.TiXianActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;

/** Version B: the balance screen, the settlements and the bills that money movements wrote. */
@RunWith(RobolectricTestRunner.class)
public class BalanceBillsTest {
    private Db db;

    @Before
    public void aTransfer() {
        db = AppTest.server();
        // 张三 paid 李四 100 earlier
        db.move(db.byMobile(AppTest.USER), 0, -100, "转账", db.byMobile(AppTest.OTHER), "付款给李四");
        db.move(db.byMobile(AppTest.OTHER), 0, 100, "转账", db.byMobile(AppTest.USER), "收到张三的付款");
    }

    /**
     * Polls until the adapter exists and holds exactly rows items, then returns the same list so
     * calls can be chained.
     */
    private static ListView loaded(ListView lv, int rows) {
        AppTest.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == rows);
        return lv;
    }

    @Test
    public void cashBillsShownTogetherAndTheirDetails() {
        AppTest.logIn(AppTest.USER);
        ZhangdanActivity bills = Money.start(ZhangdanActivity.class, null);
        ListView cash = null;
        for (Fragment f : bills.getSupportFragmentManager().getFragments()) {
            // Only the cash-bill fragment's list is kept. If none matches, cash stays null and the
            // next call throws.
            if (f instanceof XianzhangdanFragemnt) cash = f.getView().findViewById(R.id.lvpullfresh);
        }
        // the transfer, then the seeded recharge; the list fills the screen, so both rows show
        loaded(cash, 2);
        // getChildCount counts rows actually laid out, so both rows must be drawn, not only
        // present in the adapter.
        assertEquals(2, cash.getChildCount());
        // Position 0 is the transfer, so its detail shows -100 and the payer's note.
        cash.performItemClick(null, 0, 0);
        ZhangdanXQ detail = Money.start(ZhangdanXQ.class, Money.next(bills));
        assertEquals("-100", Money.text(detail, R.id.tv_jine));
        assertEquals("付款给李四", Money.text(detail, R.id.tv_beizhu));
        cash.performItemClick(null, 1, 1);
        ZhangdanXQ seeded = Money.start(ZhangdanXQ.class, Money.next(bills));
        // Position 1 is the seeded top-up of 1000.
        assertEquals("+1000", Money.text(seeded, R.id.tv_jine));
        assertEquals("支付宝充值", Money.text(seeded, R.id.tv_beizhu));
    }

    @Test
    public void settlementsListTheIncome() {
        AppTest.logIn(AppTest.OTHER);
        // ljjs carries the settled total, shown with a yuan suffix as "100元".
        ZuorifanliActivity income = Money.start(ZuorifanliActivity.class, new Intent().putExtra("ljjs", "100"));
        assertEquals("100元", Money.text(income, R.id.tv_zuorijine));
        ListView lv = loaded(income.findViewById(R.id.lvpullfresh), 1);
        // The one income row is built straight from the adapter and shows the +100 that OTHER
        // received.
        assertEquals("+100", ((android.widget.TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_qian)).getText().toString());
    }

    @Test
    public void balanceLeadsToRechargeAndWithdraw() {
        AppTest.logIn(AppTest.USER);
        // frozen_money "0" makes the unavailable-balance line end in 0.
        YueActivity yue = Money.start(YueActivity.class, new Intent().putExtra("frozen_money", "0"));
        assertEquals("不可用余额(元)0", Money.text(yue, R.id.tv_bukeyong));
        Money.click(yue, R.id.tv_chongzhi);
        // Each link is checked only by the component of the intent it starts; the target screens
        // are not built.
        assertEquals(ChongzhiActivity.class.getName(), Money.next(yue).getComponent().getClassName());
        Money.click(yue, R.id.tv_tixian);
        assertEquals(TiXianActivity.class.getName(), Money.next(yue).getComponent().getClassName());
    }
}
