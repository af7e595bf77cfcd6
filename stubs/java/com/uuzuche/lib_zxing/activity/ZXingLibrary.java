// Stand-in for lib_zxing (com.uuzuche.lib_zxing), a library that no registry serves.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

/** 初始化：记下屏幕尺寸（扫码界面用），二维码生成不依赖它。 */
public class ZXingLibrary {

    public static int screenWidth, screenHeight;
    public static float density;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        density = dm.density;
    }
}
