package com.selnelix.deliwallet.Bean;

/**
 * 创建群组的返回值 (rong/createGroup), 只用于判断解析成功
 */
public class CreateGroup {
}
