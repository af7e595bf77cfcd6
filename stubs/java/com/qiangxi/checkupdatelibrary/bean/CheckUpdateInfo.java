// Stand-in for CheckUpdateLibrary (com.qiangxi.checkupdatelibrary), a library that no registry serves.
package com.qiangxi.checkupdatelibrary.bean;

/** 新版本信息（这里只用到安装包大小，单位 MB）。 */
public class CheckUpdateInfo {
    private float newAppSize;

    public float getNewAppSize() {
        return newAppSize;
    }

    public void setNewAppSize(float newAppSize) {
        this.newAppSize = newAppSize;
    }
}
