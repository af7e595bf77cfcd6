/*
 * Checks the 个人资料 screen, opened as FragmentMy would open it, by round-tripping each editor: the
 * personal screen starts an editor for a result, the test builds that editor from the recorded
 * intent, edits and confirms, and then feeds the editor's result code and intent back. After each
 * round trip the test checks both the label on the personal screen and the matching field on the
 * User that db.byMobile returned. logIn fills the db, login and personal fields before every test.
 */
package com.selnelix.deliwallet.Activity;

import static com.selnelix.deliwallet.Activity.setup.Screens.next;
import static com.selnelix.deliwallet.Activity.setup.Screens.start;
import static com.selnelix.deliwallet.Activity.setup.Screens.tap;
import static com.selnelix.deliwallet.Activity.setup.Screens.text;
import static com.selnelix.deliwallet.Activity.setup.Screens.toast;
import static com.selnelix.deliwallet.Activity.setup.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.Db;
import standin.User;

/** 个人资料: nickname (555), e-mail (666) and area (777), each saved on the server and shown on return; the head picture. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    private Db db;
    private Login login;
    private PersonalActivity personal;

    @Before
    public void logIn() {
        db = AppTest.server();
        login = AppTest.logIn(AppTest.USER);
        // as FragmentMy opens it
        personal = start(PersonalActivity.class, new Intent().putExtra("my", "我的"));
    }

    /** opens the editor behind row, lets edit run on it, and hands its result back to the personal screen */
    private <T extends Activity> void edit(int row, Class<T> editor, int resultCode, Edit<T> edit) {
        tap(personal, row);
        // getNextStartedActivityForResult returns null if the row used a plain startActivity, and
        // the next line would then fail.
        ShadowActivity.IntentForResult sent = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(editor.getName(), sent.intent.getComponent().getClassName());
        T e = start(editor, sent.intent);
        edit.on(e);
        // Waits until the editor has called finish, and only then reads its result code.
        AppTest.idleUntil(e::isFinishing);
        assertEquals(resultCode, shadowOf(e).getResultCode());
        // Results are not passed between separately built activities, so this hands the result
        // over by hand along with the intent that was sent.
        shadowOf(personal).receiveResult(sent.intent, resultCode, shadowOf(e).getResultIntent());
    }

    /**
     * Lets each test pass its editing steps as a lambda typed to the editor's own class.
     */
    interface Edit<T> {
        void on(T screen);
    }

    @Test
    public void editsNicknameEmailAndArea() {
        assertEquals("我的", text(personal, R.id.tv_left_banck));
        assertEquals("张三", text(personal, R.id.tv_nickname));
        // Read once and checked after every edit, so the test relies on the edits updating this
        // same object.
        User me = db.byMobile(AppTest.USER);

        edit(R.id.ll_nickname, NicknameActivity.class, 555, e -> {
            type(e, R.id.et_username, "小张");
            tap(e, R.id.iv_pop);
        });
        assertEquals("小张", text(personal, R.id.tv_nickname));
        assertEquals("小张", me.nickname);

        edit(R.id.ll_email, EmailActivity.class, 666, e -> {
            type(e, R.id.et_useremail, "zhang@mail.example");
            tap(e, R.id.iv_pop);
        });
        assertEquals("zhang@mail.example", text(personal, R.id.tv_email));
        assertEquals("zhang@mail.example", me.email);

        // A one-element array lets the lambda record the chosen city's name, because a lambda
        // cannot assign a local variable.
        String[] area = new String[1];
        edit(R.id.ll_area, CityActivity.class, 777, e -> {
            ListView list = (ListView) e.findViewById(R.id.list_buycity);
            AppTest.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
            area[0] = ((com.selnelix.deliwallet.Bean.City.DataBean) list.getAdapter().getItem(0)).getName();
            // The first city is both read and clicked, so whatever name the list shows first must
            // come back as the area.
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        });
        assertEquals(area[0], text(personal, R.id.tv_area));
        assertEquals(area[0], me.area);
    }

    @Test
    public void refusesAMalformedEmail() {
        tap(personal, R.id.ll_email);
        // Only the intent is used; no result is handed back because the editor must stay open.
        EmailActivity e = start(EmailActivity.class, shadowOf(personal).getNextStartedActivityForResult().intent);
        type(e, R.id.et_useremail, "zhang");
        tap(e, R.id.iv_pop);
        assertEquals("邮箱格式不正确", toast());
        // isFinishing stays false, so the malformed address is neither saved nor returned.
        assertFalse(e.isFinishing());
    }

    @Test
    public void showsTheHeadPicture() {
        tap(personal, R.id.iv_headpic);
        Intent i = next(personal, ImgActivity.class);
        // The picture's address travels as the img extra and must equal the logged-in record's
        // head_pic.
        assertEquals(login.getHead_pic(), i.getStringExtra("img"));
        ImgActivity img = start(ImgActivity.class, i);
        ImageView view = (ImageView) img.findViewById(R.id.iv_img);
        // Passes once any drawable has been set on the view.
        AppTest.idleUntil(() -> view.getDrawable() != null);
    }
}
