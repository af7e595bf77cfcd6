/*
 * Two formatting helpers: one turns an amount into text with two decimals, the other turns an AMap
 * location result into multi-line text for logging.
 */
package com.selnelix.deliwallet.utils;

import com.amap.api.location.AMapLocation;

import java.util.Locale;

public class Utils {

    /**
     * 金额保留两位小数（四舍五入）
     */
    public static String formatFloatNumber(double value) {
        // Locale.US keeps the decimal separator a dot whatever the device locale. For example,
        // 3.14159 gives "3.14" and 2.5 gives "2.50".
        return String.format(Locale.US, "%.2f", value);
    }

    /**
     * 定位结果转成便于日志输出的文字
     */
    public static String getLocationStr(AMapLocation location) {
        // A null location gives null, not an empty string.
        if (location == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        // Error code 0 counts as success; any other code prints the code and the error text
        // instead of coordinates.
        if (location.getErrorCode() == 0) {
            sb.append("定位成功\n");
            sb.append("经度: ").append(location.getLongitude()).append("\n");
            sb.append("纬度: ").append(location.getLatitude()).append("\n");
            sb.append("城市: ").append(location.getCity()).append("\n");
            sb.append("地址: ").append(location.getAddress()).append("\n");
        } else {
            sb.append("定位失败\n");
            sb.append("错误码: ").append(location.getErrorCode()).append("\n");
            sb.append("错误信息: ").append(location.getErrorInfo()).append("\n");
        }
        return sb.toString();
    }
}
