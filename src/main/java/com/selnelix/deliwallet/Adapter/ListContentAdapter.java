/*
 * Fills a list from two parallel arrays, taking text from strr and an image resource from image at
 * the same position, in item_popsousuo rows. Views are inflated only when convertView is null, and
 * their children are kept in a ViewHolder tag for reuse.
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

public class ListContentAdapter extends BaseAdapter {

    String[] strr;
    int[] image;
    Context context;

    public ListContentAdapter(String[] strings, int[] image, Context context){
        this.strr=strings;
        this.image=image;
        this.context=context;
    }

    @Override
    public int getCount() {
        // The length of strr alone sets the row count, so image must be at least as long.
        return strr.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder hold;
        if (convertView==null){
            convertView=LayoutInflater.from(context).inflate(R.layout.item_popsousuo,null);

        hold=new ViewHolder();
        hold.tvPop=(TextView)convertView.findViewById(R.id.pop_itembt);
        hold.ivImage=(ImageView)convertView.findViewById(R.id.iv_image);
            convertView.setTag(hold);
        }else {
            hold=(ViewHolder) convertView.getTag();
        }
        hold.tvPop.setText(strr[position]);
        // Set on every call, reused view or not, so a recycled row never keeps the previous
        // position's image.
        hold.ivImage.setImageResource(image[position]);
        return convertView;
    }

    class ViewHolder{
            TextView tvPop;
            ImageView ivImage;
    }
}
