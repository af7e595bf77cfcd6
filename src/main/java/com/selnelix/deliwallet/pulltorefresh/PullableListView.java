/*
 * A plain ListView with the three standard constructors, so it can be inflated from XML inside
 * PullToRefreshLayout, which checks canScrollVertically on it.
 */
package com.selnelix.deliwallet.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 PullToRefreshLayout 里的列表；到顶或到底由 PullToRefreshLayout 判断
 */
public class PullableListView extends ListView {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
