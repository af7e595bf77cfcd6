/*
 * String emptiness check and money formatting.
 */
package com.selnelix.deliwallet.rongim.red;

import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(String s) {
        // null, "" and whitespace-only strings all count as empty.
        return s == null || s.trim().length() == 0;
    }

    /**
     * 金额保留两位小数，如 200 显示为 200.00
     */
    public static String formatMoney(float money) {
        // Locale.US keeps '.' as the separator; 3.456 gives "3.46".
        return String.format(Locale.US, "%.2f", money);
    }
}
