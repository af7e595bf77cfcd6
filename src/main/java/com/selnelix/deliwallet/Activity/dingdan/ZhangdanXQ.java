/*
 * Shows the details of one bill record. inintview sets the layout, binds the views, builds the
 * header, and reads a DataBean and a type string from the intent extras. initlisteners then writes
 * the record's fields into the text views. It relies on dataBean and type having already been set
 * by inintview.
 */
package com.selnelix.deliwallet.activity.dingdan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.zhangdanbean;
import com.selnelix.deliwallet.utils.LogUtils;

public class ZhangdanXQ extends BaseActivity {

    @Bind(R.id.tv_leixing)
    TextView tvLeixing;
    @Bind(R.id.tv_shijian)
    TextView tvShijian;
    @Bind(R.id.tv_jine)
    TextView tvJine;
    @Bind(R.id.tv_zhifufangshi)
    TextView tvZhifufangshi;
    @Bind(R.id.tv_caozuofangshi)
    TextView tvCaozuofangshi;
    @Bind(R.id.header_layout)
    View headerView;
    private String type;
    zhangdanbean.DataBean dataBean;
    @Bind(R.id.tv_beizhu)
    TextView tv_beizhu;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_zhangdanxiangqing);
        ButterKnife.bind(this);
        initHeaderView();
        Intent intent=getIntent();
        Bundle bundle = intent.getExtras();
        dataBean = (zhangdanbean.DataBean) bundle.getSerializable("dataBean");
        // type decides which amount initlisteners shows, and it must be non-null there because
        // equals is called on it.
        type = bundle.getString("type");
        LogUtils.e(type+"type");

    }

    @Override
    protected void initlisteners() {
        tvLeixing.setText(dataBean.getInfo());
        tvShijian.setText(dataBean.getAdd_time());
        // "1" shows the money value and "2" the points value; any other type leaves the amount
        // text as the layout provides it.
        if(type.equals("1")){
            tvJine.setText(dataBean.getMoney());
        }else if(type.equals("2")){
            tvJine.setText(dataBean.getPoints());
        }
        tvZhifufangshi.setText(dataBean.getPaytype());
        tvCaozuofangshi.setText(dataBean.getOptiontype());
        tv_beizhu.setText(dataBean.getRemark());
    }
    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        setHeaderTitle(headerView,"账单详情");
        // Tapping the left header image finishes the activity.
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
