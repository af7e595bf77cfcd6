/*
 * Upload result whose data list entries each carry one imagePath string, readable only through
 * getters.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

/**
 * 上传图片的返回值 (user/uploadHeadpic)
 */
public class UpdataInfo {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String imagePath;

        public String getImagePath() {
            return imagePath;
        }
    }
}
