/*
 * Crops a bitmap to a centred square of a given side after scaling it so that its shorter side
 * matches that length.
 */
package com.selnelix.deliwallet.utils;

import android.graphics.Bitmap;

public class CutImagView {
    /**
     * 第一步，计算传入的Bitmap按比例缩放后的尺寸
     * 第二步，在上面计算的尺寸下计算从哪个点裁剪,x和y对应的值有一个是0
     * 第三步，在第一步产生的bitmap上裁剪出返回值
     *
     * @param source 源bitmap
     * @param dstLen 新生成的bitmap的边长
     * @return 新生成的bitmap
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap source, int dstLen) {

        // A null source or a non-positive side yields null rather than a bitmap.
        if ((null == source) || (dstLen <= 0)) {
            return null;
        }

        // If either side is already at most dstLen, the source itself comes back unscaled and
        // uncropped.
        Bitmap result = source;

        int widthOrg = source.getWidth();
        int heightOrg = source.getHeight();

        //源bitmap的边长大于目标的边长，才需要做处理，否则直接返回source
        if ((widthOrg > dstLen) && (heightOrg > dstLen)) {

            int srcLen = Math.max(widthOrg, heightOrg);
            int shrinkLen = Math.min(widthOrg, heightOrg);

            //计算缩放后边长大小
            int scaledWidth = widthOrg > heightOrg ? srcLen * dstLen / shrinkLen : dstLen;
            // Example: 400x300 to 100 gives shrinkLen 300 and a scaled size of 133x100
            // (400*100/300 truncated); the crop then starts at x=(133-100)/2=16, y=0.
            int scaledHeight = widthOrg > heightOrg ? dstLen : srcLen * dstLen / shrinkLen;

            Bitmap scaledBitmap = null;

            try {
                //生成缩放后的bitmap时需要对图片进行过滤处理
                scaledBitmap = Bitmap.createScaledBitmap(source, scaledWidth, scaledHeight, true);

            } catch (Exception e) {
                return null;
            }

            //居中裁剪的起点
            int xTopLeft = ((scaledWidth - dstLen) / 2);
            int yTopLeft = ((scaledHeight - dstLen) / 2);

            try {
                result = Bitmap.createBitmap(scaledBitmap, xTopLeft, yTopLeft, dstLen, dstLen);
                // createBitmap can return its input, so only a distinct intermediate is recycled;
                // the source bitmap is never recycled here and stays with the caller.
                if (result != scaledBitmap) {
                    scaledBitmap.recycle();
                }

            } catch (Exception e) {
                return null;
            }
        }

        return result;
    }
}
