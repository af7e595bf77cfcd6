/*
 * Launches the app the way a launcher would and checks that it opens on the log-in screen with the
 * phone, password and log-in views all shown. The launch intent comes from the package manager, so
 * the test follows the manifest's launcher entry, and the screen is then built from that intent.
 * show() lays a screen out at 480 by 800, saves it as a PNG under target/start and prints its
 * texts. The test logs in and captures whatever screen or toast follows only when the start.user
 * system property is set.
 */
package com.selnelix.deliwallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.selnelix.deliwallet.Activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: launches the app's launcher screen through the real manifest and MyApplication,
 * prints what it shows and writes a PNG of it to target/start/. With -Dstart.user and
 * -Dstart.password it also logs in on that screen and shows the next one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void startsOnTheLogInScreen() throws Exception {
        // The server is set up before anything else, so the screen built below talks to the Db it
        // prepares.
        AppTest.server();
        // Later steps read the public-key table through MyApplication's DAO, so the running
        // application must be that class.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so the views looked up below
        // exist.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_username);
        EditText password = (EditText) login.findViewById(R.id.et_userpassword);
        Button button = (Button) login.findViewById(R.id.btn_login);
        assertTrue(phone.isShown() && password.isShown() && button.isShown());
        show("login", login);

        String user = System.getProperty("start.user");
        if (user != null) {
            // the screen fetches the server's public key every 5 s until it has one
            AppTest.idleUntil(() -> !MyApplication.getDaoInstant().getRsaPublicKeyDao().loadAll().isEmpty());
            phone.setText(user);
            // With no start.password property, the empty string is typed.
            password.setText(System.getProperty("start.password", ""));
            button.performClick();
            // peek leaves the started intent queued so the next line can take it. A toast with no
            // started screen means the log-in was answered without opening another screen.
            AppTest.idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.shownToastCount() > 0);
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next == null) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            } else {
                // The class is loaded by the name in the intent's component, so whatever screen
                // the log-in opens can be built and shown.
                Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // The next screen gets 1000 ms of idling before the capture, so its first loads
                // can fill in.
                AppTest.idleFor(1000);
                show("next", a);
            }
        }
    }

    /** prints the screen's visible texts and writes it as target/start/NAME.png */
    private static void show(String name, Activity a) throws Exception {
        View decor = a.getWindow().getDecorView();
        // Both specs are EXACTLY, so the decor view takes 480 by 800 whatever its content asks
        // for, matching the bitmap drawn below.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/start");
        // The result of mkdirs is not checked; a directory left by an earlier run is reused.
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The printed texts come from AppTest.texts over the same decor view that was drawn.
        System.out.println("=== " + a.getClass().getSimpleName() + " (" + png.getPath() + ")\n" + AppTest.texts(decor));
    }
}
