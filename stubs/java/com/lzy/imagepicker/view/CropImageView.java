// Stand-in for ImagePicker (com.lzy.imagepicker), a library that no registry serves.
package com.lzy.imagepicker.view;

/** 裁剪框：这里只有形状的枚举（ImagePicker.setStyle 用）。 */
public class CropImageView {
    public enum Style {
        RECTANGLE, CIRCLE
    }
}
