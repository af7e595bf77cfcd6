/*
 * Shows one merchant's details. inintview binds the layout, sets up the header and reads the
 * serialized merchant record from the launching intent. initlisteners then fills the image, name
 * and description views from that record.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.ShangHuBean;

public class ShangHuxiangqingActivity extends BaseActivity {


    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.ivshanghuImage)
    ImageView ivshanghuImage;
    @Bind(R.id.tv_shname)
    TextView tvShname;
    @Bind(R.id.tv_shxx)
    TextView tvShxx;
    private ShangHuBean.DataBean shangHuBeanData;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shanghuxiangqing);
        ButterKnife.bind(this);
        initHeaderView();
        Intent intent = getIntent();
        // The key matches the one ShanghuXQActivity uses when it starts this screen with the
        // fetched shop data.
        shangHuBeanData = (ShangHuBean.DataBean) intent.getExtras().getSerializable("shangHuBeanData");
    }

    private void initHeaderView() {
        // The left header image closes this screen and returns to the previous one.
        setHeaderTitle(headerView, "商户详情");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {

        // Relies on shangHuBeanData having been set in inintview. The image path is appended to a
        // fixed server base, and a default personal image is shown if loading fails.
        Glide.with(this)
                .load("https://203.0.113.1:81/" + shangHuBeanData.getShopheadpic())
                .error(R.mipmap.pesonal)
                .into(ivshanghuImage);
        tvShname.setText(shangHuBeanData.getShopname());
        // The description joins the region and business-scope fields into one sentence.
        tvShxx.setText("位于" + shangHuBeanData.getDiqu() + ",经营范围是"+ shangHuBeanData.getJyfw());

    }
}
