/*
 * RecyclerView adapter for a user's bank cards. Each row shows the card number and bank name and
 * loads the bank logo into a rounded image with Glide. The bound Bankcard.DataBean is kept in the
 * row's tag, so the single click handler can pass the tapped card to the registered listener.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Bean.Bankcard;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

public class BankcardAdapter extends RecyclerView.Adapter<BankcardAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, Bankcard.DataBean data);
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until setItemClickListener is called. The tag holds the bean set in
        // onBindViewHolder.
        if (OnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            OnItemClickListener.onItemClick(v, (Bankcard.DataBean) v.getTag());
        }
    }

    public List<Bankcard.DataBean> bankcard;

    /**
     * 构造函数
     *
     * @param bankcard
     * @param context
     */
    public BankcardAdapter(Context context, List<Bankcard.DataBean> bankcard) {
        // Only a reference to the caller's list is kept, so the caller must call notify methods
        // after changing it.
        this.bankcard = bankcard;
        this.context = context;
    }

    /*定义item点击的回调callback单击*/
    private OnRecyclerViewItemClickListener OnItemClickListener = null;

    public void setItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.OnItemClickListener = listener;
    }

    /**
     * 内部类<>等同于ViewHolder的别名
     * 第一步先声明
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView bankcardnumber, bankcardname;
        public XCRoundRectImageView rivimag;

        public ViewHolder(View v) {
            super(v);
            bankcardnumber = (TextView) v.findViewById(R.id.tv_banknumber);
            bankcardname = (TextView) v.findViewById(R.id.tv_bankcardname);
            rivimag = (XCRoundRectImageView) v.findViewById(R.id.riv_head);
        }
    }

    /**
     * viewGroup  ViewHolder 的容器，也就是RecyclerView  i 为 viewType
     * 创建ViewHolder实例
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates item_bankcardlist without attaching it, since RecyclerView adds the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bankcardlist, viewGroup, false);
        ViewHolder vh = new ViewHolder(v);
        //将创建的View注册点击事件
        v.setOnClickListener(this);

        return vh;
    }

    /**
     * 将数据绑定到控件上
     * 第三步：RecyclerView 通过onBindViewHolder 为每个ViewHolder 在每个没有绑定数据的时候将数据绑定到控件上，这时候系统会传播ViewHolder 和 位
     *
     * @param viewHolder
     * @param i
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        viewHolder.bankcardnumber.setText(bankcard.get(i).getBankCard());
        viewHolder.bankcardname.setText(bankcard.get(i).getBankName());
        // Glide loads the logo asynchronously using the context passed to the constructor, and
        // binds the request to that context's lifecycle.
        Glide.with(context).load(bankcard.get(i).getBankLogo()).into(viewHolder.rivimag);
        //将数据保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(bankcard.get(i));

    }


    /**
     * 返回RecyclerView 的item个数
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // The size of the shared list; it must not be null.
        return bankcard.size();
    }
}
