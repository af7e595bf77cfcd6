/*
 * Loads a photo downscaled by a power-of-two sample rate. It then re-encodes it as JPEG at falling
 * quality until it fits the byte limit, and returns the decoded result.
 */
package com.selnelix.deliwallet.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 图片缩放与压缩（上传头像用）
 */
public class BitmapUtils {

    // 按比例缩放后的最大边长
    private static final int MAX_SIDE = 800;
    // 压缩后的最大字节数
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * 按采样率读取图片文件，长边不超过 MAX_SIDE
     */
    public static Bitmap getImage(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Reads only the size, no pixels.
        BitmapFactory.decodeFile(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        int sample = 1;
        // Ceiling division; a 3000 px side tries 1 (3000), 2 (1500), then 4 (750), stopping at 4.
        while ((side + sample - 1) / sample > MAX_SIDE) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        return bitmap == null ? null : compressImage(bitmap);
    }

    /**
     * 降低 JPEG 质量直到不超过 MAX_BYTES
     */
    public static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality drops by 10 from 100 and stops at 10 even if the image is still over the limit.
        while (baos.size() > MAX_BYTES && quality > 10) {
            baos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        Bitmap bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
        // Falls back to the uncompressed input if decoding the JPEG fails.
        return bitmap == null ? image : bitmap;
    }
}
