/*
 * ListView adapter over a list of laodstation.DataBean that shows each bean's name in an
 * item_threelv row. Recycled rows are reused through a ViewHolder stored as the row's tag. It
 * keeps the list reference the caller passes in, so the count and the items follow that list.
 */
package com.selnelix.deliwallet.activity.three;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.laodstation;

import java.util.List;

public class ThreeAdapter extends BaseAdapter {
    private Context mcontext;
    List<laodstation.DataBean> laodstationData;

    public ThreeAdapter(Context mcontext ,List<laodstation.DataBean> laodstationData) {

        this.mcontext = mcontext;
        this.laodstationData = laodstationData;
    }

    @Override
    public int getCount() {
        return laodstationData.size();
    }

    @Override
    public Object getItem(int i) {
        return laodstationData.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids run from 0 to getCount()-1 and follow list order.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null){
            view=View.inflate(mcontext, R.layout.item_threelv,null);
            holder = new ViewHolder();
            holder.tvCity = (TextView) view.findViewById(R.id.tv_city);
            view.setTag(holder);
        }
        // Runs for both new and recycled rows, so the holder always comes from the tag that was
        // set when the row was first inflated.
        holder = (ViewHolder) view.getTag();
        holder.tvCity.setText(laodstationData.get(i).getName());
        return view;
    }
    class ViewHolder{
        TextView tvCity;
    }
}
