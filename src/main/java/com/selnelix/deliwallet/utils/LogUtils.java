/*
 * Thin wrappers over android.util.Log that all use one fixed tag.
 */
package com.selnelix.deliwallet.utils;

import android.util.Log;

/**
 * 固定标签的日志
 */
public class LogUtils {

    private static final String TAG = "deliwallet";

    public static void v(String msg) {
        // String.valueOf turns a null message into "null" rather than passing null.
        Log.v(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
