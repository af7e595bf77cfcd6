package com.selnelix.deliwallet.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Db;

/** Job 2 (version B): scan a receive code (with its amount) or a shop code (type the amount) and pay from the balance. */
@RunWith(RobolectricTestRunner.class)
public class ScanPayTest {

    @Test
    public void payTheAmountOfAReceiveCode() {
        Db db = AppTest.server();
        // what the receiver's code (ShoukuanErweima) holds
        String scanned = "{\"retcode\":2000,\"userid\":\"10002\",\"usermobile\":13800000002,\"money\":88}";
        AppTest.logIn(AppTest.USER);
        SaoToPayActivity pay = Money.start(SaoToPayActivity.class, new Intent().putExtra("result_string", scanned));
        assertEquals("88元", Money.text(pay, R.id.tv_shiji));
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        AppTest.idleUntil(() -> db.byMobile(AppTest.OTHER).balance == 588);
        assertEquals(912, db.byMobile(AppTest.USER).balance, 0.001);
    }

    @Test
    public void payAShopCodeWithoutAmountMoreThanTheBalanceIsRefused() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        String scanned = "{\"retcode\":2001,\"userid\":\"10002\",\"usermobile\":13800000002}";
        SaoToPay2Activity pay = Money.start(SaoToPay2Activity.class, new Intent().putExtra("result_string", scanned));
        Money.type(pay, R.id.shoukuan_money, "2000");
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        AppTest.idleUntil(() -> "余额不足".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        assertEquals(1000, db.byMobile(AppTest.USER).balance, 0.001);
    }
}
