/*
 * Shows each string of a fixed array as one row of black text, using item_popupwndow and a
 * tag-stored holder for recycling. The row count is the array length.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.R;

public class LvPopAdapter extends BaseAdapter
{
    private LayoutInflater lif;
    private Context context;
    private String[] stringArray;

    public LvPopAdapter(Context context,String[] stringArray) {
        this.context = context;
        this.stringArray=stringArray;
        // The inflater is created once from the context and reused for every new row.
        lif= LayoutInflater.from(context);

    }

    @Override
    public int getCount()
    {
        return stringArray.length;
    }

    @Override
    public Object getItem(int i)
    {
        // Returns the position itself, boxed, rather than the string at that position.
        return i;
    }

    @Override
    public long getItemId(int i)
    {
        return i;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if(view==null){
            view=lif.inflate(R.layout.item_popupwndow,null);
            ViewHolder viewHolder=new ViewHolder();
            viewHolder.tv=view.findViewById(R.id.tv_popjob);
            view.setTag(viewHolder);
        }
        ViewHolder viewHolder= (ViewHolder) view.getTag();
        // The colour is set on every bind, so recycled rows always show black text.
        viewHolder.tv.setTextColor(Color.BLACK);
        viewHolder.tv.setText(stringArray[i]);
        return view;
    }
    class ViewHolder{
        TextView tv;
    }
}
