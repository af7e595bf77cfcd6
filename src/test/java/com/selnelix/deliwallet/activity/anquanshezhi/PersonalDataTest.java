/*
 * Loads the personal-data screen for the logged-in user and checks the account, nickname and the
 * large head picture. It then sets a new head picture by going through the gallery and the crop
 * screen, sets an area through the province, city and county lists and saves the form. The screen
 * is built through an ActivityController, so the intent from the county list can be delivered to
 * it with newIntent. pick waits for each list to load, taps the row with the given name and passes
 * on the intent that row starts. The saved record must hold the new nickname, sex, area and
 * uploaded picture path.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import static com.selnelix.deliwallet.activity.BScreens.click;
import static com.selnelix.deliwallet.activity.BScreens.next;
import static com.selnelix.deliwallet.activity.BScreens.start;
import static com.selnelix.deliwallet.activity.BScreens.text;
import static com.selnelix.deliwallet.activity.BScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.three.CityActivity;
import com.selnelix.deliwallet.activity.three.CountyActivity;
import com.selnelix.deliwallet.activity.three.ProvinceActivity;
import com.selnelix.deliwallet.bean.laodstation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.Db;
import standin.StandIn;
import standin.User;

/** Personal data with a new head picture and an area from the three area lists (version B). */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

    /** waits for the area list, picks the row named name and returns the next screen */
    private static Intent pick(Activity a, String name) {
        // The name is matched against laodstation.DataBean.getName() for each adapter item; any
        // other item type makes the cast fail.
        ListView list = (ListView) a.findViewById(R.id.lvthree);
        // The list fills only after its data arrives, so the loop waits for an adapter first.
        AppTest.idleUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(((laodstation.DataBean) list.getAdapter().getItem(i)).getName())) {
                // The row is clicked with a null view and with position and id both set to i; the
                // first matching row wins.
                list.performItemClick(null, i, i);
                return next(a);
            }
        }
        // Reaching here means no row carries the name, for example when the list loaded with other
        // names.
        throw new AssertionError("no " + name);
    }

    @Test
    public void personalDataIsShownAndSaved() {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        // Built through a controller rather than start so that c.newIntent can later pass on the
        // county result.
        ActivityController<XiuGaiGerenZiLiaoActivity> c = Robolectric.buildActivity(XiuGaiGerenZiLiaoActivity.class).setup();
        XiuGaiGerenZiLiaoActivity a = c.get();
        AppTest.idleUntil(() -> AppTest.USER.equals(text(a, R.id.tv_zhanghao)));
        assertEquals("张三", text(a, R.id.et_nicheng));
        click(a, R.id.roundimage);
        Intent big = next(a);
        // The head path is built from the uid, here Uploads/head/10001.png for user 10001.
        assertEquals("Uploads/head/10001.png", big.getStringExtra("headImageUrl"));
        start(BigImageActivity.class, big).onTouchEvent(null);

        // head picture: gallery, then the host's crop screen returns the picture
        click(a, R.id.rl_zhanghutouxiang);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_1).performClick();
        // The picked image comes back as a content URI, and the screen answers by starting the
        // crop intent taken next.
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/1")));
        Intent crop = next(a);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // A 150 by 150 bitmap is returned under the data extra, the way the crop result comes
        // back.
        Bitmap picture = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        // The upload is known to have been sent once the log shows Api/user/fileUpload; the extra
        // 300 ms lets its reply be handled before the record is read.
        AppTest.idleUntil(() -> StandIn.logLines().stream().anyMatch(l -> l.contains("Api/user/fileUpload")));
        AppTest.idleFor(300);
        User u = db.byUid("10001");

        click(a, R.id.rl_suozaidiqu);
        Intent city = pick(start(ProvinceActivity.class, next(a)), "浙江省");
        Intent county = pick(start(CityActivity.class, city), "杭州市");
        // The county screen's intent goes to the open screen instead of a new one, which shows the
        // three names joined by hyphens.
        c.newIntent(pick(start(CountyActivity.class, county), "西湖区"));
        assertEquals("浙江省-杭州市-西湖区", text(a, R.id.tv_xuanzediqu));

        type(a, R.id.et_nicheng, "小张");
        type(a, R.id.et_xingbie, "女");
        click(a, R.id.btn_baocunxiugai);
        AppTest.idleUntil(a::isFinishing);
        assertEquals("小张", u.nickname);
        // The typed 女 is stored as the code 2, and the area is stored as the three names with no
        // separators.
        assertEquals("2", u.sex);
        assertEquals("浙江省杭州市西湖区", u.area);
        assertTrue(u.extra.get("head_pic").startsWith("Uploads/"));
    }
}
