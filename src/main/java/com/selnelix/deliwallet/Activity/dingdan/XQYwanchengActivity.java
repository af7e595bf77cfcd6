/*
 * Shows the details of one completed order. It sets the layout, binds its views, builds a header
 * whose left image closes the screen, and reads the order record passed in the intent extras under
 * "dataBean". It then copies the record's fields into the text views and loads its avatar image.
 * The record is the one YiwanchengFragment puts in the extras when a row is tapped.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.DingdanliebiaoBean;
import com.selnelix.deliwallet.view.CircleImageView;

public class XQYwanchengActivity extends BaseActivity {

    @Bind(R.id.header_title)
    View headerView;

    @Bind(R.id.civ_imageicon)
    CircleImageView civImageicon;
    @Bind(R.id.tv_xqnumber)
    TextView tvXqnumber;
    @Bind(R.id.tv_jinge)
    TextView tvJinge;
    @Bind(R.id.tv_paysuccess)
    TextView tvPaysuccess;
    @Bind(R.id.zhifufangshi)
    TextView zhifufangshi;
    private DingdanliebiaoBean.DataBean dataBean;
    @Bind(R.id.tv_dingdanbianhao)
    TextView tvDingdanbianhao;
    @Bind(R.id.tv_xiadanshijian)
    TextView tvXiadanshijian;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_yiwancheng);
        // Binding has to follow setContentView so the ids can be found, and it must come before
        // initHeaderView, which uses headerView.
        ButterKnife.bind(this);
        initHeaderView();
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The extras must hold a DataBean under "dataBean"; initData reads it on the next call, so
        // it has to be assigned first.
        dataBean = (DingdanliebiaoBean.DataBean) extras.getSerializable("dataBean");
        initData();
    }

    private void initData() {
        tvXqnumber.setText(dataBean.getMobile());
        tvJinge.setText(dataBean.getAmount());
        tvPaysuccess.setText(dataBean.getStatus());
        zhifufangshi.setText(dataBean.getRemark());
        tvDingdanbianhao.setText(dataBean.getOrder_no());
        tvXiadanshijian.setText(dataBean.getAdd_time());
        // The same image is used while loading and when loading fails, so a failed load still
        // leaves a picture in the circle view.
        Glide.with(this).load(dataBean.getHead_pic())
                .placeholder(R.mipmap.pesonal)
                .error(R.mipmap.pesonal)
                .into(civImageicon);
    }

    @Override
    protected void initlisteners() {

    }

    private void initHeaderView() {
        setHeaderTitle(headerView,"订单详情");
        // Tapping the left header image finishes the activity and returns to the list.
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
