/*
 * Backs a grid of home tabs from two parallel arrays, where title i and image resource i form cell
 * i. getView inflates fragmenthome_gv_tab only when no view is handed in. It caches the two child
 * views in a ViewHolder kept as the view's tag, so recycled cells skip findViewById.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.R;

public class HomegvAdapter extends BaseAdapter {
    private Context context;
    String[] gvtitle;
    int[] gvimage;

    public HomegvAdapter(Context context, String[] gvtitle, int[] gvimage)
    {
        this.context=context;
        this.gvtitle=gvtitle;
        this.gvimage=gvimage;

    }
    @Override
    public int getCount() {
        // The count comes from the titles alone, so gvimage needs at least as many entries or
        // getView hits an index error.
        return gvtitle.length;
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, boxed as an Integer, not the title.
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
            view=View.inflate(context, R.layout.fragmenthome_gv_tab,null);
            hold=new ViewHolder();
            hold.ivTab=(ImageView)view.findViewById(R.id.iv_tab);
            hold.tvTab=(TextView)view.findViewById(R.id.tv_tab);
            view.setTag(hold);
        }else {
            hold=(ViewHolder)view.getTag();
        }
        hold.tvTab.setText(gvtitle[i]);
        hold.ivTab.setImageResource(gvimage[i]);
        return view;
    }

    class ViewHolder{
        ImageView ivTab;
        TextView tvTab;
    }
}
