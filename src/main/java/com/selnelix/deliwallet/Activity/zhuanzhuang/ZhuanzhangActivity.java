/*
 * Shows the transfer menu, with a list driven by ZhuanzhanglvAdapter and three rows that each open
 * a transfer screen. The activity itself is the click listener for all three rows. onClick picks
 * the screen by view id, so a new row needs both a listener and a case.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.ZhuanzhanglvAdapter;
import com.selnelix.deliwallet.view.MyListView;

public class ZhuanzhangActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.lv_zhuangzhang)
    MyListView lvZhuanzhang;
    @Bind(R.id.header_layout)
    View headerview;
    ZhuanzhanglvAdapter zzdapter;
    @Bind(R.id.rl_zzzhifubao)
    RelativeLayout rlzdelibaozhanghao;
    @Bind(R.id.rl_zzzhifushanghu)
    RelativeLayout rlzzshanghu;
    @Bind(R.id.rl_zzwofriends)
    RelativeLayout rlzzwofriends;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_zhuanzhang);
        ButterKnife.bind(this);
        inintHeaderView();
    }

    @Override
    protected void initlisteners() {
        // All three rows share this activity's onClick, which tells them apart by id.
        rlzdelibaozhanghao.setOnClickListener(this);
        rlzzshanghu.setOnClickListener(this);
        rlzzwofriends.setOnClickListener(this);

        // The adapter is created and attached here, which requires lvZhuanzhang to be bound
        // already.
        zzdapter = new ZhuanzhanglvAdapter(this);
        lvZhuanzhang.setAdapter(zzdapter);
    }
    private void inintHeaderView() {
        setHeaderTitle(headerview, "转账");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The ids match the ones bound to rlzdelibaozhanghao, rlzzshanghu and rlzzwofriends. Any
        // other id falls through without starting anything.
        switch (v.getId()){
            case R.id.rl_zzzhifubao:
                startActivity(new Intent(ZhuanzhangActivity.this,Delibaozhanghu.class));
                break;
            case R.id.rl_zzzhifushanghu:
                startActivity(new Intent(ZhuanzhangActivity.this,Delibaoshanghu.class));
                break;
            case R.id.rl_zzwofriends:
                startActivity(new Intent(ZhuanzhangActivity.this, DelibaoFriends.class));
                break;
        }
    }
}
