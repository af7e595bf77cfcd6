/*
 * Lists friends in a RecyclerView, each row showing the friend's remark as its title and the head
 * picture loaded by Glide into a rounded image view. Rows come from item_transferfriends and share
 * the adapter as their click listener. Binding tags each row with its FriendBean so onClick can
 * pass that bean to the listener registered by setOnItemClickListener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class FriendsAdapter extends RecyclerView.Adapter<FriendsAdapter.ViewHolder> implements View.OnClickListener  {
    public List<FriendBean> friendeBean;
    private Context context;
    /**
     * Null until setOnItemClickListener runs, and taps before that are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public FriendsAdapter(Context context, List<FriendBean> friendeBean) {
        this.friendeBean = friendeBean;
        this.context = context;
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view,FriendBean friendBean);
    }
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public XCRoundRectImageView rivimag;
        public ViewHolder(View view) {
            super(view);

            mTextView = (TextView)view.findViewById(R.id.title);
            rivimag = (XCRoundRectImageView) view.findViewById(R.id.riv_head);
        }
    }

    @Override
    public FriendsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transferfriends,parent,false);
        ViewHolder vh=new ViewHolder(view);
        // Registering once at creation is enough because recycled rows keep this listener, and
        // only their tag changes on rebind.
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int i) {
        // Logs every bound friend name at error level under tag TAG.
        Log.e("TAG","转账到好友名称"+ friendeBean.get(i).getRemark());
        holder.mTextView.setText(friendeBean.get(i).getRemark());
        // Glide loads the head picture asynchronously with the adapter's Context. Because the
        // target is the recycled holder's image view, a new request replaces any earlier one on
        // that view.
        Glide.with(context).load(friendeBean.get(i).getHeadPic()).into(holder.rivimag);
        //使用这个方法返回给onclick点击实现事件
        holder.itemView.setTag(friendeBean.get(i));
    }

    @Override
    public int getItemCount() {
        return friendeBean.size();
    }
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(v,(FriendBean) v.getTag());
        }

    }
}
