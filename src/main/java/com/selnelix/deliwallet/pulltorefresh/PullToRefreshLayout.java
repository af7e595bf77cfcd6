/*
 * A vertical layout that wraps its inflated content between two hidden tip TextViews and turns
 * vertical drags into refresh or load-more requests. Touches go to the content until it can no
 * longer scroll in the drag direction; then onInterceptTouchEvent takes the gesture. onTouchEvent
 * shows the tip text and, on release past triggerDistance, moves state out of IDLE and calls
 * OnPullListener. refreshFinish or loadmoreFinish returns state to IDLE and hides the tips 500 ms
 * later.
 */
package com.selnelix.deliwallet.pulltorefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局：头部提示 + 内容（布局里的子 View）+ 底部提示。
 * 内容到顶时下拉、到底时上拉，松手后回调 OnPullListener；
 * 调用方处理完后调用 refreshFinish / loadmoreFinish，参数 0 表示成功，1 表示失败。
 */
public class PullToRefreshLayout extends LinearLayout {

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private TextView header;
    private TextView footer;
    private OnPullListener onPullListener;
    private boolean pullDownEnable = true;
    /**
     * Only IDLE accepts a new pull; REFRESHING and LOADING last until a finish call.
     */
    private int state = IDLE;
    /**
     * Y of the last ACTION_DOWN; each drag distance dy is measured from it.
     */
    private float downY;
    private final int touchSlop;
    // 松手触发所需的拖动距离
    private final float triggerDistance;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 60 dp in pixels, for example 120 px at density 2; the tips' padding is a quarter of
        // this.
        triggerDistance = 60 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // 占满高度的内容改为按权重分配，头部和底部显示时也有位置
        for (int i = 0; i < getChildCount(); i++) {
            LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
            // MATCH_PARENT children become height 0 with weight 1, so they take only the space
            // left after the visible tips.
            if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                lp.height = 0;
                lp.weight = 1;
            }
        }
        // header and footer exist only after inflation; until then touch handling falls back to
        // super and finish returns early.
        header = createTip();
        footer = createTip();
        addView(header, 0);
        addView(footer);
    }

    private TextView createTip() {
        TextView tip = new TextView(getContext());
        int pad = (int) (triggerDistance / 4);
        tip.setPadding(pad, pad, pad, pad);
        tip.setGravity(Gravity.CENTER);
        tip.setTextColor(Color.GRAY);
        tip.setVisibility(GONE);
        tip.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tip;
    }

    public void setOnPullListener(OnPullListener listener) {
        this.onPullListener = listener;
    }

    public void setPullDownEnable(boolean enable) {
        this.pullDownEnable = enable;
    }

    /**
     * 内容是否还能朝 direction（负数向上、正数向下）滚动
     */
    private boolean contentCanScroll(int direction) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Uses the first visible child that is not a tip, so only that view's scroll position
            // decides a pull.
            if (child != header && child != footer && child.getVisibility() == VISIBLE) {
                return child.canScrollVertically(direction);
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (state != IDLE || header == null) {
                    break;
                }
                float dy = ev.getY() - downY;
                // Takes the gesture only after moving past touch slop: downward when the content
                // is at its top, upward when it is at its bottom. Smaller moves stay with the
                // content.
                if (dy > touchSlop && pullDownEnable && !contentCanScroll(-1)) {
                    return true;
                }
                if (dy < -touchSlop && !contentCanScroll(1)) {
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != IDLE || header == null) {
            return super.onTouchEvent(ev);
        }
        // downY comes from the ACTION_DOWN seen in onInterceptTouchEvent, so dy covers the whole
        // drag including the slop.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the DOWN when no child did, so this view keeps getting the MOVE and UP
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dy > 0 && pullDownEnable) {
                    showTip(header, dy > triggerDistance ? "释放立即刷新" : "下拉刷新");
                } else if (dy < 0) {
                    showTip(footer, -dy > triggerDistance ? "释放立即加载" : "上拉加载更多");
                }
                return true;
            case MotionEvent.ACTION_UP:
                // With a 120 px trigger, releasing 130 px below the start refreshes and 130 px
                // above loads more. Releasing 80 px either way just hides the tips.
                if (dy > triggerDistance && pullDownEnable) {
                    state = REFRESHING;
                    showTip(header, "正在刷新...");
                    // Hides the other tip, which may still show if the drag crossed the start
                    // point.
                    footer.setVisibility(GONE);
                    if (onPullListener != null) {
                        onPullListener.onRefresh(this);
                    }
                } else if (-dy > triggerDistance) {
                    state = LOADING;
                    showTip(footer, "正在加载...");
                    header.setVisibility(GONE);
                    if (onPullListener != null) {
                        onPullListener.onLoadMore(this);
                    }
                } else {
                    hideTips();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                hideTips();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void showTip(TextView tip, String text) {
        tip.setText(text);
        tip.setVisibility(VISIBLE);
    }

    private void hideTips() {
        header.setVisibility(GONE);
        footer.setVisibility(GONE);
    }

    /**
     * 刷新结束，0 成功，1 失败
     */
    public void refreshFinish(int refreshResult) {
        finish(header, refreshResult == 0 ? "刷新成功" : "刷新失败");
    }

    /**
     * 加载更多结束，0 成功，1 失败
     */
    public void loadmoreFinish(int loadmoreResult) {
        finish(footer, loadmoreResult == 0 ? "加载成功" : "加载失败");
    }

    private void finish(TextView tip, String text) {
        // State goes back to IDLE even before inflation, when tip is null.
        state = IDLE;
        if (tip == null) {
            return;
        }
        showTip(tip, text);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new pull started within the 500 ms leaves state not IDLE, so its tip is not
                // hidden.
                if (state == IDLE) {
                    hideTips();
                }
            }
        }, 500);
    }

    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
