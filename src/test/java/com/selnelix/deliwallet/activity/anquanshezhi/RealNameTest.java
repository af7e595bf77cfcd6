/*
 * Writes two small JPEG files into the public DCIM folder so that the photo gallery has two
 * pictures. It then opens the real-name screen's photo popup, selects both pictures in the gallery
 * and feeds the gallery's result back as the answer to the pick intent. After the name and ID
 * number are submitted, the record must show status 1 and two stored photos, and the follow-up
 * screen shows the masked name. Opening real-name from the personal hub then passes an
 * under-review message on to the next screen.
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
import android.os.Environment;
import android.widget.GridView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.activity.PsonalMsgActivity;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShimingrenzhengTwo;
import com.selnelix.deliwallet.activity.anquanshezhi.shimingrenzheng.ShiminrenzhengActivity;
import com.selnelix.deliwallet.activity.photo.PhotoGalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.Db;
import standin.User;

/** Real-name verification with two ID photos from the gallery (version B). */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void aRealNameIsSubmittedAndThenUnderReview() throws Exception {
        Db db = AppTest.server();
        AppTest.logIn(AppTest.USER);
        // mkdirs covers a fresh test file system; each file is a 40 by 30 bitmap saved as JPEG at
        // quality 90.
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        for (String name : new String[] {"front.jpg", "back.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ShiminrenzhengActivity a = start(ShiminrenzhengActivity.class);
        ((GridView) a.findViewById(R.id.grv_shenfenzheng)).performItemClick(null, 0, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.item_popupwindows_Photo).performClick();
        Intent pick = next(a);
        // Two pictures may be chosen, one for each side of the ID card.
        assertEquals(2, pick.getIntExtra("canSelectCount", 0));
        PhotoGalleryActivity gallery = start(PhotoGalleryActivity.class, pick);
        GridView photos = (GridView) gallery.findViewById(R.id.gv_photo);
        // Each tile's view is built from the adapter and its item_select is clicked, which selects
        // the first two photos.
        for (int i = 0; i < 2; i++) {
            photos.getAdapter().getView(i, null, photos).findViewById(R.id.item_select).performClick();
        }
        // The OK button counts the selection, here 2 after two clicks.
        assertEquals("完成(2)", text(gallery, R.id.btn_ok));
        click(gallery, R.id.btn_ok);
        // The gallery result is handed back by hand because Robolectric does not route results
        // between activities.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());

        type(a, R.id.et_name, "张小三");
        type(a, R.id.et_shengfenzhenghao, "33010619900101123X");
        click(a, R.id.btn_fin);
        AppTest.idleUntil(a::isFinishing);
        User u = db.byUid("10001");
        assertEquals(1, u.realStatus);
        // The photo paths are stored comma-separated under sfz, so two photos give two parts.
        assertEquals(2, u.extra.get("sfz").split(",").length);
        ShimingrenzhengTwo two = start(ShimingrenzhengTwo.class, next(a));
        // Only the middle character is masked, so 张小三 shows as 张*三.
        assertEquals("张*三", text(two, R.id.et_name));

        PsonalMsgActivity hub = start(PsonalMsgActivity.class);
        click(hub, R.id.rl_shiminrenzheng);
        // The hub starts its next screen only after a response, so the test waits for a started
        // intent before checking the msg extra.
        AppTest.idleUntil(() -> shadowOf(hub).peekNextStartedActivity() != null);
        assertTrue(next(hub).getStringExtra("msg").startsWith("正在审核"));
    }
}
