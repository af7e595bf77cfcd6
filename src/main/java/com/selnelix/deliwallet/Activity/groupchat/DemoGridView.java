/*
 * A grid view that measures itself to the full height of its content, so all rows show when it
 * sits inside a scrolling parent.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 群成员网格, 高度随内容展开(放在ScrollView中)
 */
public class DemoGridView extends GridView {

    public DemoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 (536870911) fits in the 30 size bits of a MeasureSpec, and
        // AT_MOST lets the grid take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
