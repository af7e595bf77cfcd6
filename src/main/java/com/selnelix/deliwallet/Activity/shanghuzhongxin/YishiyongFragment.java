/*
 * Used-coupons tab: reuses the parent's list and request, sending status 0.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

/**
 * 我的优惠券: 已使用
 */
public class YishiyongFragment extends NoshiyongFragment {

    @Override
    protected String status() {
        return "0";
    }
}
