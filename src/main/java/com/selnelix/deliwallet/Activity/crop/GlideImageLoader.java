/*
 * Lets the image picker load its pictures through Glide, treating each path as a local file.
 */
package com.selnelix.deliwallet.Activity.crop;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.imagepicker.loader.ImageLoader;
import com.selnelix.deliwallet.R;

import java.io.File;

/**
 * 图片选择器的图片加载（Glide）
 */
public class GlideImageLoader implements ImageLoader {

    /**
     * path is turned into a file URI, so it must be a local file path; if loading fails the
     * default avatar drawable is shown instead.
     */
    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int height) {
        Glide.with(activity).load(Uri.fromFile(new File(path))).error(R.drawable.touxiang).into(imageView);
    }
}
