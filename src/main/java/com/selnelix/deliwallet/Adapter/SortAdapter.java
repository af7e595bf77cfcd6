/*
 * Shows contact rows with a letter heading only on the first row of each letter group. getView
 * asks getPositionForSection for the first index whose sort letter matches the row's, and shows
 * the heading only when that index is the row itself. This gives correct groups only when the list
 * is already sorted so that equal letters sit together.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.SortModel;
import com.selnelix.deliwallet.R;

import java.util.List;

/**
 * 按拼音首字母分组的好友列表, 每组第一项显示字母
 */
public class SortAdapter extends BaseAdapter {
    private List<SortModel> list;
    private Context context;

    public SortAdapter(Context context, List<SortModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_sort, parent, false);
        }
        SortModel model = list.get(position);
        TextView letter = (TextView) view.findViewById(R.id.tv_letter);
        //该分组的第一项显示字母
        if (position == getPositionForSection(model.getSortLetters().toUpperCase().charAt(0))) {
            letter.setVisibility(View.VISIBLE);
            letter.setText(model.getSortLetters());
        } else {
            letter.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(model.getRemark());
        Glide.with(context).load(model.getHeadPic()).error(R.drawable.touxiang).into((ImageView) view.findViewById(R.id.img_head));
        return view;
    }

    /**
     * 首字母为section的第一项的位置, 没有则为-1
     */
    public int getPositionForSection(int section) {
        // Scans linearly from the start, so each getView costs O(n). Only the list side is
        // upper-cased here, so callers must pass an upper-case letter.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
