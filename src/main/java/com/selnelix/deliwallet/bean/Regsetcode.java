/*
 * Plain result of a code request: an int retcode and a msg string.
 */
package com.selnelix.deliwallet.bean;

/**
 * 发送验证码的返回
 */
public class Regsetcode {
    private int retcode;
    private String msg;

    public int getRetcode() {
        return retcode;
    }

    public String getMsg() {
        return msg;
    }
}
