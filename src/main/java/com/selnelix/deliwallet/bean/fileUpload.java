/*
 * Upload response with retcode, msg and a data list of fileName entries. Only the list has a
 * getter, so callers read nothing else.
 */
package com.selnelix.deliwallet.bean;

import java.util.List;

/**
 * 上传图片的返回: data[]{fileName}, fileName为相对路径
 */
public class fileUpload {
    private int retcode;
    private String msg;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String fileName;

        public String getFileName() {
            return fileName;
        }
    }
}
