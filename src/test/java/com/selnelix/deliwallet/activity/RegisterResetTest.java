/*
 * Drives RegestActivity and ForgetPwdActivity against the test server's Db, whose codes map holds
 * the verification code sent to each phone. The tests read that code back in place of an SMS. A
 * correct code registers a new user who can then log in, a wrong one creates no user, and the
 * reset stores the new password.
 */
package com.selnelix.deliwallet.activity;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** Register, and reset a forgotten password (version B). */
@RunWith(RobolectricTestRunner.class)
public class RegisterResetTest {
    /**
     * A number no seeded user has, so registering creates its user.
     */
    private static final String PHONE = "13900000009";
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
    }

    /**
     * Fills and submits the form; a null code means the one the server issued, and any other value
     * is typed as given.
     */
    private RegestActivity fillRegistration(String code) {
        RegestActivity a = start(RegestActivity.class);
        type(a, R.id.et_regestphone, PHONE);
        click(a, R.id.tv_logincode);
        // Waits until the server has issued a code, since the code field needs it.
        AppTest.idleUntil(() -> db.codes.containsKey(PHONE));
        type(a, R.id.et_regsetrname, "xinyonghu");
        type(a, R.id.et_regestpass, AppTest.PASSWORD);
        type(a, R.id.et_regestsurepass, AppTest.PASSWORD);
        type(a, R.id.et_regestcode, code == null ? db.codes.get(PHONE) : code);
        click(a, R.id.btn_regest);
        return a;
    }

    @Test
    public void aNewUserRegistersAndLogsIn() {
        RegestActivity a = fillRegistration(null);
        AppTest.idleUntil(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(PHONE, AppTest.logIn(PHONE).getMobile());
    }

    @Test
    public void aWrongCodeIsRefused() {
        RegestActivity a = fillRegistration("000000");
        AppTest.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // The refused registration leaves no user with that number in the Db.
        assertNull(db.byMobile(PHONE));
    }

    @Test
    public void aForgottenPasswordIsReset() {
        ForgetPwdActivity a = start(ForgetPwdActivity.class);
        type(a, R.id.et_regestphone, AppTest.USER);
        click(a, R.id.tv_logincode);
        AppTest.idleUntil(() -> db.codes.containsKey(AppTest.USER));
        type(a, R.id.et_regestpass, "654321");
        type(a, R.id.et_regestcode, db.codes.get(AppTest.USER));
        click(a, R.id.btn_regest);
        AppTest.idleUntil(a::isFinishing);
        // The Db holds the new password as typed.
        assertEquals("654321", db.byMobile(AppTest.USER).password);
    }
}
