/*
 * Static helpers for the version-B screen tests. start builds a screen through create, start and
 * resume; type and click act on a view by id; text reads a view back; next takes the next screen a
 * given one launched. No state is kept between calls.
 */
package com.selnelix.deliwallet.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;

/** Drives the version-B screens as a user would: start, type, click, the next screen. */
public final class BScreens {
    /**
     * Only static helpers; no instances.
     */
    private BScreens() {
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    public static <T extends Activity> T start(Class<T> c) {
        return start(c, null);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the next started screen, or null */
    public static Intent next(Activity a) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next one or null.
        return shadowOf(a).getNextStartedActivity();
    }
}
