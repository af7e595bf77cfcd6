/*
 * Rounded-corner avatar view that adds nothing to XCRoundRectImageView except the constructor that
 * layout inflation calls.
 */
package com.selnelix.deliwallet.Activity.groupchat.switchbutton;

import android.content.Context;
import android.util.AttributeSet;

import com.selnelix.deliwallet.view.XCRoundRectImageView;

/**
 * 圆角头像
 */
public class SelectableRoundedImageView extends XCRoundRectImageView {

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
