/*
 * Binds a list of area entries to rows that show each entry's name. A recycled row is reused as is
 * and only its tv_city text is rewritten, so every row must come from item_city.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.Bean.City;
import com.selnelix.deliwallet.R;

import java.util.ArrayList;

/**
 * 地区列表适配器
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<City.DataBean> list;

    public CityAdapter(Context context, ArrayList<City.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_city, null);
        }
        TextView tvCity = (TextView) view.findViewById(R.id.tv_city);
        tvCity.setText(list.get(i).getName());
        return view;
    }
}
