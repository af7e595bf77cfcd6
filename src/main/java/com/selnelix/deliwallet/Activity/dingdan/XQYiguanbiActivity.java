/*
 * Shows one order passed in through the intent, with no actions other than the back arrow.
 * inintview reads the order and initlisteners fills the views from it, so the order must be loaded
 * first.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.content.Intent;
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

public class XQYiguanbiActivity extends BaseActivity {

    @Bind(R.id.civ_imageicon)
    CircleImageView civImageicon;
    @Bind(R.id.tv_xqnumber)
    TextView tvXqnumber;
    @Bind(R.id.tv_jinge)
    TextView tvJinge;
    @Bind(R.id.tv_fukuanfangshi)
    TextView tvFukuanfangshi;
    @Bind(R.id.tv_dingdanbianhao)
    TextView tvDingdanbianhao;
    @Bind(R.id.tv_xiaodnshijian)
    TextView tvXiaodnshijian;
    @Bind(R.id.header_title)
    View headerView;
    private DingdanliebiaoBean.DataBean dataBean;

    /**
     * Sets the layout and binds its views before initHeaderView, because that method needs
     * headerView.
     */
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_yiguanbi);
        ButterKnife.bind(this);
        initHeaderView();
        Intent intent = getIntent();
        // The starting intent must carry a serializable DataBean under "dataBean"; every setText
        // below reads it.
        dataBean = (DingdanliebiaoBean.DataBean) intent.getExtras().getSerializable("dataBean");
    }

    @Override
    protected void initlisteners() {
        tvXqnumber.setText(dataBean.getMobile());
        tvJinge.setText(dataBean.getAmount());
        // tvFukuanfangshi shows the order status, and the time field shows getCancel_time.
        tvFukuanfangshi.setText(dataBean.getStatus());
        tvDingdanbianhao.setText(dataBean.getOrder_no());
        tvXiaodnshijian.setText(dataBean.getCancel_time());

        // Glide shows R.mipmap.pesonal while the head picture loads.
        Glide.with(XQYiguanbiActivity.this)
                .load(dataBean.getHead_pic())
                .placeholder(R.mipmap.pesonal)
                .into(civImageicon);
    }
    /**
     * Titles the header and wires the left arrow to finish, which is the only way this screen
     * closes itself.
     */
    private void initHeaderView() {
        setHeaderTitle(headerView, "订单详情");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
