/*
 * Response list of bill entries in which every value, including amount and createTime, is kept as
 * a String. Callers that sum amounts or sort by time must parse them first.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class Billdetails {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * All nine fields have getters only; a field missing from the filled data stays null.
     */
    public static class DataBean {

        private String headPortait;
        private String realName;
        private String amount;
        private String operateName;
        private String payName;
        private String createTime;
        private String flowId;
        private String details;
        private String remark;

        public String getHeadPortait() {
            return headPortait;
        }

        public String getRealName() {
            return realName;
        }

        public String getAmount() {
            return amount;
        }

        public String getOperateName() {
            return operateName;
        }

        public String getPayName() {
            return payName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getFlowId() {
            return flowId;
        }

        public String getDetails() {
            return details;
        }

        public String getRemark() {
            return remark;
        }
    }
}
