/*
 * Subclass of XCRoundRectImageView that adds nothing; each constructor passes its arguments
 * straight through, so both names draw the same rounded image.
 */
package com.selnelix.deliwallet.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角图片（旧版名称，与 XCRoundRectImageView 相同）
 */
public class RoundAngleImageView extends XCRoundRectImageView {

    public RoundAngleImageView(Context context) {
        super(context);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
