/*
 * Tests transfers in which USER pays. From the transfer home an account is looked up by the text
 * typed, its pay screen takes an amount, and Money.pay is called with the pay password. Balances
 * are read back afterwards; they start at 1000 for USER and 500 for OTHER, so moving N shows as
 * 1000−N and 500+N. Each failure is checked by its toast, plus an unchanged balance where money
 * was at stake. The friend transfer first inserts the friend into the local database behind the
 * friends list.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.Money;
import com.pingplusplus.android.PaymentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** Version B: transfer to an account or a friend, paid from the balance with the pay password. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    private Db db;

    @Before
    public void logIn() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /** 转账 → 转到得利宝账号 → the account's transfer screen */
    private DelibaoZhuanZhang toAccount(String account) {
        // Each screen is built from the intent the previous one started, following the path a user
        // would tap.
        ZhuanzhangActivity home = Money.start(ZhuanzhangActivity.class, null);
        Money.click(home, R.id.rl_zzzhifubao);
        Delibaozhanghu find = Money.start(Delibaozhanghu.class, Money.next(home));
        Money.type(find, R.id.edit_zzzh, account);
        Money.click(find, R.id.btn_xiayibu);
        return Money.start(DelibaoZhuanZhang.class, Money.next(find));
    }

    @Test
    public void transferToAnAccountMovesTheMoney() {
        DelibaoZhuanZhang pay = toAccount("lisi01");
        // The name line shows the account followed by (保密).
        assertEquals("lisi01(保密)", Money.text(pay, R.id.tv_nicheng));
        Money.type(pay, R.id.et_money, "100");
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        assertEquals(MainActivity.class.getName(), Money.next(pay).getComponent().getClassName());
        // 1000 − 100 = 900 for USER and 500 + 100 = 600 for OTHER.
        assertEquals(900, db.byMobile(AppTest.USER).balance, 0.001);
        assertEquals(600, db.byMobile(AppTest.OTHER).balance, 0.001);
    }

    @Test
    public void aCancelledAlipayTransferCanBePaidAgain() {
        DelibaoZhuanZhang pay = toAccount("lisi01");
        Money.type(pay, R.id.et_money, "100");
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(false, "123456");
        // With false passed to pay, the next intent is a payment screen, not a balance deduction.
        Intent alipay = Money.next(pay);
        // PaymentActivity is built without acting on it. Its result intent is handed back as the
        // outcome, which the test treats as a cancellation.
        Activity cancelled = Robolectric.buildActivity(PaymentActivity.class, alipay).setup().get();
        shadowOf(pay).receiveResult(alipay, Activity.RESULT_OK, shadowOf(cancelled).getResultIntent());
        Money.click(pay, R.id.btn_zhuanzhang);
        // After the cancelled try, tapping transfer again must reopen the pay popup.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        Money.pay(true, "123456");
        // The test polls because the balance payment completes asynchronously. 900 shows that only
        // one 100 was taken and the cancelled try took nothing.
        AppTest.idleUntil(() -> db.byMobile(AppTest.USER).balance == 900);
    }

    @Test
    public void wrongPayPasswordIsRefused() {
        // OTHER's phone number also serves as the account to look up.
        DelibaoZhuanZhang pay = toAccount(AppTest.OTHER);
        Money.type(pay, R.id.et_money, "100");
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "111111");
        AppTest.idleUntil(() -> "支付密码错误，请重新输入".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // 111111 is not the pay password, so nothing moves and USER keeps 1000.
        assertEquals(1000, db.byMobile(AppTest.USER).balance, 0.001);
    }

    @Test
    public void unknownAccountIsRefused() {
        ZhuanzhangActivity home = Money.start(ZhuanzhangActivity.class, null);
        // This takes the merchant route, where "nobody" matches no account.
        Money.click(home, R.id.rl_zzzhifushanghu);
        Delibaoshanghu find = Money.start(Delibaoshanghu.class, Money.next(home));
        Money.type(find, R.id.edit_zzzh, "nobody");
        Money.click(find, R.id.btn_xiayibu);
        AppTest.idleUntil(() -> "该账号不存在".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void transferToAFriend() {
        // the friends list as the friends tab keeps it
        FriendBean f = new FriendBean();
        f.setId("1");
        f.setFuid("10002");
        f.setUserName("lisi01");
        f.setNickName("李四");
        f.setRemark("老李");
        // The friend must be stored before the friends screen is built, or its list has no row to
        // tap.
        MyApplication.getDaoInstant().getFriendBeanDao().insert(f);
        ZhuanzhangActivity home = Money.start(ZhuanzhangActivity.class, null);
        Money.click(home, R.id.rl_zzwofriends);
        DelibaoFriends friends = Money.start(DelibaoFriends.class, Money.next(home));
        android.widget.ListView lv = friends.findViewById(R.id.lv_friends);
        // Position 0 is the single friend inserted above.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        DelibaoFriendsZhuanZhang pay = Money.start(DelibaoFriendsZhuanZhang.class, Money.next(friends));
        // The remark takes the nickname's place in both parts of the line.
        assertEquals("老李(老李)", Money.text(pay, R.id.tv_nicheng));
        Money.type(pay, R.id.et_money, "50");
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        // 500 + 50 = 550 for OTHER, and 1000 − 50 = 950 for USER.
        AppTest.idleUntil(() -> db.byMobile(AppTest.OTHER).balance == 550);
        assertEquals(950, db.byMobile(AppTest.USER).balance, 0.001);
    }
}
