/*
 * Sets and changes the pay password and the security question that guards the change, using the Db
 * from AppTest.server() and the user 10001 record that setUp keeps. The set flow enters the same
 * six digits on two screens after an intro screen. answerQuestion picks the first question, saves
 * an answer, has a wrong answer rejected and the right one accepted, and returns the screen that
 * asks for the old pay password. The two change tests both start from that screen: one enters the
 * correct old password and a repeated new one, the other a wrong old one.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.anquanshezhi.minao.QshezhimibaoActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.minao.XGmibaowenti;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.ShezhiZhifumimatwo;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.Shezhizhifumimathree;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.ShiZhizhifuActivityone;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.XGzhifuActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.XGzhifuActivityT;
import com.selnelix.deliwallet.activity.anquanshezhi.zhifu.XGzhifumimaActivityS;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Db;
import standin.User;

/** Set and modify the pay password; the security question guards the change (version B). */
@RunWith(RobolectricTestRunner.class)
public class PayPasswordTest {
    private Db db;
    /**
     * The tests read their results from this object's fields, so they expect the screens to update
     * this same record object rather than replace it.
     */
    private User user;

    @Before
    public void setUp() {
        db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        user = db.byUid("10001");
    }

    @Test
    public void aPayPasswordIsSet() {
        // Emptied so the set flow starts with no pay password, and the final check sees only what
        // the flow stored.
        user.payPassword = "";
        ShiZhizhifuActivityone one = start(ShiZhizhifuActivityone.class);
        click(one, R.id.btn_xiayibu);
        ShezhiZhifumimatwo two = start(ShezhiZhifumimatwo.class, next(one));
        type(two, R.id.passwordInputView, "246810");
        Shezhizhifumimathree three = start(Shezhizhifumimathree.class, next(two));
        // The third screen receives the same 246810 as the second; the flow counts as done when
        // this screen finishes.
        type(three, R.id.passwordInputView, "246810");
        AppTest.idleUntil(three::isFinishing);
        assertEquals("246810", user.payPassword);
    }

    /**
     * Returns the old-pay-password screen that the check screen starts after the correct answer.
     */
    private XGzhifuActivity answerQuestion() {
        QshezhimibaoActivity q = start(QshezhimibaoActivity.class);
        click(q, R.id.rl_wenti);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_popupWindow);
        // Row 0's view is built from the adapter and clicked, so whichever question comes first is
        // chosen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        type(q, R.id.et_daan, "西湖");
        click(q, R.id.btn_shezhiwancheng);
        AppTest.idleUntil(q::isFinishing);
        assertEquals("西湖", user.extra.get("answer"));
        // The answer must reach the server record but must not appear in the preferences stored
        // under answer.
        assertFalse(PrefUtils.getString(q, "answer", "").contains("西湖"));

        // The check screen is opened directly with the xiugaizhifumima extra, in the form the
        // change path uses.
        XGmibaowenti check = start(XGmibaowenti.class, new Intent().putExtra("xiugaizhifumima", "修改支付密码"));
        type(check, R.id.et_mima, "东湖");
        click(check, R.id.btn_xiayibu);
        // The toast is read straight after the click with no wait, so the rejection of a wrong
        // answer has to show at once.
        assertEquals("答案错误", ShadowToast.getTextOfLatestToast());
        type(check, R.id.et_mima, "西湖");
        click(check, R.id.btn_xiayibu);
        return start(XGzhifuActivity.class, next(check));
    }

    @Test
    public void thePayPasswordIsChangedAfterTheSecurityQuestion() {
        XGzhifuActivity old = answerQuestion();
        // 123456 is the pay password the record already holds, as the refusal test below also
        // asserts.
        type(old, R.id.passwordInputView, "123456");
        AppTest.idleUntil(old::isFinishing);
        // The new password 135790 is entered once on the T screen and again on the S screen; the
        // change is stored when S finishes.
        XGzhifuActivityT t = start(XGzhifuActivityT.class, next(old));
        type(t, R.id.passwordInputView, "135790");
        XGzhifumimaActivityS s = start(XGzhifumimaActivityS.class, next(t));
        type(s, R.id.passwordInputView, "135790");
        AppTest.idleUntil(s::isFinishing);
        assertEquals("135790", user.payPassword);
    }

    @Test
    public void aWrongOldPayPasswordIsRefused() {
        XGzhifuActivity old = answerQuestion();
        type(old, R.id.passwordInputView, "000000");
        AppTest.idleUntil(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong old password must start no next screen and leave the stored 123456 unchanged.
        assertEquals(null, next(old));
        assertEquals("123456", user.payPassword);
    }
}
