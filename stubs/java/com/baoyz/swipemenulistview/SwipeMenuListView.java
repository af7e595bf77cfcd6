// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), a library that no registry serves.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可侧滑出菜单的 ListView。每行右侧（DIRECTION_LEFT，默认）或左侧放着由 SwipeMenuCreator
 * 建的菜单，平时隐藏；在行上横向划动（或调用 smoothOpenMenu）把它露出来，点菜单按钮调用
 * OnMenuItemClickListener，返回 false 时菜单收起。适配器若有 getSwipEnableByPosition(int)
 * 且对该行返回 false，该行不能打开菜单。
 */
public class SwipeMenuListView extends ListView {

    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener menuItemClickListener;
    private int direction = DIRECTION_LEFT;
    private int openPosition = -1;
    private float downX, downY;
    private Wrapper wrapper;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
        refresh();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        wrapper = adapter == null ? null : new Wrapper(adapter);
        openPosition = -1;
        super.setAdapter(wrapper);
    }

    /** 打开第 position 行的菜单（该行不可滑动时不打开）。 */
    public void smoothOpenMenu(int position) {
        // The menu appears at once on the next redraw, without the sliding animation the library
        // uses to open it.
        openPosition = canSwipe(position) ? position : -1;
        refresh();
    }

    public void smoothCloseMenu() {
        openPosition = -1;
        refresh();
    }

    /** 点第 position 行菜单里的第 index 个按钮。 */
    public void clickMenuItem(int position, int index) {
        SwipeMenu menu = new SwipeMenu();
        if (menuCreator != null) {
            menuCreator.create(menu);
        }
        if (menuItemClickListener == null || !menuItemClickListener.onMenuItemClick(position, menu, index)) {
            smoothCloseMenu();
        }
    }

    private void refresh() {
        if (wrapper != null) {
            wrapper.notifyDataSetChanged();
        }
    }

    private boolean canSwipe(int position) {
        if (wrapper == null || position < 0 || position >= wrapper.getCount()) {
            return false;
        }
        try {
            java.lang.reflect.Method m = wrapper.inner.getClass().getMethod("getSwipEnableByPosition", int.class);
            m.setAccessible(true); // 适配器常是非 public 的内部类
            Object ok = m.invoke(wrapper.inner, position);
            return !(ok instanceof Boolean) || (Boolean) ok;
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = ev.getX() - downX;
                int slop = getWidth() / 6;
                // The library moves the row with the finger while dragging. Here nothing moves
                // until the finger lifts, and the swipe counts only if it is longer than a sixth
                // of the list width and more horizontal than vertical.
                if (Math.abs(dx) > Math.max(slop, 1) && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    int position = pointToPosition((int) downX, (int) downY);
                    // 向 direction 所指的反方向划出菜单，反向划动收起
                    if (dx * direction < 0) {
                        smoothOpenMenu(position);
                    } else {
                        smoothCloseMenu();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 包一层：每行是 [原来的行 | 菜单]，菜单只在打开的行上显示。 */
    private class Wrapper extends android.widget.BaseAdapter {
        final ListAdapter inner;

        Wrapper(ListAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() { return inner.getCount(); }

        @Override
        public Object getItem(int position) { return inner.getItem(position); }

        @Override
        public long getItemId(int position) { return inner.getItemId(position); }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LinearLayout row = convertView instanceof LinearLayout && convertView.getTag() == this ? (LinearLayout) convertView : null;
            View old = row == null ? null : row.getChildAt(direction == DIRECTION_LEFT ? 0 : 1);
            View content = inner.getView(position, old, row == null ? parent : row);
            row = new LinearLayout(getContext());
            row.setTag(this);
            if (content.getParent() instanceof ViewGroup) {
                ((ViewGroup) content.getParent()).removeView(content);
            }
            LinearLayout menuView = new LinearLayout(getContext());
            final SwipeMenu menu = new SwipeMenu();
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView b = new TextView(getContext());
                b.setText(item.getTitle());
                b.setTextSize(item.getTitleSize());
                b.setTextColor(item.getTitleColor());
                b.setGravity(Gravity.CENTER);
                if (item.getBackground() != null) {
                    b.setBackground(item.getBackground());
                }
                final int index = i;
                b.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickMenuItem(position, index);
                    }
                });
                menuView.addView(b, new LinearLayout.LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
            }
            menuView.setVisibility(position == openPosition ? VISIBLE : GONE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            if (direction == DIRECTION_LEFT) {
                row.addView(content, lp);
                row.addView(menuView);
            } else {
                row.addView(menuView);
                row.addView(content, lp);
            }
            return row;
        }
    }
}
