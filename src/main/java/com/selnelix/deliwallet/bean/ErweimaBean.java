/*
 * Holds the money, user id and user mobile read from a collection QR code, all as strings with
 * getters only.
 */
package com.selnelix.deliwallet.bean;

/**
 * 收款二维码的内容 {retcode, userid, usermobile, money}
 */
public class ErweimaBean {

    private String money;
    private String userid;
    private String usermobile;

    public String getMoney() {
        return money;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsermobile() {
        return usermobile;
    }
}
