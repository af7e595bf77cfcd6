/*
 * Base for ListView adapters whose rows can swipe open a menu; by default every position allows
 * swiping until a subclass overrides it.
 */
package com.selnelix.deliwallet.Adapter;

import android.widget.BaseAdapter;

/**
 * 要支持左划右滑动删除功能的(ListView)适配器，需要继承这个类
 */
public abstract class BaseSwipListAdapter extends BaseAdapter {
	/**
	 * 判断是否可以滑动，为了仿照IOS系统中，某一部分Item不能够滑动，这样来区分菜单不能划出来的Item
	 * @param position 当前Item的位置
	 * @return true为可以滑动，否则不可以滑动
	 */
	public boolean getSwipEnableByPosition(int position){
		return true;
	}
	

}
