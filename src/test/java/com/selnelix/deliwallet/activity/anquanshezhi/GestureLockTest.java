/*
 * Drives the gesture-lock screens under Robolectric against the Db from AppTest.server(), with
 * AppTest.USER logged in before each test. setLock draws one pattern on the first setting screen
 * and the same pattern on the second, which receives the intent the first one started, and then
 * waits until the second finishes. Both tests start from that saved pattern. One test switches the
 * lock on, simulates unlocking the device and checks that the lock screen rejects a wrong pattern
 * and closes on the right one. The other changes the pattern behind the log-in password check,
 * including a mismatched second drawing.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.text;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.NormalActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.QshezhishoushiActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.QshezhishoushiTwo;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimimatwo;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.takwolf.android.lock9.Lock9View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** Set, switch on and modify the gesture lock; unlocking the screen asks for it (version B). */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    /**
     * Set again for each test in setUp; the assertions read the user 10001 record from it to see
     * what the screens stored.
     */
    private Db db;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /**
     * Feeds the pattern straight into the Lock9View with id lock_9_view, as if it were drawn; if
     * the activity has no such view, the cast result is null and drawPattern throws
     * NullPointerException.
     */
    private static void draw(Activity a, String pattern) {
        ((Lock9View) a.findViewById(R.id.lock_9_view)).drawPattern(pattern);
    }

    private void setLock(String pattern) {
        QshezhishoushiActivity one = start(QshezhishoushiActivity.class);
        draw(one, pattern);
        // next(one) is the intent the first screen started, so the second screen gets whatever the
        // first put into it; drawing the same digits there confirms the pattern.
        QshezhishoushiTwo two = start(QshezhishoushiTwo.class, next(one));
        draw(two, pattern);
        // Setting the lock counts as done once the second screen finishes; callers rely on the
        // pattern being stored by then.
        AppTest.idleUntil(two::isFinishing);
    }

    @Test
    public void theLockIsSetSwitchedOnAndAskedForOnUnlock() {
        setLock("12369");
        // The record keeps the pattern under hand_password as the same digit string that was
        // drawn, here 12369.
        assertEquals("12369", db.byUid("10001").extra.get("hand_password"));
        AnquanshezhiActivity settings = start(AnquanshezhiActivity.class);
        click(settings, R.id.tv_togglebtn);
        // The toggle's state is read from the preferences, and the broadcast below is sent only
        // after hand_switch holds 1.
        AppTest.idleUntil(() -> "1".equals(PrefUtils.getString(app, "hand_switch", "")));

        // USER_PRESENT stands for the device being unlocked; the 50 ms idle gives its receiver
        // time to run before the started activity is taken.
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppTest.idleFor(50);
        Intent lock = shadowOf(app).getNextStartedActivity();
        assertEquals(NormalActivity.class.getName(), lock.getComponent().getClassName());
        NormalActivity normal = start(NormalActivity.class, lock);
        // 1235 is only part of the saved 12369, so the toast is expected and the lock screen must
        // stay open.
        draw(normal, "1235");
        AppTest.idleUntil(() -> "手势密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(normal.isFinishing());
        draw(normal, "12369");
        AppTest.idleUntil(normal::isFinishing);
    }

    @Test
    public void theLockIsModifiedAfterTheLogInPassword() {
        setLock("12369");
        AnquanshezhiActivity settings = start(AnquanshezhiActivity.class);
        click(settings, R.id.rl_xiugaishoushimima);
        Shuruloginmima check = start(Shuruloginmima.class, next(settings));
        type(check, R.id.shuprpwd, AppTest.PASSWORD);
        click(check, R.id.btn_xiayibu);
        XGshoushimima one = start(XGshoushimima.class, next(check));
        // The new pattern is 7415963. The shorter 74159 drawn next does not match, so the second
        // screen shows the mismatch text, and the test then draws the matching pattern.
        draw(one, "7415963");
        XGshoushimimatwo two = start(XGshoushimimatwo.class, next(one));
        draw(two, "74159");
        AppTest.idleUntil(() -> text(two, R.id.tv_text).startsWith("两次手势不一致"));
        draw(two, "7415963");
        AppTest.idleUntil(two::isFinishing);
        assertEquals("7415963", db.byUid("10001").extra.get("hand_password"));
    }
}
