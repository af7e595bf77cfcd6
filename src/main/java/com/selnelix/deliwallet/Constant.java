/*
 * Holds app-wide enums; Position gives left, center or right placement.
 */
package com.selnelix.deliwallet;

/**
 * 一些枚举值和常量
 */
public class Constant {

    public static enum Position{
        LEFT,CENTER,RIGHT,
    }


}
