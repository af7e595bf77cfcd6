/*
 * Shows up to two picked pictures. While fewer than two are held, it also shows a trailing add
 * cell drawn from a local icon. Each picture cell has a delete overlay that reports its position
 * to a listener registered through setOnDeletePicListener, which must be set before any delete
 * click. notifyPic swaps in a new list and redraws.
 */
package com.selnelix.deliwallet.activity.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;

import java.util.List;

public class PublishPicAdapter extends BaseAdapter{

    private Context context;
    private List<String> mPic;
    private OnDeletePicListener onDeletePicListener;

    public void notifyPic(List<String> mPic) {
        this.mPic = mPic;
        notifyDataSetChanged();
    }

    public PublishPicAdapter(Context context, List<String> mPic) {
        this.context = context;
        this.mPic = mPic;
    }

    @Override
    public int getCount() {
        // Adds one slot for the add cell unless exactly two pictures are held: 0 pictures give 1
        // cell, 1 gives 2, and 2 gives 2.
        return mPic.size()==2?mPic.size():mPic.size() + 1;
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_publish_pic, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With fewer than two pictures, the position equal to mPic.size() is the add cell, which
        // hides the delete overlay. For example, with one picture, position 0 shows the picture
        // and position 1 shows the add icon.
        if(mPic.size()<2){
            if (position < mPic.size()) {
                holder.rlDeletePic.setVisibility(View.VISIBLE);
                Glide.with(context).load(mPic.get(position)).error(R.mipmap.iv_bg_default_rec).into(holder.image);
            } else {
                Glide.with(context).load(R.mipmap.forum_fabiao).into(holder.image);
                holder.rlDeletePic.setVisibility(View.GONE);
            }
        }else{

            Glide.with(context).load(mPic.get(position)).error(R.mipmap.iv_bg_default_rec).into(holder.image);
            holder.rlDeletePic.setVisibility(View.VISIBLE);
        }

        // Set on every bind so a recycled view reports its current position rather than the one it
        // was first built for.
        holder.rlDeletePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeletePicListener.clickToDelete(position);
            }
        });
        return convertView;
    }

    public void setOnDeletePicListener(OnDeletePicListener onDeletePicListener) {
        this.onDeletePicListener = onDeletePicListener;
    }

    static class ViewHolder {
        @Bind(R.id.image)
        ImageView image;
        @Bind(R.id.rl_delete_pic)
        RelativeLayout rlDeletePic;//删除图片按钮

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Receives the position of the picture whose delete overlay was tapped; the adapter does not
     * remove it itself.
     */
    public interface OnDeletePicListener{
        void clickToDelete(int position);
    }

}
