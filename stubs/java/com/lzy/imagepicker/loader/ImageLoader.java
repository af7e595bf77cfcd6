// Stand-in for ImagePicker (com.lzy.imagepicker), a library that no registry serves.
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

import java.io.Serializable;

/** 由使用者实现的图片加载器：把 path 处的图片显示到 imageView（width/height 为 0 表示不限）。 */
public interface ImageLoader extends Serializable {
    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}
