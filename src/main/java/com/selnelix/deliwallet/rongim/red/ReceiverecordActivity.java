/*
 * Shows who claimed a red packet. inintview reads the PacketStatus parcel "openReddata" from the
 * intent extras. initlisteners then fills the header from the first DataBean: send time,
 * claimed/total count, sender name, blessing and avatar. It also hands that entry's receive list
 * to an inner RecyclerView adapter. initlisteners reads openReddata, so it must run after
 * inintview has loaded it.
 */
package com.selnelix.deliwallet.rongim.red;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.PacketStatus;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

//领取详情

public class ReceiverecordActivity extends BaseActivity implements View.OnClickListener {

    private TextView                 tv_left_banck, tv_header_title;
    private LinearLayout             ll_left_banck;
    private XCRoundRectImageView     headportrait;
    private RecyclerView             mRecyclerView;
    private LinearLayoutManager      mLayoutManager;
    private ReceiverecorAdapter      mAdapter;
    private TextView                 tv_yiling,tv_redtime;
    private TextView                 tv_redmessage, tv_name;
    /**
     * Stays null when the intent has no extras, and initlisteners reads getData().get(0) from it
     * without checking.
     */
    private PacketStatus openReddata;


    /**
     * Only sets the layout and loads the parcel here. View lookup and binding happen in
     * initlisteners.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_receiverecord);

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        if (bundle != null) {
            openReddata = bundle.getParcelable("openReddata");
        }


    }

    /**
     * Every displayed value comes from element 0 of getData(), so the list must hold at least one
     * entry.
     */
    @Override
    protected void initlisteners() {

        // 标题
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("红包详情");

        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);


        headportrait = (XCRoundRectImageView) findViewById(R.id.headportrait);

        // 得到一个RecyclerView对象
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);

        tv_redmessage = (TextView) findViewById(R.id.tv_redmessage);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_yiling = (TextView) findViewById(R.id.tv_yiling);
        tv_redtime =(TextView) findViewById( R.id.tv_redtime );
        // 创建一个线性布局管理器
        mLayoutManager = new LinearLayoutManager(this);
        // 设置布局管理器
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Tells RecyclerView that item changes never resize the view itself, so it can skip
        // relayout of the whole list when items change.
        mRecyclerView.setHasFixedSize(true);

        //发送时间
        tv_redtime.setText( "红包发送时间:"+openReddata.getData().get( 0 ).getProvideTime() );
         // 已领取xxx个

        tv_yiling.setText("已领取" + openReddata.getData().get(0).getReceiveList().size() + "/" + openReddata.getData().get(0).getRedNum() + "个");
        // The count line above shows claimed rows against the packet total. For example, 3
        // receivers of a 5-packet reads "已领取3/5个".
        tv_name.setText( openReddata.getData().get( 0 ).getProvideNickName() );
        // 祝福语
        tv_redmessage.setText( openReddata.getData().get( 0 ).getProvideBlessings() );

        //头像显示
        Glide.with(this).load( openReddata.getData().get( 0 ).getProvidePic() ).into(headportrait);

        // 指定Adapter
        mAdapter = new ReceiverecorAdapter(this,  openReddata.getData().get( 0 ).getReceiveList());

        // The adapter holds the same list object the packet returned, so the rows show exactly the
        // receive list of entry 0.
        mRecyclerView.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View v) {
        // The back container is the only registered click target. It closes the screen.
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Inner (non-static) class, so it can pass the enclosing activity to Glide when loading
     * avatars.
     */
    public class ReceiverecorAdapter extends RecyclerView.Adapter<ReceiverecorAdapter.ViewHolder> implements View.OnClickListener {
        /**
         * getItemCount returns this list's size, so an empty receive list shows no rows.
         */
        public  List<PacketStatus.DataBean.ReceiveListBean> friendeBean;
        private Context                                                   context;

        public ReceiverecorAdapter(Context context, List<PacketStatus.DataBean.ReceiveListBean> friendebeans) {
            this.friendeBean = friendebeans;
            this.context = context;

        }

        @Override
        public void onClick(View v) {


        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.item_receivecord, viewGroup, false);
            ViewHolder vh = new ViewHolder(view);
            // Every row uses the adapter as its click listener. The tag set in onBindViewHolder
            // lets a handler find the clicked row's bean.
            view.setOnClickListener(this);
            return vh;
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, int position) {

            //领取用户昵称
            viewHolder.tv_redname.setText(friendeBean.get(position).getReceiveNickName());
            // 领取金额
            if (position==0){
                // The first row's money is highlighted in the accent colour. Other rows get the
                // holder's saved default back, because a recycled view that was once row 0 would
                // otherwise keep the accent.
                viewHolder.tv_money.setTextColor( context.getResources().getColor( R.color.colorAccent ) );
            } else {
                viewHolder.tv_money.setTextColor( viewHolder.moneyDefaultColors );
            }
            // Appends the yuan sign to the value as given, e.g. a money of "1.5" shows "1.5元".
            viewHolder.tv_money.setText( friendeBean.get(position).getMoney() + "元" );
            //领取时间

            viewHolder.tv_redtime.setText( friendeBean.get( position ).getCreateTime());

            //领取用户头像
                  Glide.with( ReceiverecordActivity.this).load(friendeBean.get(position).getReceivePic()).into(viewHolder.rivimag);
            // Stores the row's ReceiveListBean on the item view so a click handler can get it from
            // the view alone.
            viewHolder.itemView.setTag(friendeBean.get(position));


        }


        @Override
        public int getItemCount() {
            return friendeBean.size();
        }


        public class ViewHolder extends RecyclerView.ViewHolder {
            //领取用户昵称
            public TextView tv_redname;
            // 领取金额
            public TextView tv_money, tv_redtime;
            // 金额默认颜色
            private ColorStateList moneyDefaultColors;
            //领取用户头像
            public XCRoundRectImageView rivimag;

            public ViewHolder(View itemView) {
                super(itemView);
                tv_redname = (TextView) itemView.findViewById(R.id.tv_redname);
                tv_money = (TextView) itemView.findViewById(R.id.tv_money);
                // Saved once when the holder is created, before any bind changes the colour, so it
                // is the layout's original colour and rows after the first can be reset to it.
                moneyDefaultColors = tv_money.getTextColors();
                tv_redtime = (TextView) itemView.findViewById(R.id.tv_redtime);
                rivimag = (XCRoundRectImageView) itemView.findViewById(R.id.riv_head);

            }
        }
    }

}
