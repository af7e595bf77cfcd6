/*
 * Supplies a grid of tabs from two parallel arrays, with gvtitle[i] as the label and gvimage[i] as
 * the image resource of cell i. getCount uses gvtitle's length, so gvimage must be at least as
 * long. Recycled cells are reused through a ViewHolder stored in the view tag.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.R;

public class TlementCenterAdapter extends BaseAdapter {
    private Context context;

    String[] gvtitle;
    int[] gvimage;
    public TlementCenterAdapter(Context context,String[] gvtitle,int[] gvimage) {
        this.context = context;
        this.gvtitle=gvtitle;
        this.gvimage=gvimage;
    }

    @Override
    public int getCount() {
        return gvtitle.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not a title or image, so callers index the arrays themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        // Only a new cell is inflated and looked up; a recycled one reuses its holder, and both
        // views are set again below.
        if(convertView==null){
            convertView=View.inflate(context, R.layout.fragmenttlement_gv_tab,null);
            holder=new ViewHolder();
            holder.ivTab= (ImageView) convertView.findViewById(R.id.iv_tab);
            holder.tvTab= (TextView) convertView.findViewById(R.id.tv_tab);

            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }


        holder.tvTab.setText(gvtitle[position]);
        holder.ivTab.setImageResource(gvimage[position]);
        return convertView;
    }
    class ViewHolder{
        TextView tvTab;
        ImageView ivTab;
    }
}
