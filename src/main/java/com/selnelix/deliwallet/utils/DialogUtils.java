/*
 * Shows a simple text loading dialog, dismisses dialogs without failing on a closed screen, and
 * checks for an active connection.
 */
package com.selnelix.deliwallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

/**
 * 加载对话框和网络状态
 */
public class DialogUtils {

    public static Dialog createLoadingDialog(Context context, String msg) {
        Dialog dialog = new Dialog(context);
        TextView text = new TextView(context);
        // Padding is in raw pixels, not dp.
        text.setPadding(48, 48, 48, 48);
        text.setText(msg);
        dialog.setContentView(text);
        dialog.setCancelable(true);
        // Already shown on return; pair it with closeDialog.
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Null or hidden dialogs are skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                //界面已关闭
            }
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service or no active network means false.
        return info != null && info.isConnected();
    }
}
