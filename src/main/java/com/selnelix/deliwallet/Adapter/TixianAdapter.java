package com.selnelix.deliwallet.adapter;

/**
 * 提现页面声明的适配器类型（页面只声明字段，没有用到它的成员）
 */
public class TixianAdapter {
}
