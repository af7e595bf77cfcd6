// Stand-in for ImagePicker (com.lzy.imagepicker), a library that no registry serves.
package com.lzy.imagepicker.bean;

import java.io.Serializable;

/** 选中的一张图片：文件路径、名称、大小（字节）、宽高、类型。 */
public class ImageItem implements Serializable {
    public String name;
    public String path;
    public long size;
    public int width;
    public int height;
    public String mimeType;
    public long addTime;
}
