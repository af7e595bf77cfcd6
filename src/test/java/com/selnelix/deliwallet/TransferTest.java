/*
 * Moves money from the logged-in user to the other seeded user through the transfer screens, then
 * checks balances and bills in the Db returned by AppTest.server(). Before each test, logIn()
 * keeps that Db and the two User objects whose balance fields the asserts read. Screens are
 * chained with start(), which waits until one screen launches the next and builds that next screen
 * from the launch intent. pay() and clickRow() do the typing and list clicks. The asserts show the
 * users starting at 1000 and 500, so a transfer of 100 leaves 900 and 600.
 */
package com.selnelix.deliwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.zxing.integration.android.IntentIntegrator;
import com.selnelix.deliwallet.Activity.CustomCaptureActivity;
import com.selnelix.deliwallet.Activity.TransferaccountsActivity;
import com.selnelix.deliwallet.Activity.pay.SuccessfulpaymentActivity;
import com.selnelix.deliwallet.Activity.transferaccounts.InputDeLiNumberActivity;
import com.selnelix.deliwallet.Activity.transferaccounts.TransferaccountsActivitys;
import com.selnelix.deliwallet.Activity.transferaccounts.TransferfriendsActivity;
import com.selnelix.deliwallet.Bean.FriendBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity;

import standin.Db;
import standin.User;
import standin.device.ScanSource;

/** Transfer money to a user (recent payee, friend, phone number) and scan to pay. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    /**
     * Holds the users and the bills list that billsOf() counts.
     */
    private Db db;
    private User me;
    private User lisi;

    @Before
    public void logIn() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        // The asserts read balance straight from these two objects after each payment.
        me = db.byMobile(AppTest.USER);
        lisi = db.byMobile(AppTest.OTHER);
    }

    @Test
    public void transferToAFriendThenToTheRecentPayee() {
        FriendBean friend = new FriendBean();
        friend.setFuid(lisi.uid);
        friend.setNickName("李四");
        friend.setRemark("李四");
        // The friend goes into the app's local friend table before the hub is built, so the
        // friends list shows it as row 0.
        MyApplication.getDaoInstant().getFriendBeanDao().insert(friend);
        Activity hub = Robolectric.buildActivity(TransferaccountsActivitys.class).setup().get();
        hub.findViewById(R.id.ll_transferfriends).performClick();
        Activity friends = start(hub, TransferfriendsActivity.class);
        clickRow(friends, 0);
        Activity pay = start(friends, TransferaccountsActivity.class);
        assertTrue(AppTest.texts(pay.getWindow().getDecorView()).contains("李四"));
        pay(pay, "100", "123456");
        start(pay, SuccessfulpaymentActivity.class);
        // 1000 − 100 = 900 for the payer and 500 + 100 = 600 for the payee, with exactly one 转账
        // bill on each side.
        assertEquals(900, me.balance, 0.001);
        assertEquals(600, lisi.balance, 0.001);
        assertEquals(1, billsOf(me));
        assertEquals(1, billsOf(lisi));

        // A fresh hub lists the payee just paid as its first row, and opening that row must carry
        // the payee's uid in the fuid extra.
        final Activity again = Robolectric.buildActivity(TransferaccountsActivitys.class).setup().get();
        clickRow(again, 0);
        Activity second = start(again, TransferaccountsActivity.class);
        assertEquals(lisi.uid, second.getIntent().getStringExtra("fuid"));
    }

    @Test
    public void aWrongPayPasswordOrTooLargeAnAmountIsRefused() {
        Activity pay = Robolectric.buildActivity(TransferaccountsActivity.class, toLisi()).setup().get();
        pay(pay, "100", "654321");
        // Each wait matches one toast text, so the second attempt is made only after the first
        // refusal has shown.
        AppTest.idleUntil(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // 5000 is more than the 1000 balance.
        pay(pay, "5000", "123456");
        AppTest.idleUntil(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refusal moved money or wrote a 转账 bill.
        assertEquals(1000, me.balance, 0.001);
        assertEquals(0, billsOf(me));
    }

    @Test
    public void alipayAnswersUnpaidAndNoMoneyMoves() {
        Activity pay = Robolectric.buildActivity(TransferaccountsActivity.class, toLisi()).setup().get();
        ((EditText) pay.findViewById(R.id.et_money)).setText("20");
        // Alipay is chosen instead of balance pay; the test expects 支付失败, the payee still at 500
        // and no bill.
        pay.findViewById(R.id.rb_alipay).performClick();
        pay.findViewById(R.id.btn_transfer).performClick();
        AppTest.idleUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(500, lisi.balance, 0.001);
        assertEquals(0, billsOf(lisi));
    }

    @Test
    public void transferByPhoneNumber() {
        Activity input = Robolectric.buildActivity(InputDeLiNumberActivity.class).setup().get();
        ((EditText) input.findViewById(R.id.et_phone)).setText("13900000000");
        input.findViewById(R.id.btn_nextstep).performClick();
        // A number with no account must be answered with 该用户不存在.
        AppTest.idleUntil(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) input.findViewById(R.id.et_phone)).setText(AppTest.OTHER);
        input.findViewById(R.id.btn_nextstep).performClick();
        // The second number is the other seeded user, so the next step opens the transfer screen
        // for that uid.
        Activity pay = start(input, TransferaccountsActivity.class);
        assertEquals(lisi.uid, pay.getIntent().getStringExtra("fuid"));
        pay(pay, "50", "123456");
        start(pay, SuccessfulpaymentActivity.class);
        // 500 + 50 = 550.
        assertEquals(550, lisi.balance, 0.001);
    }

    @Test
    public void theScannerReturnsTheScannedPaymentUrl() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentIntegrator integrator = new IntentIntegrator(host);
        integrator.setCaptureActivity(CustomCaptureActivity.class);
        // initiateScan starts the capture screen for a result; the shadow then hands back that
        // intent and its request code.
        integrator.initiateScan();
        ShadowActivity.IntentForResult scan = shadowOf(host).getNextStartedActivityForResult();
        // The QR text is set before the capture screen is built, because the screen already
        // finishes during setup, as the next assert checks.
        ScanSource.show(lisi.qrText());
        Activity capture = Robolectric.buildActivity(CustomCaptureActivity.class, scan.intent).setup().get();
        assertTrue(capture.isFinishing());
        // parseActivityResult turns the request code, result code and result intent into the
        // scanned text, a URL whose uid query parameter names the payee.
        String text = IntentIntegrator.parseActivityResult(scan.requestCode,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent()).getContents();
        assertEquals(lisi.uid, Uri.parse(text).getQueryParameter("uid"));
    }

    private Intent toLisi() {
        return new Intent().putExtra("fuid", lisi.uid).putExtra("name", "李四").putExtra("number", lisi.userName);
    }

    /** types the amount, confirms with 余额支付 and types the pay password on the pay keyboard */
    private static void pay(Activity pay, String amount, String password) {
        ((EditText) pay.findViewById(R.id.et_money)).setText(amount);
        pay.findViewById(R.id.btn_transfer).performClick();
        ViewGroup keyboard = (ViewGroup) pay.findViewById(R.id.custom_keyboard_view);
        for (char c : password.toCharArray()) {
            // Maps a digit to a key index on a three-column keyboard laid out 1 to 9, then 0: '1'
            // gives 0 (row 0, column 0), '5' gives 4 (row 1, column 1), '0' gives 10 (row 3,
            // column 1).
            int key = c == '0' ? 10 : c - '1';
            ((ViewGroup) keyboard.getChildAt(key / 3)).getChildAt(key % 3).performClick();
        }
    }

    /** waits for the screen that from starts, and starts it */
    private static Activity start(final Activity from, Class<? extends Activity> next) {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so the lambda stores it in the
        // one-element array instead of reading it a second time.
        AppTest.idleUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails at once if the click opened a different screen than the one expected.
        assertEquals(next.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(next, started[0]).setup().get();
    }

    /** waits for the list's rows and clicks one */
    private static void clickRow(Activity a, int row) {
        final RecyclerView list = (RecyclerView) a.findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> {
            // RecyclerView creates row views only when it is laid out, so each poll measures it
            // and lays it out at 480 by 800 before counting children.
            list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 800);
            return list.getChildCount() > row;
        });
        list.getChildAt(row).performClick();
    }

    private int billsOf(User u) {
        int n = 0;
        // Only this user's 转账 bills are counted, so other kinds of bill in db.bills do not change
        // the result.
        for (standin.Bill b : db.bills) if (b.uid.equals(u.uid) && "转账".equals(b.optiontype)) n++;
        return n;
    }
}
