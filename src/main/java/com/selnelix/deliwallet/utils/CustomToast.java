/*
 * Shows a short toast centered on screen, doing nothing for a null context.
 */
package com.selnelix.deliwallet.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 居中显示的提示
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        // The application context keeps the toast from holding the caller's activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
