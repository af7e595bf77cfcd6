/*
 * First step of the region pick: loads all provinces and opens the city list for the one tapped.
 * getArea posts to the area endpoint with no region_id, parses the reply with Gson into City, and
 * shows its data through ThreeAdapter. A tap passes that province's id and name to CityActivitys,
 * and this screen stays open below it.
 */
package com.selnelix.deliwallet.Activity.setup.transactions.agre;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.City;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 选择省
 */

public class ProvinceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private ListView lvThree;
    private ThreeAdapter adapter;
    /**
     * Stays null until onSuccess runs. Positions from the list index into it.
     */
    private List<City.DataBean> laodstationData;
    private String mer;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
    }

    @Override
    protected void initlisteners() {
        //标题
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("省");


        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        // getArea is called before lvThree is looked up below. onSuccess reads lvThree, so the
        // view must be assigned by the time the reply is delivered.
        getArea();

        lvThree = (ListView) findViewById(R.id.lvthree);
        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Rows appear only after setAdapter, which follows the assignment of
                // laodstationData, so d is always one of the loaded provinces.
                City.DataBean d = laodstationData.get(i);

                Intent intent = new Intent(ProvinceActivity.this, CityActivitys.class);
                intent.putExtra("id",d.getId());
                // The keys "id" and "name" are exactly what CityActivitys reads.
                intent.putExtra("name", d.getName());
                startActivity(intent);

            }
        });
    }
    /**
     * 获取地区信息
     */
    private void getArea() {
        String url = "https://demo.paywallet.example/securtypay/api/user/getArea";
        // Unlike the city and county screens, no region_id is added here; the reply is used as the
        // province list.
        RequestParams params = new RequestParams(url);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","省返回值"+result);
                City laodstation = new Gson().fromJson(result, City.class);
                laodstationData = laodstation.getData();

                adapter = new ThreeAdapter(getApplicationContext(), laodstationData);
                lvThree.setAdapter(adapter);
                //刷新adapter
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only shows a toast and leaves the list empty.
                ToastUtils.showToast(getApplicationContext(), "网络出错了");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
