/*
 * Response entries that each carry an orderStr together with a redPacketId; the class only reads
 * its fields and never sets them.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class AlipayRed {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String orderStr;
        private String redPacketId;

        public String getOrderStr() {
            return orderStr;
        }

        public String getRedPacketId() {
            return redPacketId;
        }
    }
}
