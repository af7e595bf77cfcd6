/*
 * Exposes a static method that accepts an Android context and a JSON object of parameters.
 */
package com.selnelix.deliwallet.utils;

import android.content.Context;

import org.json.JSONObject;

public class RsaHttp {
    public static void rsahttp(final Context context, final JSONObject params) {
    }
}
