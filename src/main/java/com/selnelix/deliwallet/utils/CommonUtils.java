/*
 * Reads the app's own version code and name from the package manager.
 */
package com.selnelix.deliwallet.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class CommonUtils {

    /**
     * 版本信息：[0] 版本号 versionCode，[1] 版本名 versionName
     */
    public static String[] getVersionInfo(Context context) {
        // Both stay "" if the lookup fails.
        String[] info = {"", ""};
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info[0] = String.valueOf(pi.versionCode);
            // A null name becomes "", so callers never get null entries.
            info[1] = pi.versionName == null ? "" : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return info;
    }
}
