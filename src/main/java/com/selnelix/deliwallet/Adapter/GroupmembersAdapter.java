/*
 * Shows group members in a RecyclerView from QueryUser.DataBean items, each row giving the user
 * name and portrait. It reuses the item_transferfriends row layout, so it relies on that layout's
 * title and riv_head views. Binding tags each row with its bean, and the adapter's own onClick
 * forwards that tag to the listener set via setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.QueryUser;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class GroupmembersAdapter extends RecyclerView.Adapter<GroupmembersAdapter.ViewHolder> implements View.OnClickListener {
    public List<QueryUser.DataBean> recent;
    private Context context;
    /**
     * Null until setItemClickListener is called, and while it is null, taps on member rows have no
     * effect.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;

    public GroupmembersAdapter(Context context, List<QueryUser.DataBean> recent) {
        this.recent = recent;
        this.context = context;
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.OnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, QueryUser.DataBean acceptanceC);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public XCRoundRectImageView rivimag;

        public ViewHolder(View view){
            super(view);
            mTextView =(TextView)view.findViewById(R.id.title);
            rivimag =(XCRoundRectImageView)view.findViewById(R.id.riv_head);
        }
    }

    @Override
    public GroupmembersAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with the parent but not attached (false), which lets the RecyclerView add the
        // row itself while the layout params still come from the parent.
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_transferfriends,viewGroup,false);
        ViewHolder vh=new ViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int i) {
            viewHolder.mTextView.setText(recent.get(i).getUserName());
        // No error drawable is given here, unlike GroupAdapter, so a failed portrait load has no
        // fallback image from this call.
        Glide.with(context).load(recent.get(i).getPortrait()).into(viewHolder.rivimag);
        //使用这个方法返回给onclick点击实现事件
        viewHolder.itemView.setTag(recent.get(i));
    }

    @Override
    public int getItemCount() {
        return recent.size();
    }
    @Override
    public void onClick(View v) {
        if (OnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            OnItemClickListener.onItemClick(v,(QueryUser.DataBean) v.getTag());
        }

    }
}
