/*
 * Robolectric tests that drive the log-in, registration and password-reset screens by typing into
 * fields and clicking buttons. They then check which screens were started, the toasts shown, the
 * stored login and preference values, and what reached the server. Before each test,
 * AppTest.server() provides the server's data; its codes map gives the verification code sent to a
 * phone number. Tests that do not exercise fetching the key call AppTest.storeKey() first. logIn
 * runs one whole log-in attempt and reports where it led.
 */
package com.selnelix.deliwallet.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.Activity.setup.LoginPasswordActivitys;
import com.selnelix.deliwallet.Activity.webview.MessageActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLHandshakeException;

import standin.Db;
import standin.StandIn;

/** Log in, register and reset a forgotten password, from the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * Replaced before every test; tests read db.codes to learn the code the server sent to a
     * number.
     */
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
    }

    /**
     * Sets the text directly, without key events, on the EditText with the given id.
     */
    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** types phone and password on the log-in screen and clicks 登录; returns the screen started, or null */
    public static Intent logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_userpassword, password);
        // Counting toasts first lets the wait end on either a new screen or a new toast, such as a
        // wrong-password message.
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.btn_login).performClick();
        AppTest.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > toasts);
        // Consumes the started intent; the result is null when the wait ended on a toast instead.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void logInFetchesTheKeyAndOpensTheMainScreen() throws Exception {
        // Log position before this test, so the TLS checks below only look at requests made from
        // here on.
        int from = StandIn.logLines().size();
        // Polling threads that are already alive are removed later, so only the thread this screen
        // starts is counted.
        Set<Thread> before = keyPolling();
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        // the screen polls for the server's public key every 5 s until it has one
        AppTest.idleUntil(() -> !MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll().isEmpty());
        type(login, R.id.et_username, AppTest.USER);
        type(login, R.id.et_userpassword, AppTest.PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        AppTest.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The token, uid and mobile expected are those the server returns for AppTest.USER.
        assertEquals("tk10001", MyApplication.getDaoInstant().getLoginDao().loadAll().get(0).getToken());
        assertEquals("10001", PrefUtils.getString(login, "uid", ""));
        assertEquals(AppTest.USER, PrefUtils.getString(login, "mobile", ""));
        // The stored password preference must not contain the plain password.
        assertFalse(PrefUtils.getString(login, "password", "").contains(AppTest.PASSWORD));
        // Both the key fetch and the log-in request must have been sent over TLS.
        AppTest.assertSentOverTls(from, "user/getRsaPublicKey");
        AppTest.assertSentOverTls(from, "user/login");
        // the polling ends with the screen that the log in finished
        Set<Thread> polling = keyPolling();
        polling.removeAll(before);
        // The screen is destroyed before its polling threads are checked.
        screen.pause().stop().destroy();
        for (Thread t : polling) {
            t.interrupt(); // wakes it from its 5 s sleep
            t.join(2000);
            // Each thread must have exited within 2 s of the interrupt.
            assertFalse(t.isAlive());
        }
        // Exactly one polling thread was started by this screen.
        assertEquals(1, polling.size());
    }

    /** the threads that run LoginActivity's polling for the key */
    private static Set<Thread> keyPolling() {
        Set<Thread> s = new HashSet<>();
        // A thread counts when any frame in its stack belongs to an inner or anonymous class of
        // LoginActivity, whose names start with the outer class name plus "$". A thread with
        // several such frames is added only once because s is a set.
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement e : t.getValue()) {
                if (e.getClassName().startsWith(LoginActivity.class.getName() + "$")) s.add(t.getKey());
            }
        }
        return s;
    }

    @Test
    public void noKeyIsTakenFromAServerWhoseCertificateIsNotTrusted() {
        try {
            // This host is expected to present a certificate the platform does not trust, so the
            // call must fail rather than return a key.
            x.http().getSync(new RequestParams("https://untrusted.example/securtypay/api/user/getRsaPublicKey"), String.class);
            fail("the untrusted certificate was accepted");
        } catch (Throwable e) {
            while (e.getCause() != null && !(e instanceof SSLHandshakeException)) e = e.getCause();
            assertTrue(String.valueOf(e), e instanceof SSLHandshakeException);
        }
    }

    @Test
    public void twoUsersOneAfterTheOtherEachSeeTheirOwnAccountAndFriends() throws Exception {
        AppTest.storeKey();
        // Each row holds the phone, the user's own nickname, and the friend expected in list row
        // 1. OTHER logs in first and USER second, so the second pass fails if account data from
        // the first is still shown.
        for (String[] user : new String[][] {{AppTest.OTHER, "李四", "张三"}, {AppTest.USER, "张三", "李四"}}) {
            assertNotNull(logIn(user[0], AppTest.PASSWORD));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            ListView friends = (ListView) main.findViewById(R.id.country_lvcountry);
            // Waits until the friend list has loaded its two rows.
            AppTest.idleUntil(() -> friends.getCount() == 2);
            // Row 1 is built straight from the adapter, so it need not be laid out on screen.
            View row = friends.getAdapter().getView(1, null, friends);
            assertEquals(user[2], ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            main.findViewById(R.id.tv_my).performClick();
            // Gives the tab opened by tv_my 100 ms to fill in before it is read.
            AppTest.idleFor(100);
            assertEquals(user[1], ((TextView) main.findViewById(R.id.tv_nickname)).getText().toString());
            assertEquals("账户号:" + user[0], ((TextView) main.findViewById(R.id.tv_userphone)).getText().toString());
        }
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndStays() throws Exception {
        AppTest.storeKey();
        // null means the wait in logIn ended on a toast, not a new screen.
        assertNull(logIn(AppTest.USER, "654321"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // Nothing is stored for a failed log-in.
        assertTrue(MyApplication.getDaoInstant().getLoginDao().loadAll().isEmpty());
    }

    @Test
    public void registerWithTheCodeSentThenLogIn() throws Exception {
        AppTest.storeKey();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.btn_register).performClick();
        // Clicking with every field empty produces the account-name message.
        assertEquals("请输入6位以上账户名", ShadowToast.getTextOfLatestToast());

        type(reg, R.id.et_username, "wangwu88");
        type(reg, R.id.et_password, "abcdef");
        type(reg, R.id.et_confirm_password, "abcdef");
        type(reg, R.id.et_phone, "13900000009");
        reg.findViewById(R.id.tv_logincode).performClick();
        // The server must first have recorded a code for the number, and then the code button must
        // turn disabled; the code is then read from the server's data.
        AppTest.idleUntil(() -> db.codes.containsKey("13900000009"));
        AppTest.idleUntil(() -> !((TextView) reg.findViewById(R.id.tv_logincode)).isEnabled());
        type(reg, R.id.et_regestcode, db.codes.get("13900000009"));
        reg.findViewById(R.id.btn_register).performClick();
        // The screen finishes once registration is accepted.
        AppTest.idleUntil(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // The new account can log in straight away with its password.
        assertEquals(MainActivity.class.getName(), logIn("13900000009", "abcdef").getComponent().getClassName());
    }

    @Test
    public void theAgreementLinkShowsTheAgreementPage() throws Exception {
        AppTest.storeKey();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        reg.findViewById(R.id.tv_xieyi).performClick();
        // The link starts a screen; it is rebuilt from that intent so its title and loaded URL can
        // be checked.
        Intent page = shadowOf(reg).getNextStartedActivity();
        MessageActivity message = Robolectric.buildActivity(MessageActivity.class, page).setup().get();
        assertEquals("协议", ((TextView) message.findViewById(R.id.tv_header_title)).getText().toString());
        WebView web = (WebView) message.findViewById(R.id.webview);
        assertEquals("https://api.wallet.example/securtypay/api/index/agreement", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void resetAForgottenPasswordThenOnlyTheNewOneLogsIn() throws Exception {
        AppTest.storeKey();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgotpassword).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginPasswordActivitys.class.getName(), next.getComponent().getClassName());
        LoginPasswordActivitys reset = Robolectric.buildActivity(LoginPasswordActivitys.class, next).setup().get();
        type(reset, R.id.et_inputcellphonenumber, AppTest.USER);
        reset.findViewById(R.id.tv_getcode).performClick();
        AppTest.idleUntil(() -> db.codes.containsKey(AppTest.USER));
        type(reset, R.id.et_code, db.codes.get(AppTest.USER));
        // Two different new passwords are typed first to check the mismatch message.
        type(reset, R.id.et_usedpassword, "newpass1");
        type(reset, R.id.et_newpassword, "newpass2");
        reset.findViewById(R.id.btn_confirmchange).performClick();
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.et_newpassword, "newpass1");
        // Counting toasts lets the wait end once the answer to the reset is shown.
        int toasts = ShadowToast.shownToastCount();
        reset.findViewById(R.id.btn_confirmchange).performClick();
        AppTest.idleUntil(() -> ShadowToast.shownToastCount() > toasts);

        // After the reset, the old password fails with the server's message and only newpass1 logs
        // in.
        assertNull(logIn(AppTest.USER, AppTest.PASSWORD));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertNotNull(logIn(AppTest.USER, "newpass1"));
    }
}
