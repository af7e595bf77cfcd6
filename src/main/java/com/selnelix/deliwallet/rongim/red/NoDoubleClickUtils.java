/*
 * One shared timestamp serves every caller.
 */
package com.selnelix.deliwallet.rongim.red;

public class NoDoubleClickUtils {
    private static final int SPACE_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次点击不到1秒时为重复点击
     */
    public static synchronized boolean isDoubleClick() {
        long now = System.currentTimeMillis();
        boolean isDouble = now - lastClickTime < SPACE_TIME;
        // Updated even for repeats, so taps 800 ms apart are all repeats after the first.
        lastClickTime = now;
        return isDouble;
    }
}
