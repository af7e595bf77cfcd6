package com.selnelix.deliwallet.Activity.setup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Small steps of a user on the settings screens: start, type, tap, read the next screen and the toast. */
public final class Screens {
    private Screens() {
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the screen that a started, checked to be of class c */
    public static Intent next(Activity a, Class<?> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("a screen was started", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    /** runs the app until the server's answer to 获取验证码 has started the screen's countdown; forgets its toast */
    public static void codeSent(Activity a) {
        AppTest.idleUntil(() -> !a.findViewById(R.id.tv_getcode).isEnabled());
        ShadowToast.reset();
    }

    /** runs the app until it shows a toast, and returns it */
    public static String toast() {
        AppTest.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** taps the button with this text in the latest dialog */
    public static void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        View b = find(d.getWindow().getDecorView(), label);
        assertNotNull("dialog button " + label, b);
        b.performClick();
    }

    private static View find(View v, String label) {
        if (v instanceof TextView && label.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        }
        return null;
    }
}
