/*
 * Decides whether a click is allowed, using one static timestamp shared by all callers.
 */
package com.selnelix.deliwallet.utils;

import android.os.SystemClock;

/**
 * 防止按钮重复点击
 */
public class ButtonClick {

    // 两次有效点击之间的最短间隔
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime = -1;

    /**
     * 距上次有效点击已过足够时间（不是重复点击）时返回 true。
     * 时钟没有前进（被重置）时也视为新的点击。
     */
    public static boolean isFastClick() {
        long now = SystemClock.uptimeMillis();
        if (lastClickTime < 0 || now - lastClickTime >= MIN_CLICK_DELAY_TIME || now <= lastClickTime) {
            // Only accepted clicks move the timestamp: clicks at 1500 and 2000 ms give true then
            // false, and 2500 gives true.
            lastClickTime = now;
            return true;
        }
        return false;
    }
}
