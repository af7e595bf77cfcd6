/*
 * Feeds a grid from two parallel arrays, with tabname[i] as the label and tabImage[i] as the
 * drawable resource of cell i. The count comes from tabname, so tabImage must be at least as long,
 * or getView throws. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.R;

public class ShangQuanAdapterGv extends BaseAdapter {
    private Context context;
    private String[] tabname;
    private int[] tabImage;
    /**
     * Created once in the constructor so getView does not build a new inflater for each cell.
     */
    private LayoutInflater inflater;

    public ShangQuanAdapterGv(Context context, String[] tabname, int[] tabImage) {
        this.context=context;
        this.tabname=tabname;
        this.tabImage=tabImage;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return tabname.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, not the label, so callers must index tabname themselves.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_gv_home,null);
            holder=new ViewHolder();
            holder.tv_1= (TextView) convertView.findViewById(R.id.tv_1);
            holder.iv_1= (ImageView) convertView.findViewById(R.id.iv_1);
            convertView.setTag(holder);
        }else {
            holder=(ViewHolder)convertView.getTag();
        }
        holder.tv_1.setText(tabname[i]);
        holder.iv_1.setImageResource(tabImage[i]);
        return convertView;
    }
    class ViewHolder{
        TextView tv_1;
        ImageView iv_1;
    }
}
