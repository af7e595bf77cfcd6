/*
 * Shows groups in a RecyclerView, each row built from item_grouplist with the group name as title
 * and the group picture in a rounded image view. The adapter listens for taps on every row it
 * creates. Each bind tags the row with its GroupList.DataBean, which onClick casts back and
 * forwards to the listener set through setItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.GroupList;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.ViewHolder> implements View.OnClickListener {
    public List<GroupList.DataBean> recent;
    private Context context;
    /**
     * Null until setItemClickListener is called, and while it is null, row taps are ignored.
     */
    private OnRecyclerViewItemClickListener OnItemClickListener = null;

    public GroupAdapter(Context context, List<GroupList.DataBean> recent) {
        this.recent = recent;
        this.context = context;
    }
    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.OnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, GroupList.DataBean acceptanceC);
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
    public GroupAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grouplist,viewGroup,false);
        ViewHolder vh=new ViewHolder(view);
        // Set once per created row, so recycled rows keep working and only their tag is refreshed
        // in onBindViewHolder.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder,  int i) {
            viewHolder.mTextView.setText(recent.get(i).getGroupName());
            // If the group picture can't be loaded, Glide shows the touxiang drawable instead. An
            // error image is set here, unlike in the friend and member lists.
            Glide.with(context).load(recent.get(i).getGroupPic()).error(R.drawable.touxiang).into(viewHolder.rivimag);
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
            OnItemClickListener.onItemClick(v,(GroupList.DataBean) v.getTag());
        }

    }
}
