/*
 * Shows one message passed in from the list screen, reusing that screen's layout with the list
 * container hidden. inintview binds views, sets the header and reads the message from the intent.
 * initlisteners then fills the title, time and content views from it.
 */
package com.selnelix.deliwallet.activity.RongCloud;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.Xitongxiaoxi;
import com.selnelix.deliwallet.pulltorefresh.PullToRefreshLayout;

public class XiTongXQActivity extends BaseActivity {
    @Bind(R.id.header_title)
    View headerView;
   @Bind(R.id.rl_xq)
    RelativeLayout rlXq;
    @Bind(R.id.tv_time1)
    TextView tvTime1;
    @Bind(R.id.tv_title1)
    TextView tvTitle1;
    @Bind(R.id.tv_content1)
    TextView tvContent1;
    @Bind(R.id.pulllayout)
    PullToRefreshLayout pullLayout;

    private Xitongxiaoxi.DataBean dataBean;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_xitongxiaoxi);
        ButterKnife.bind(this);
        initHeaderView();
        // The list container of the shared layout is hidden so only the detail block shows.
        pullLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Expects the Bundle put by TongzhiActivity under dataBean. initlisteners reads this
        // field, so it must run after inintview.
        dataBean = (Xitongxiaoxi.DataBean) intent.getExtras().getSerializable("dataBean");
    }

    @Override
    protected void initlisteners() {
        tvTitle1.setText(dataBean.getTitle());
        tvTime1.setText(dataBean.getAdd_time1());
        // Four leading spaces indent the first line of the content.
        tvContent1.setText("    "+dataBean.getContent());
    }

    private void initHeaderView() {
        setHeaderTitle(headerView,"消息详情");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
