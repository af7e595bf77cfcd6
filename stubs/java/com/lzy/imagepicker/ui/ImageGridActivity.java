// Stand-in for ImagePicker (com.lzy.imagepicker), a library that no registry serves.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.view.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 选图页：没有相册和相机可用，它自己画一张图（裁剪开启时按 outPutX x outPutY，否则 200x200；
 * CIRCLE 样式画成圆形），存成缓存目录里的 PNG，立即以 RESULT_CODE_ITEMS 交回这一张。
 * EXTRAS_TAKE_PICKERS 为 true（“拍照”）时图的颜色不同，其余相同。
 */
public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImagePicker picker = ImagePicker.getInstance();
        // Unlike the library, which lists the device's photos (or opens the camera when the take
        // extra is true) and crops the chosen one to outPutX by outPutY, this stub never shows a
        // picker and just draws its own image at this size.
        boolean take = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        int w = picker.isCrop() ? picker.getOutPutX() : 200;
        int h = picker.isCrop() ? picker.getOutPutY() : 200;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(take ? Color.rgb(0x33, 0x99, 0x66) : Color.rgb(0x33, 0x66, 0xCC));
        if (picker.isCrop() && picker.getStyle() == CropImageView.Style.CIRCLE) {
            canvas.drawCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, paint);
        } else {
            canvas.drawRect(0, 0, w, h, paint);
        }
        File file = new File(getCacheDir(), "IMG_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImageItem item = new ImageItem();
        item.name = file.getName();
        item.path = file.getAbsolutePath();
        item.size = file.length();
        item.width = w;
        item.height = h;
        item.mimeType = "image/png";
        item.addTime = file.lastModified();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent data = new Intent();
        data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, data);
        finish();
    }
}
