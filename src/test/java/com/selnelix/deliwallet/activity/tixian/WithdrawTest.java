/*
 * Each test logs in as the second seeded user and opens the withdraw screen. The refusal test
 * shows that this user's balance starts at 500. Setup waits until the screen shows a bound card's
 * bank name, so the card data has loaded before any test acts. ask types an amount, taps submit
 * and types the pay password into the dialog that the tap opened. The first test changes the card
 * through the card list's activity result before it withdraws.
 */
package com.selnelix.deliwallet.activity.tixian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.StandIn;

/** Version B: withdraw to a bound bank card with the pay password; more than the balance is refused. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private Db db;
    private TiXianActivity withdraw;

    @Before
    public void open() {
        db = AppTest.server();
        AppTest.logIn(AppTest.OTHER);
        withdraw = Money.start(TiXianActivity.class, null);
        // Waiting on the shown text, not a fixed delay, keeps the tests from acting before the
        // card request has answered.
        AppTest.idleUntil(() -> "中国工商银行".equals(Money.text(withdraw, R.id.tv_shname)));
    }

    /**
     * The password is typed after the click because the dialog read here is the one that the
     * submit tap opened.
     */
    private void ask(String money) {
        Money.type(withdraw, R.id.et_tixianmoney, money);
        Money.click(withdraw, R.id.btn_baocunxiugai);
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.passwordInputView)).setText("123456");
    }

    @Test
    public void withdrawToTheChosenCard() {
        Money.click(withdraw, R.id.rl_yihangka);
        Intent choose = Money.next(withdraw);
        YiHangkaActivity cards = Money.start(YiHangkaActivity.class, choose);
        ListView lv = cards.findViewById(R.id.lv_bank);
        // Position 1 picks the second card, which the next assertion expects to end in 3344.
        lv.performItemClick(null, 1, 1);
        // The list's result is handed back by hand because each activity is built on its own here.
        shadowOf(withdraw).receiveResult(choose, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        assertEquals("尾号3344", Money.text(withdraw, R.id.tv_weihao));
        // Only log lines written after this point are checked, so the TLS assertion covers just
        // the withdraw request.
        int from = StandIn.logLines().size();
        ask("100");
        AppTest.idleUntil(withdraw::isFinishing);
        AppTest.assertSentOverTls(from, "Api/user/yzpaypwd");
        assertEquals("提现申请已提交", ShadowToast.getTextOfLatestToast());
        // 500 minus the 100 withdrawn leaves 400.
        assertEquals(400, db.byMobile(AppTest.OTHER).balance, 0.001);
    }

    @Test
    public void moreThanTheBalanceIsRefused() {
        // 600 is more than the 500 balance, so the toast appears and the balance stays at 500.
        ask("600");
        AppTest.idleUntil(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(500, db.byMobile(AppTest.OTHER).balance, 0.001);
    }
}
