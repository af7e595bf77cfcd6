/*
 * Wraps a data list whose entries each hold one redPacketId string, exposed only through getters.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class RedPacketId {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String redPacketId;

        public String getRedPacketId() {
            return redPacketId;
        }
    }
}
