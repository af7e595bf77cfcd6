/*
 * Shows an array of strings as a plain one-line list, one row per array element in order.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 群组菜单弹窗的文字列表
 */
public class ListContentgroupAdapter extends BaseAdapter {

    String[] strr;
    Context context;

    public ListContentgroupAdapter(String[] strings, Context context) {
        this.strr = strings;
        this.context = context;
    }

    @Override
    public int getCount() {
        return strr.length;
    }

    @Override
    public Object getItem(int position) {
        return strr[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below works because the root of android.R.layout.simple_list_item_1 is
            // itself a TextView. A layout with a different root would throw ClassCastException.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(strr[position]);
        return convertView;
    }
}
