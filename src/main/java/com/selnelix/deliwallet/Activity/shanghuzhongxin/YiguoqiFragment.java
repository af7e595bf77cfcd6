/*
 * Deleted-coupons tab: reuses the parent's list and request, sending status 2.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

/**
 * 我的优惠券: 已删除
 */
public class YiguoqiFragment extends NoshiyongFragment {

    @Override
    protected String status() {
        return "2";
    }
}
