/*
 * Drives 设置中心 (SetUpActivity) and the screens its rows open. Before each test, AppTest.server() is
 * called, AppTest.USER is logged in and the hub is started. A row tap is read back with next,
 * which checks the started class, and the screen is then started from that intent so its extras
 * carry over. Verification codes are read from db.codes once codeSent has seen the countdown
 * start. Results are checked on screen, in the server's Db and in the Login that the app stored
 * locally. The phone-change test also listens on the default EventBus for the RefreshDataEvent
 * posted on success.
 */
package com.selnelix.deliwallet.Activity.setup;

import static com.selnelix.deliwallet.Activity.setup.Screens.codeSent;
import static com.selnelix.deliwallet.Activity.setup.Screens.next;
import static com.selnelix.deliwallet.Activity.setup.Screens.start;
import static com.selnelix.deliwallet.Activity.setup.Screens.tap;
import static com.selnelix.deliwallet.Activity.setup.Screens.tapInDialog;
import static com.selnelix.deliwallet.Activity.setup.Screens.text;
import static com.selnelix.deliwallet.Activity.setup.Screens.toast;
import static com.selnelix.deliwallet.Activity.setup.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selnelix.deliwallet.Activity.LoginActivity;
import com.selnelix.deliwallet.Activity.MainActivity;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimima;
import com.selnelix.deliwallet.event.RefreshDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** The settings hub 设置中心 and its screens: login password, phone number, real name, sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class SetUpActivityTest {
    /**
     * The server data returned by AppTest.server(); the tests read codes and users from it.
     */
    private Db db;
    private SetUpActivity setup;

    @Before
    public void logIn() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        setup = start(SetUpActivity.class, null);
    }

    /**
     * The first Login row in the app's local DAO, read after each change to see what the app
     * saved.
     */
    private Login stored() {
        return MyApplication.getDaoInstant().getLoginDao().loadAll().get(0);
    }

    @Test
    public void changesTheLoginPasswordAndTheNewOneLogsIn() {
        tap(setup, R.id.ll_loginpassword);
        LoginPasswordActivity a = start(LoginPasswordActivity.class, next(setup, LoginPasswordActivity.class));
        // The screen shows the logged-in number.
        assertEquals(AppTest.USER, text(a, R.id.tv_phonenumber));
        tap(a, R.id.tv_getcode);
        // After this, db.codes holds the code that was sent to AppTest.USER.
        codeSent(a);
        type(a, R.id.et_usedpassword, "abc12345");
        type(a, R.id.et_newpassword, "abc12345");
        type(a, R.id.et_code, db.codes.get(AppTest.USER));
        tap(a, R.id.btn_confirmchange);
        // Finishing is the success signal; the toast is read after that.
        AppTest.idleUntil(a::isFinishing);
        assertEquals("登录密码修改成功", toast());
        Shuruloginmima check = start(Shuruloginmima.class, null); // the gesture lock asks for the new one
        type(check, R.id.shuprpwd, "abc12345");
        tap(check, R.id.btn_xiayibu);
        // Reaching XGshoushimima means the gesture screen accepted abc12345.
        next(check, XGshoushimima.class);

        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_username, AppTest.USER);
        type(login, R.id.et_userpassword, "abc12345");
        tap(login, R.id.btn_login);
        AppTest.idleUntil(login::isFinishing);
        // A fresh login with the new password must finish the login screen and start MainActivity.
        next(login, MainActivity.class);
    }

    @Test
    public void aWrongCodeLeavesThePassword() {
        tap(setup, R.id.ll_loginpassword);
        LoginPasswordActivity a = start(LoginPasswordActivity.class, next(setup, LoginPasswordActivity.class));
        tap(a, R.id.tv_getcode);
        codeSent(a);
        type(a, R.id.et_usedpassword, "abc12345");
        type(a, R.id.et_newpassword, "abc12345");
        // Chooses a code that surely differs from the real one: 000000, or 111111 when the real
        // code is 000000.
        type(a, R.id.et_code, "000000".equals(db.codes.get(AppTest.USER)) ? "111111" : "000000");
        tap(a, R.id.btn_confirmchange);
        assertEquals("验证码错误", toast());
        assertFalse(a.isFinishing());
        // The server still holds the original AppTest.PASSWORD.
        assertEquals(AppTest.PASSWORD, db.byMobile(AppTest.USER).password);
    }

    /**
     * A subscriber for RefreshDataEvent; got keeps the last event delivered while it is
     * registered.
     */
    public static class Events {
        RefreshDataEvent got;

        @Subscribe
        public void on(RefreshDataEvent e) {
            got = e;
        }
    }

    @Test
    public void changesThePhoneNumber() {
        tap(setup, R.id.ll_modifyphone);
        ModifycellphoneActivityone one = start(ModifycellphoneActivityone.class, next(setup, ModifycellphoneActivityone.class));
        tap(one, R.id.tv_getcode);
        // Step one verifies the code for the current number; finishing it starts step two.
        codeSent(one);
        type(one, R.id.et_code, db.codes.get(AppTest.USER));
        tap(one, R.id.btn_nextstep);
        AppTest.idleUntil(one::isFinishing);
        ModifycellphoneActivitytwo two = start(ModifycellphoneActivitytwo.class, next(one, ModifycellphoneActivitytwo.class));

        String phone = "13900000009";
        type(two, R.id.et_username, phone);
        tap(two, R.id.tv_getcode);
        codeSent(two);
        // The new number has its own code in db.codes, sent when step two's 获取验证码 was tapped.
        type(two, R.id.et_code, db.codes.get(phone));
        Events events = new Events();
        // Registered only around the submit, and unregistered in finally, so a failed wait does
        // not leave it on the default bus.
        EventBus.getDefault().register(events);
        try {
            tap(two, R.id.btn_nextstep);
            AppTest.idleUntil(two::isFinishing);
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals("手机号码修改成功", toast());
        assertNotNull("RefreshDataEvent posted", events.got);
        assertEquals(phone, stored().getMobile());
        // The user found by the stored token is the very same object as the one found by the new
        // number, so the number moved to the existing user.
        assertSame(db.byToken(stored().getToken()), db.byMobile(phone));
    }

    @Test
    public void refusesANumberThatIsTaken() {
        // Starts step two directly with a made-up randomstr, skipping step one.
        ModifycellphoneActivitytwo two = start(ModifycellphoneActivitytwo.class, new Intent().putExtra("randomstr", "x"));
        type(two, R.id.et_username, AppTest.OTHER);
        tap(two, R.id.tv_getcode);
        // AppTest.OTHER is already registered, so the code request is refused.
        assertEquals("该手机号已注册", toast());
        type(two, R.id.et_code, "123456");
        tap(two, R.id.btn_nextstep);
        // Waits for a toast that differs from the one above. It says the original number must be
        // verified first, and the stored number is unchanged.
        AppTest.idleUntil(() -> !"该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("请先验证原手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(AppTest.USER, stored().getMobile());
    }

    @Test
    public void verifiesTheRealNameOnce() {
        tap(setup, R.id.ll_realname);
        RealnameActivity a = start(RealnameActivity.class, next(setup, RealnameActivity.class));
        type(a, R.id.et_realname, "张三");
        // An 18-character ID number ending in X is accepted.
        type(a, R.id.et_idnumber, "33010619900101123X");
        tap(a, R.id.btn_submitaut);
        AppTest.idleUntil(a::isFinishing);
        assertEquals("实名认证成功", toast());
        assertEquals("张三", stored().getRealname());

        // After verification, the same row opens RealnameActivitys, which shows the verified name.
        tap(setup, R.id.ll_realname);
        Intent i = next(setup, RealnameActivitys.class);
        assertEquals("张三", text(start(RealnameActivitys.class, i), R.id.tv_showname));
    }

    @Test
    public void refusesAMalformedIdNumber() {
        tap(setup, R.id.ll_realname);
        RealnameActivity a = start(RealnameActivity.class, next(setup, RealnameActivity.class));
        type(a, R.id.et_realname, "张三");
        // A 5-digit number is refused with a toast; the screen stays open, and the server's
        // realStatus stays 0.
        type(a, R.id.et_idnumber, "12345");
        tap(a, R.id.btn_submitaut);
        assertEquals("身份证号码格式不正确", toast());
        assertFalse(a.isFinishing());
        assertEquals(0, db.byMobile(AppTest.USER).realStatus);
    }

    @Test
    public void addsASubAccountThatIsThenListed() {
        tap(setup, R.id.ll_subaccount);
        // Built through a controller so that it can be paused and resumed later to reload the
        // list.
        ActivityController<SubaccountActivity> c = Robolectric.buildActivity(SubaccountActivity.class,
                next(setup, SubaccountActivity.class)).setup();
        SubaccountActivity list = c.get();
        // The empty view shows first, because the user has no sub-accounts yet.
        AppTest.idleUntil(() -> list.findViewById(R.id.rl_nodata).getVisibility() == View.VISIBLE);

        tap(list, R.id.iv_header_right);
        AddsubaccountActivity add = start(AddsubaccountActivity.class, next(list, AddsubaccountActivity.class));
        String phone = "13900000005";
        type(add, R.id.et_subanumber, phone);
        tap(add, R.id.tv_getcode);
        codeSent(add);
        type(add, R.id.et_code, db.codes.get(phone));
        tap(add, R.id.btn_add);
        // btn_add asks for confirmation in a dialog; tapInDialog finds its 确定 button by text.
        tapInDialog("确定");
        AppTest.idleUntil(add::isFinishing);
        assertEquals("添加子账户成功", toast());
        // The server gives the sub-account the password "a" followed by its phone number, here
        // a13900000005.
        assertEquals("a" + phone, db.byMobile(phone).password);

        // Reloads the list. The empty view must go away, and the single row's texts must be the
        // phone number followed by a newline.
        c.pause().resume();
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.my_recycler_view);
        AppTest.idleUntil(() -> list.findViewById(R.id.rl_nodata).getVisibility() == View.GONE);
        AppTest.idleUntil(() -> rv.getChildCount() == 1);
        assertEquals(phone + "\n", AppTest.texts(rv.getChildAt(0)));
    }
}
