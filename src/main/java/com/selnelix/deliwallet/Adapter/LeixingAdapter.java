/*
 * Turns an array of strings into list rows, one item_leixing row per string with the text shown in
 * tv_city. The LayoutInflater is fetched once in the constructor and reused. Each row's TextView
 * is cached in a ViewHolder stored as the view tag, so recycled rows only get new text.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.R;

public class LeixingAdapter extends BaseAdapter {
    private Context context;
    private String[] stringArray;
    private LayoutInflater lif;

    public LeixingAdapter(Context context, String[] stringArray) {
        this.context = context;
        this.stringArray=stringArray;
        //获得界面转化器
        lif=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return stringArray.length;
    }

    @Override
    public Object getItem(int i) {
        // Gives back the position as an Integer rather than the string at it.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder hold;
        if (view==null){
            view=lif.inflate(R.layout.item_leixing,null);
            hold=new ViewHolder();
            hold.tv=(TextView)view.findViewById(R.id.tv_city);
            view.setTag(hold);
        }else {
            hold=(ViewHolder)view.getTag();
        }
        hold.tv.setText(stringArray[i]);
        return view;
    }

    class ViewHolder{
        TextView tv;
    }
}
