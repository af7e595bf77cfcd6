package com.selnelix.deliwallet.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnelix.deliwallet.AppTest;
import com.selnelix.deliwallet.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Drives the version-B money screens as a user would: start, type, click, the pay-password pop-up. */
public final class Money {
    private Money() {
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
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

    /** waits for the next screen this one starts */
    public static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        AppTest.idleUntil(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /** In the open pay-password pop-up: picks the balance (or Alipay) and types the password on its keyboard. */
    public static void pay(boolean balance, String password) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View v = pop.getContentView();
        v.findViewById(balance ? R.id.rl_yuezhifu : R.id.rl_zhifubao).performClick();
        for (char c : password.toCharArray()) key(v.findViewById(R.id.keyboard), String.valueOf(c));
    }

    private static void key(View v, String label) {
        if (v instanceof Button && label.equals(((Button) v).getText().toString())) v.performClick();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) key(((ViewGroup) v).getChildAt(i), label);
        }
    }
}
