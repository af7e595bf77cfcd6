/*
 * Lists incoming friend requests, each row showing the sender's name, message and head picture
 * with agree and refuse buttons. getView reuses rows through a ViewHolder tag and loads the
 * picture with xUtils. It wires both buttons to report the row's position to the onDianJiListener
 * or onRefuseListener registered by the setters. Callers get only the position, so they look the
 * request up in the list they passed in, which the constructor stores by reference.
 */
package com.selnelix.deliwallet.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.Bean.NewFriend;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class NewFriendsAdapter extends BaseAdapter {
    private Context mcontext;
    private List<NewFriend.DataBean> newfriendsData;
    private onDianJiListener onDianJiListener;
    private onRefuseListener onRefuseListener;


    /**
     * One option set is shared by every picture: a 40dp square with a 5dp corner radius,
     * center-cropped, showing the touxiang drawable while loading and on failure.
     */
    ImageOptions imageOptions = new ImageOptions.Builder()
            .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
            .setRadius(DensityUtil.dip2px(5))
            .setCrop(true)// 如果ImageView的大小不是定义为wrap_content, 不要crop.
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.drawable.touxiang)
            .setFailureDrawableId(R.drawable.touxiang)
            .build();

    public NewFriendsAdapter(Context mcontext, List<NewFriend.DataBean> newfriendsData) {
        this.mcontext = mcontext;
        this.newfriendsData = newfriendsData;
    }


    @Override
    public int getCount() {
        return newfriendsData.size();
    }

    @Override
    public Object getItem(int i) {
        // Unlike the array-backed adapters here, this returns the DataBean at the position.
        return newfriendsData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder hold;
        if (view == null) {
            view = View.inflate(mcontext, R.layout.item_newfriends, null);
            hold = new ViewHolder();
            hold.riv_image = (XCRoundRectImageView) view.findViewById(R.id.riv_image);
            hold.tv_shname = (TextView) view.findViewById(R.id.tv_shname);
            hold.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
            hold.btn_agree = (Button) view.findViewById(R.id.btn_agree);
            hold.btn_refuse = (Button) view.findViewById(R.id.btn_refuse);
            view.setTag(hold);
        } else {
            hold = (ViewHolder) view.getTag();
        }

        NewFriend.DataBean dataBean = newfriendsData.get(i);
        hold.tv_shname.setText(dataBean.getUserName());
        hold.tv_msg.setText(dataBean.getMsg());
        x.image().bind(hold.riv_image, dataBean.getHeadPic(), imageOptions);



        // Fresh listeners are installed on every getView call, so a recycled row's buttons report
        // its current position i, not the one the row was first built for.
        hold.btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so setOnDianJiListener must run before any agree
                // button can be tapped.
                onDianJiListener.setOnDianJiListener(i);
            }
        });

        hold.btn_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refuse button follows the same rule, so setOnRefuseListener has to be called
                // first.
                onRefuseListener.setOnRefuseListener(i);
            }
        });
        return view;
    }

    class ViewHolder {
        XCRoundRectImageView riv_image;
        TextView tv_shname;
        TextView tv_msg;
        Button btn_agree;
        Button btn_refuse;
    }


    public void setOnDianJiListener(onDianJiListener OnDianJiListener) {
        this.onDianJiListener = OnDianJiListener;
    }
    //当接口被点击的时候进行回调
    public interface onDianJiListener {
        void setOnDianJiListener(int position);
    }
    public void setOnRefuseListener(onRefuseListener onRefuseListener) {
        this.onRefuseListener = onRefuseListener;
    }
    public interface onRefuseListener {
        void setOnRefuseListener(int position);
    }
}
