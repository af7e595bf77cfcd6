/*
 * Logs in as 张三 and opens the personal hub. It checks that the security row opens
 * AnquanshezhiActivity, that the update check reports the newest version, and that log out returns
 * to LoginActivity.
 */
package com.selnelix.deliwallet.activity;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selnelix.deliwallet.Activity.LoginActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.AnquanshezhiActivity;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The personal hub, its update check, and log out (version B). */
@RunWith(RobolectricTestRunner.class)
public class PersonalHubTest {

    @Test
    public void theHubOpensSettingsAndLogsOut() {
        AppTest.server();
        AppTest.logIn(AppTest.USER);
        PsonalMsgActivity a = start(PsonalMsgActivity.class);
        click(a, R.id.rl_anquanshezhi);
        assertEquals(AnquanshezhiActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.rl_jianchagengxin);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("当前版本是最新版本"));

        click(a, R.id.btn_tuichu);
        Intent out = next(a);
        assertEquals(LoginActivity.class.getName(), out.getComponent().getClassName());
        // The log-in screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the back stack is dropped
        // and back cannot return to the hub.
        assertTrue((out.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Logging out also clears the stored uid, read back here with an empty default.
        assertEquals("", PrefUtils.getString(a, "uid", ""));
    }
}
