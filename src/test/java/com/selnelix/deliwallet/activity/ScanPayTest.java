/*
 * Tests paying 李四's shop by scan from 张三's balance. receiveCode logs in as 李四, sets an amount and
 * decodes the QR code shown by ShoukuanErweima. scan then logs in as 张三 and hands that text to
 * SaoToPayActivity as a scan result. Payments go through the pay-password pop-up, and results are
 * read from Db balances, which start at 1000 for 张三 and 500 for 李四.
 */
package com.selnelix.deliwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.pingplusplus.android.PaymentActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.shoukuan.ShoukuanActivity;
import com.selnelix.deliwallet.activity.shoukuan.ShoukuanErweima;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import standin.Db;

/** Version B: the shop 李四 shows a code to receive money, 张三 scans it and pays from the balance. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPayTest {
    /**
     * The test server's Db, read for balances.
     */
    private Db db;

    @Before
    public void server() {
        db = AppTest.server();
    }

    /** 李四 sets the amount; the text of the QR code that his screen shows */
    private static String receiveCode(String amount) throws Exception {
        // Logging in here switches the stored user, so scan must log 张三 in again afterwards.
        AppTest.logIn(AppTest.OTHER);
        ShoukuanActivity set = Money.start(ShoukuanActivity.class, null);
        Money.type(set, R.id.et_shurumoney, amount);
        Money.click(set, R.id.btn_baocunxiugai);
        ShoukuanErweima code = Money.start(ShoukuanErweima.class, Money.next(set));
        ImageView iv = code.findViewById(R.id.iv_eriweima);
        // Waits until the QR drawable is set before reading its pixels.
        AppTest.idleUntil(() -> iv.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
    }

    private static SaoToPayActivity scan(String text) {
        AppTest.logIn(AppTest.USER);
        // The scanned text goes in the result_string extra, which is how the pay screen receives
        // it.
        return Money.start(SaoToPayActivity.class, new Intent().putExtra("result_string", text));
    }

    @Test
    public void payTheAmountOfAReceiveCode() throws Exception {
        SaoToPayActivity pay = scan(receiveCode("88"));
        // The pay screen shows the code's amount, 88, with 元.
        assertEquals("88元", Money.text(pay, R.id.tv_shiji));
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        // 88 moves across: 500 + 88 = 588 for 李四 and 1000 − 88 = 912 for 张三.
        AppTest.idleUntil(() -> db.byMobile(AppTest.OTHER).balance == 588);
        assertEquals(912, db.byMobile(AppTest.USER).balance, 0.001);
    }

    /** opens the coupon choice of the pay screen, lets choose act on it, and hands its answer back */
    private static void chooseCoupon(SaoToPayActivity pay, Consumer<YouhuiquanActivity> choose) {
        // Money.next waits for the start and keeps its intent, so the chooser's result can be
        // handed back against it.
        Money.click(pay, R.id.tv_youhuimoney);
        Intent pick = Money.next(pay);
        YouhuiquanActivity coupons = Money.start(YouhuiquanActivity.class, pick);
        choose.accept(coupons);
        shadowOf(pay).receiveResult(pick, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** picks the shop's coupon 满100减10 on the pay screen */
    private static void useTheCoupon(SaoToPayActivity pay) {
        // Waits until the pay screen shows S3, the id of 李四's shop, so the coupon list is that
        // shop's.
        AppTest.idleUntil(() -> "S3".equals(Money.text(pay, R.id.tv_shoujihao)));
        chooseCoupon(pay, coupons -> {
            ListView lv = coupons.findViewById(R.id.lv_noshiyong);
            AppTest.idleUntil(() -> lv.getAdapter() != null && AppTest.texts(lv).contains("满100减10"));
            // The chooser must not show 暂无 anywhere while the coupon is listed.
            assertFalse(AppTest.texts(coupons.getWindow().getDecorView()).contains("暂无"));
            lv.performItemClick(null, 0, 0);
        });
    }

    @Test
    public void payWithTheShopsCoupon() throws Exception {
        SaoToPayActivity pay = scan(receiveCode("100"));
        useTheCoupon(pay);
        // 100 less the 满100减10 coupon's 10 leaves 90, shown without 元 or decimals.
        assertEquals("90", Money.text(pay, R.id.tv_shiji));
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        // 590 = 500 + 90 and 910 = 1000 − 90.
        AppTest.idleUntil(() -> db.byMobile(AppTest.OTHER).balance == 590);
        assertEquals(910, db.byMobile(AppTest.USER).balance, 0.001);
    }

    @Test
    public void aDroppedCouponIsNotUsed() throws Exception {
        SaoToPayActivity pay = scan(receiveCode("100"));
        useTheCoupon(pay);
        // 不使用 drops the chosen coupon, so the full 100 is paid and 李四 reaches 600.
        chooseCoupon(pay, coupons -> Money.click(coupons, R.id.tv_noshiyong)); // 不使用
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        AppTest.idleUntil(() -> db.byMobile(AppTest.OTHER).balance == 600);
        // A new receive code offers the coupon again, so dropping it did not use it up.
        useTheCoupon(scan(receiveCode("100"))); // the coupon is still there to use
    }

    @Test
    public void alipayIsChargedTheWholeAmountInFen() throws Exception {
        SaoToPayActivity pay = scan(receiveCode("88"));
        Money.click(pay, R.id.btn_zhuanzhang);
        // false picks Alipay, which starts Ping++'s PaymentActivity with a charge.
        Money.pay(false, "123456");
        AppTest.idleUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // The charge amount is in fen, so 88 yuan becomes 8800.
        assertEquals(8800, new JSONObject(Money.next(pay).getStringExtra(PaymentActivity.EXTRA_CHARGE)).getInt("amount"));
    }

    @Test
    public void aCouponLeavesTheCentsOfTheAmount() throws Exception {
        SaoToPayActivity pay = scan(receiveCode("100.5"));
        useTheCoupon(pay);
        // The coupon takes whole yuan only: 100.5 less 10 is 90.5, with the cents kept.
        assertEquals("90.5", Money.text(pay, R.id.tv_shiji));
    }

    @Test
    public void payAShopCodeWithoutAmountMoreThanTheBalanceIsRefused() {
        AppTest.logIn(AppTest.USER);
        // A shop code without an amount, so the payer types one; 2000 is above 张三's 1000.
        String scanned = "{\"retcode\":2001,\"userid\":\"10002\",\"usermobile\":13800000002}";
        SaoToPay2Activity pay = Money.start(SaoToPay2Activity.class, new Intent().putExtra("result_string", scanned));
        Money.type(pay, R.id.shoukuan_money, "2000");
        Money.click(pay, R.id.btn_zhuanzhang);
        Money.pay(true, "123456");
        AppTest.idleUntil(() -> "余额不足".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        // The refused payment leaves 张三's balance at 1000.
        assertEquals(1000, db.byMobile(AppTest.USER).balance, 0.001);
    }
}
