package com.selnelix.deliwallet.activity;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.text;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.selnelix.deliwallet.Activity.LoginActivityTest;
import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShiminrenzhengActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimima;
import com.selnelix.deliwallet.activity.huiyuan.HuiyuanshengjiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The older screens know the user who logged in on the log-in screen: balance, level, shop, real name, password. */
@RunWith(RobolectricTestRunner.class)
public class LoggedInUserTest {

    private static int qrPages() {
        return ((ViewPager) start(WoDeErWeiMaActivity.class).findViewById(R.id.vp_erweima)).getAdapter().getCount();
    }

    @Test
    public void theOlderScreensKnowTheUserWhoLoggedIn() throws Exception {
        AppTest.server();
        AppTest.storeKey();
        LoginActivityTest.logIn(AppTest.OTHER, AppTest.PASSWORD); // 李四: VIP, a merchant
        assertEquals("500.00", text(start(YueActivity.class), R.id.tv_yue));
        assertEquals(2, qrPages());
        HuiyuanshengjiActivity up = start(HuiyuanshengjiActivity.class);
        ((RadioGroup) up.findViewById(R.id.rg_huiyuan)).check(R.id.rb_1);
        ((CheckBox) up.findViewById(R.id.ck_jizhu)).setChecked(true);
        click(up, R.id.btn_shezhiwancheng);
        assertEquals("您当前级别就是VIP会员", ShadowToast.getTextOfLatestToast());
        Shuruloginmima check = start(Shuruloginmima.class);
        type(check, R.id.shuprpwd, "654321");
        click(check, R.id.btn_xiayibu);
        assertEquals("登录密码有误", ShadowToast.getTextOfLatestToast());
        type(check, R.id.shuprpwd, AppTest.PASSWORD);
        click(check, R.id.btn_xiayibu);
        assertEquals(XGshoushimima.class.getName(), next(check).getComponent().getClassName());

        LoginActivityTest.logIn(AppTest.USER, AppTest.PASSWORD); // 张三: no shop, no real-name request
        assertEquals(1, qrPages());
        PsonalMsgActivity hub = start(PsonalMsgActivity.class);
        click(hub, R.id.rl_shiminrenzheng);
        assertEquals(ShiminrenzhengActivity.class.getName(), next(hub).getComponent().getClassName());
    }
}
