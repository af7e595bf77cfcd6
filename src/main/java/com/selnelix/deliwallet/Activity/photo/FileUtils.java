/*
 * Builds a photo file name from the current time. The quotes keep IMG as literal text in the date
 * pattern.
 */
package com.selnelix.deliwallet.activity.photo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 拍照文件名
 */
public class FileUtils {

    /** IMG_yyyyMMdd_HHmmss.jpg */
    public static String getPhotoFileName_new() {
        return new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
    }
}
