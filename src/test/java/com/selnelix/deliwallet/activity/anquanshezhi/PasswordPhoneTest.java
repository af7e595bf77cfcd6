/*
 * Changes the log-in password and the phone number through their screens and checks the result in
 * the Db from AppTest.server(). changePassword fills in the form and taps finish without waiting,
 * so the success test and the refusal test each wait for their own outcome. The phone test runs
 * two screens in turn: first it confirms the current number with a code, then it sets the new
 * number with a second code. Each code is read back from the Db's codes map once the request has
 * reached it.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.text;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima;
import com.selnelix.deliwallet.activity.anquanshezhi.shoushi.XGshoushimima;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Db;

/** Change the log-in password and the phone number (version B). */
@RunWith(RobolectricTestRunner.class)
public class PasswordPhoneTest {
    private Db db;

    @Before
    public void setUp() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
    }

    /**
     * The new password and its repeat are always 654321; only the old password varies, which gives
     * the success case and the wrong-old-password case.
     */
    private XGdenglumimaActivity changePassword(String old) {
        XGdenglumimaActivity a = start(XGdenglumimaActivity.class);
        type(a, R.id.tv_jiumima, old);
        type(a, R.id.tv_xinmima, "654321");
        type(a, R.id.tv_xinmimatwo, "654321");
        click(a, R.id.btn_wancheng);
        return a;
    }

    @Test
    public void theLogInPasswordIsChanged() {
        XGdenglumimaActivity a = changePassword(AppTest.PASSWORD);
        AppTest.idleUntil(a::isFinishing);
        // The record is looked up by mobile number, and it now holds the new password 654321 in
        // place of AppTest.PASSWORD.
        assertEquals("654321", db.byMobile(AppTest.USER).password);
        Shuruloginmima check = start(Shuruloginmima.class); // the gesture lock asks for the new one
        type(check, R.id.shuprpwd, "654321");
        click(check, R.id.btn_xiayibu);
        // The check screen passing on to XGshoushimima shows that it accepts 654321.
        assertEquals(XGshoushimima.class.getName(), next(check).getComponent().getClassName());
    }

    @Test
    public void aWrongOldPasswordIsRefused() {
        // 000000 is not the current password, so the refusal toast is waited for and the stored
        // password must still be AppTest.PASSWORD.
        changePassword("000000");
        AppTest.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(AppTest.PASSWORD, db.byMobile(AppTest.USER).password);
    }

    @Test
    public void thePhoneNumberIsChanged() {
        XGsjhaomaActivity one = start(XGsjhaomaActivity.class);
        assertEquals(AppTest.USER, text(one, R.id.tv_mobile));
        click(one, R.id.tv_huoquyanzhengma);
        // Tapping the code button leads to a code stored in db.codes under the phone number; it is
        // typed back once it is there.
        AppTest.idleUntil(() -> db.codes.containsKey(AppTest.USER));
        type(one, R.id.et_code, db.codes.get(AppTest.USER));
        click(one, R.id.btn_xiayibu);
        // The next screen is started only after the code has been checked, so the test waits for a
        // started intent before taking it.
        AppTest.idleUntil(() -> shadowOf(one).peekNextStartedActivity() != null);
        Intent intent = next(one);
        assertEquals(SRxinhaomaActivity.class.getName(), intent.getComponent().getClassName());

        // A number other than AppTest.USER, so the record's change is visible; it gets its own
        // code under its own key.
        String phone = "13900000008";
        SRxinhaomaActivity two = start(SRxinhaomaActivity.class, intent);
        type(two, R.id.et_newphone, phone);
        click(two, R.id.tv_huoquyanzhengma);
        AppTest.idleUntil(() -> db.codes.containsKey(phone));
        type(two, R.id.et_newcode, db.codes.get(phone));
        click(two, R.id.btn_xiayibu);
        // First the server record must show the new number, then the screen must finish, and
        // finally the local preferences are checked under mobile.
        AppTest.idleUntil(() -> phone.equals(db.byUid("10001").mobile));
        AppTest.idleUntil(two::isFinishing);
        assertEquals(phone, PrefUtils.getString(two, "mobile", ""));
    }
}
