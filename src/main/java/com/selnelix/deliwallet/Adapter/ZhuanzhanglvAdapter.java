/*
 * Fills a ListView with five identical rows, each showing the same fixed name, number and image.
 * No data list is involved, and the position is ignored when binding.
 */
package com.selnelix.deliwallet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.RoundAngleImageView;

public class ZhuanzhanglvAdapter extends BaseAdapter {
    private Context mcontext;

    public ZhuanzhanglvAdapter(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public int getCount() {
        // The row count is always 5, whatever data exists elsewhere.
        return 5;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, because there are no items to return.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView==null){
            convertView=View.inflate(mcontext,R.layout.item_lvzhuanzhang,null);
            holder=new ViewHolder();
            holder.rivImage = (RoundAngleImageView) convertView.findViewById(R.id.riv_image);
            holder.tvShame = (TextView) convertView.findViewById(R.id.tv_shname);
            holder.tvShphone = (TextView) convertView.findViewById(R.id.tv_shphone);
            convertView.setTag(holder);
        }
        // Read back from the tag in both cases, so new and recycled rows are bound the same way.
        holder= (ViewHolder) convertView.getTag();
        holder.tvShame.setText("得利宝宝(钱包)");
        holder.tvShphone.setText("12300000000");
        // The image is set as the view's background, not as its image source.
        holder.rivImage.setBackgroundResource(R.mipmap.kehu2);

        return convertView;
    }
    class ViewHolder {
        RoundAngleImageView rivImage;
       TextView tvShame;
       TextView tvShphone;

    }
}
