/*
 * Logs at info level; String.valueOf turns a null tag or message into the text "null".
 */
package com.selnelix.deliwallet.utils;

import android.util.Log;

public class TLog {

    public static void log(String tag, String msg) {
        Log.i(String.valueOf(tag), String.valueOf(msg));
    }
}
