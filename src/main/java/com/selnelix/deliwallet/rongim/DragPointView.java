/*
 * A TextView with centered text; the one-argument constructor delegates with null attributes, so
 * both paths set the gravity.
 */
package com.selnelix.deliwallet.rongim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 未读数的小圆点
 */
public class DragPointView extends TextView {

    public DragPointView(Context context) {
        this(context, null);
    }

    public DragPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }
}
