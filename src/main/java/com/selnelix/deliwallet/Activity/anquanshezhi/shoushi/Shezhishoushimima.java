package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

/**
 * 安全设置中设置手势密码: 与QshezhishoushiActivity相同(绘制一次, 再到QshezhishoushiTwo确认)
 */
public class Shezhishoushimima extends QshezhishoushiActivity {
}
