/*
 * Wraps a data list whose entries carry one realName string each, with getters only.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class RealName {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String realName;

        public String getRealName() {
            return realName;
        }
    }
}
