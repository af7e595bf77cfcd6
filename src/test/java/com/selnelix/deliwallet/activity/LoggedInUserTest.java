/*
 * Checks that screens read the account of whoever logged in last through the real log-in screen.
 * Each test logs in as 李四 and then as 张三 in one run, so a value kept from the first log-in would
 * fail the second half. The first test covers balance, QR pages, member level and the
 * login-password check. The second writes 李四's and 张三's security settings straight into the test
 * server's Db, then checks the security-settings rows, the lock on unlock and the real-name form
 * against them.
 */
package com.selnelix.deliwallet.activity;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.text;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.selnelix.deliwallet.Activity.LoginActivityTest;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.NormalActivity;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.AnquanshezhiActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.minao.ShiZhiMiBaoActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.minao.XGmibaowenti;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShimingrenzhengTwo;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShiminrenzhengActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shezhishoushimima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimima;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.XGzhifuActivity;
import com.selnelix.deliwallet.activity.huiyuan.HuiyuanshengjiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.User;

/** The older screens know the user who logged in on the log-in screen: balance, level, shop, real name, password. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInUserTest {

    /**
     * Counts the pages of the QR-code pager on a freshly started screen; the test expects two for
     * the merchant 李四 and one for 张三, who has no shop.
     */
    private static int qrPages() {
        return ((ViewPager) start(WoDeErWeiMaActivity.class).findViewById(R.id.vp_erweima)).getAdapter().getCount();
    }

    @Test
    public void theOlderScreensKnowTheUserWhoLoggedIn() throws Exception {
        AppTest.server();
        AppTest.storeKey();
        LoginActivityTest.logIn(AppTest.OTHER, AppTest.PASSWORD); // 李四: VIP, a merchant
        // The balance is shown with two decimals, so 李四's balance reads 500.00.
        assertEquals("500.00", text(start(YueActivity.class), R.id.tv_yue));
        assertEquals(2, qrPages());
        // Choosing rb_1 and finishing is refused by a toast saying the user already is a VIP
        // member, so the screen compares the choice with 李四's own level.
        HuiyuanshengjiActivity up = start(HuiyuanshengjiActivity.class);
        ((RadioGroup) up.findViewById(R.id.rg_huiyuan)).check(R.id.rb_1);
        ((CheckBox) up.findViewById(R.id.ck_jizhu)).setChecked(true);
        click(up, R.id.btn_shezhiwancheng);
        assertEquals("您当前级别就是VIP会员", ShadowToast.getTextOfLatestToast());
        // Shuruloginmima checks a typed password against the logged-in user's. A wrong one gives a
        // toast; the right one, typed over it on the same screen, opens XGshoushimima.
        Shuruloginmima check = start(Shuruloginmima.class);
        type(check, R.id.shuprpwd, "654321");
        click(check, R.id.btn_xiayibu);
        assertEquals("登录密码有误", ShadowToast.getTextOfLatestToast());
        type(check, R.id.shuprpwd, AppTest.PASSWORD);
        click(check, R.id.btn_xiayibu);
        assertEquals(XGshoushimima.class.getName(), next(check).getComponent().getClassName());

        // A second log-in in the same run switches to 张三, and the screens started after it must
        // show his data, not 李四's.
        LoginActivityTest.logIn(AppTest.USER, AppTest.PASSWORD); // 张三: no shop, no real-name request
        assertEquals(1, qrPages());
        PsonalMsgActivity hub = start(PsonalMsgActivity.class);
        // With no real-name request, the hub's real-name row leads to ShiminrenzhengActivity.
        click(hub, R.id.rl_shiminrenzheng);
        assertEquals(ShiminrenzhengActivity.class.getName(), next(hub).getComponent().getClassName());
    }

    /**
     * Starts the security-settings screen afresh, clicks the given row and returns the class name
     * of the screen it starts, so each call sees the current user's settings.
     */
    private static String opens(int row) {
        AnquanshezhiActivity settings = start(AnquanshezhiActivity.class);
        click(settings, row);
        return next(settings).getComponent().getClassName();
    }

    /**
     * True when unlocking the device, sent as an ACTION_USER_PRESENT broadcast, starts
     * NormalActivity. Queued starts are cleared first, so a screen started earlier in the test
     * cannot be taken for the lock.
     */
    private static boolean locksOnUnlock() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppTest.idleFor(50);
        Intent lock = shadowOf(app).getNextStartedActivity();
        return lock != null && NormalActivity.class.getName().equals(lock.getComponent().getClassName());
    }

    @Test
    public void securitySettingsAndRealNameAreThoseOfTheUserWhoLoggedIn() throws Exception {
        // These values are set in the Db directly, as if on another device, so nothing about them
        // is on this device before the log-in.
        Db db = AppTest.server();
        AppTest.storeKey();
        // set on another install: 李四's security question and switched-on gesture lock, 张三's real-name request
        User lisi = db.byMobile(AppTest.OTHER);
        lisi.extra.put("question", "我的小学");
        lisi.extra.put("answer", "实验小学");
        lisi.extra.put("hand_password", "12369");
        lisi.extra.put("hand_switch", "1");
        User zhang = db.byMobile(AppTest.USER);
        zhang.realName = "周明远";
        zhang.certNo = "330106198807214519";
        zhang.realStatus = 1;

        // The log-in password carries a trailing space, yet the check further down accepts the
        // plain password.
        LoginActivityTest.logIn(AppTest.OTHER, AppTest.PASSWORD + " ");
        // 李四 has a gesture password, so the row for changing it first asks for the login password.
        assertEquals(Shuruloginmima.class.getName(), opens(R.id.rl_xiugaishoushimima));
        Shuruloginmima check = start(Shuruloginmima.class);
        type(check, R.id.shuprpwd, AppTest.PASSWORD);
        click(check, R.id.btn_xiayibu);
        assertEquals(XGshoushimima.class.getName(), next(check).getComponent().getClassName());
        // With a security question set, that row opens the question screen, which shows 李四's
        // question and lets the right answer through to XGzhifuActivity.
        assertEquals(XGmibaowenti.class.getName(), opens(R.id.rl_xiugaimibaowenti));
        XGmibaowenti answer = start(XGmibaowenti.class, new Intent().putExtra("xiugaizhifumima", "修改支付密码"));
        assertEquals("我的小学", text(answer, R.id.tv_wenti));
        type(answer, R.id.et_mima, "实验小学");
        click(answer, R.id.btn_xiayibu);
        assertEquals(XGzhifuActivity.class.getName(), next(answer).getComponent().getClassName());
        // hand_switch is 1 for 李四, so unlocking starts the lock screen.
        assertTrue(locksOnUnlock());
        ShimingrenzhengTwo real = start(ShimingrenzhengTwo.class);
        // Both real-name fields are empty for 李四, who has no real name; joining them checks both
        // at once.
        assertEquals("", text(real, R.id.et_name) + text(real, R.id.et_shengfenzhenghao));

        // For 张三, with no question or gesture password seeded, these rows lead to the screens that
        // set them, and unlocking starts no lock.
        LoginActivityTest.logIn(AppTest.USER, AppTest.PASSWORD);
        assertEquals(ShiZhiMiBaoActivity.class.getName(), opens(R.id.rl_xiugaizhifumima));
        assertEquals(ShiZhiMiBaoActivity.class.getName(), opens(R.id.rl_xiugaimibaowenti));
        assertEquals(Shezhishoushimima.class.getName(), opens(R.id.rl_xiugaishoushimima));
        assertFalse(locksOnUnlock());
        real = start(ShimingrenzhengTwo.class);
        // The name is masked in the middle, so 周明远 becomes 周*远, while the certificate number is
        // shown whole.
        assertEquals("周*远", text(real, R.id.et_name));
        assertEquals("330106198807214519", text(real, R.id.et_shengfenzhenghao));
    }
}
