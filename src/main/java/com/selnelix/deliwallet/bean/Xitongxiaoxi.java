/*
 * System message list whose Serializable entries carry title, content and add_time1 strings, so
 * one message can be passed in an Intent extra.
 */
package com.selnelix.deliwallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 系统消息 (account/sysmsg)
 */
public class Xitongxiaoxi {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String title;
        private String content;
        private String add_time1;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time1() {
            return add_time1;
        }
    }
}
