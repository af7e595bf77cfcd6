/*
 * Holds shared constants, such as the positions for navigation bar items.
 */
package com.selnelix.deliwallet.utils;

/**
 * 描述：公共类
 */
public class Constant {

    /**
     * 导航栏项 不同样式
     */
    public enum Position {
        LEFT, CENTER, RIGHT;
    }

}
