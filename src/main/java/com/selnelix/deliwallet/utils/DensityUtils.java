/*
 * Converts dp to px, rounding to nearest: 3 dp at density 1.5 is 4.5 + 0.5, so 5.
 */
package com.selnelix.deliwallet.utils;

import android.content.Context;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
