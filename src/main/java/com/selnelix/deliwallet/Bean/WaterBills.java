/*
 * Holds a parsed list response made of a status code, a message, two account totals and a list of
 * DataBean rows. Each row has an id, a creation time, an option type, an amount and a picture
 * reference. Unlike CallDeta, neither class implements Serializable, so neither can be passed to
 * putSerializable.
 */
package com.selnelix.deliwallet.Bean;

import java.util.List;

public class WaterBills {

    private String retcode;
    private String msg;
    /**
     * incomeAccount and spendAccount are totals for the whole response and are kept apart from the
     * per-row amounts; nothing here checks that they match the sum of data.
     */
    private double incomeAccount;
    private double spendAccount;
    private List<DataBean> data;

    public String getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }

    public double getIncomeAccount() {
        return incomeAccount;
    }

    public double getSpendAccount() {
        return spendAccount;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setIncomeAccount(double incomeAccount) {
        this.incomeAccount = incomeAccount;
    }

    public void setSpendAccount(double spendAccount) {
        this.spendAccount = spendAccount;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String createTime;
        private String optiontype;
        /**
         * Being a primitive double, amount reads 0.0 when it was never set, so a missing amount
         * cannot be told apart from a real zero.
         */
        private double amount;
        private String headPic;

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setHeadPic(String headPic) {
            this.headPic = headPic;
        }

        public void setOptiontype(String optiontype) {
            this.optiontype = optiontype;
        }

        public double getAmount() {
            return amount;
        }

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getHeadPic() {
            return headPic;
        }

        public String getOptiontype() {
            return optiontype;
        }
    }
}
