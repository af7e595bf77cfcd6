package com.selnelix.deliwallet.activity.anquanshezhi.minao;

/**
 * 安全设置中设置密保问题: 与QshezhimibaoActivity相同
 */
public class ShiZhiMiBaoActivity extends QshezhimibaoActivity {
}
