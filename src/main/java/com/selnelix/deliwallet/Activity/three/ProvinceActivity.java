/*
 * Shows a province list fetched from the server and opens CityActivity for the tapped province.
 * inintview sets the layout, binds the views, sets up the header and starts the POST. The callback
 * parses the JSON into laodstation, stores its data list and puts a ThreeAdapter over that list.
 * The item-click listener from initlisteners reads the same stored list, so a click position maps
 * directly to the bean the adapter shows.
 */
package com.selnelix.deliwallet.activity.three;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.laodstation;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 功能：省份
 */

public class ProvinceActivity extends BaseActivity {
    @Bind(R.id.lvthree)
    ListView lvThree;
    @Bind(R.id.header_title)
    View headerView;
    private ThreeAdapter adapter;
    /**
     * Set only in onSuccess; until then the ListView has no adapter, so no item click can reach
     * this list while it is null.
     */
    private List<laodstation.DataBean> laodstationData;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
        // Must follow setContentView, because binding looks up lvthree and header_title in the
        // inflated layout to fill the @Bind fields used below.
        ButterKnife.bind(this);
        initHeaderView();
        loadStation();
    }

    private void initHeaderView() {
        setHeaderTitle(headerView,"省份");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        //二级联动
        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes laodstationData directly because the adapter shows that
                // list in order with no header rows.
                laodstation.DataBean dataBean = laodstationData.get(position);
                Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
                intent.putExtra("id",dataBean.getId());
                intent.putExtra("name", dataBean.getName());
                startActivity(intent);
            }
        });
    }
    //请求网络
    private void loadStation() {
        String url = "https://203.0.113.1:81//index.php?s=/Api/user/getdiqu";
        RequestParams requestParams = new RequestParams(url);
        // The progress dialog is dismissed again in both onSuccess and onError.
        showDialog();
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                Gson gson = new Gson();
                // The local variable shadows the bean's class name, so the class literal has to be
                // fully qualified.
                laodstation laodstation = gson.fromJson(result, com.selnelix.deliwallet.bean.laodstation.class);
                laodstationData = laodstation.getData();
                adapter = new ThreeAdapter(getApplicationContext() ,laodstationData);
                lvThree.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(getApplicationContext(),"网络出错了");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
