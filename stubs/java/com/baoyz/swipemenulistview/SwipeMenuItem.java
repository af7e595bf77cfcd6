// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview), a library that no registry serves.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/** 侧滑菜单里的一个按钮：背景、宽度（像素）、标题及其字号（sp）和颜色。 */
public class SwipeMenuItem {
    /**
     * Holds no icon, unlike the library's menu item, which also takes one through setIcon.
     */
    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize = 14;
    private int titleColor;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() { return context; }
    public void setBackground(Drawable background) { this.background = background; }
    public Drawable getBackground() { return background; }
    public void setWidth(int width) { this.width = width; }
    public int getWidth() { return width; }
    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }
    public void setTitleSize(int titleSize) { this.titleSize = titleSize; }
    public int getTitleSize() { return titleSize; }
    public void setTitleColor(int titleColor) { this.titleColor = titleColor; }
    public int getTitleColor() { return titleColor; }
}
