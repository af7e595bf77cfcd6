/*
 * Shows the cities of one province as a list and passes the chosen city on to county selection.
 * The province id and name arrive as intent extras and are read in inintview. initlisteners binds
 * the header and the list, then starts loadStation. loadStation posts the province id as region_id
 * to the area endpoint and fills the list from the Gson-parsed reply. Tapping a row opens
 * CountyActivity with both the province and the chosen city, and this screen stays on the back
 * stack.
 */
package com.selnelix.deliwallet.Activity.setup.transactions.agre;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
 * 选择市
 */

public class CityActivitys extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private ImageView iv_header_right;
    private ListView lvThree;
    private ThreeAdapter adapter;
    /**
     * Holds the cities from the latest reply and stays null until onSuccess runs. Row positions
     * index straight into it.
     */
    private List<City.DataBean> laodstationData;
    /**
     * Province id from the "id" extra. It is sent as region_id and forwarded unchanged to
     * CountyActivity.
     */
    private String id;
    private String namep;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
        Intent intent = getIntent();
        if(intent!=null){
            id = intent.getStringExtra("id");
            namep = intent.getStringExtra("name");
        }

    }

    @Override
    protected void initlisteners() {
        //标题
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        // The back label names the previous level in the pick: province, then city.
        tv_left_banck.setText("省");
        tv_header_title.setText("市");


        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);


        lvThree = (ListView) findViewById(R.id.lvthree);
        // Started only after lvThree is looked up, because onSuccess sets the adapter on it.
        loadStation();


        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CityActivitys.this, CountyActivity.class);
                intent.putExtra("namep",namep);
                intent.putExtra("id",CityActivitys.this.id);
                // Position i indexes laodstationData directly, so ThreeAdapter must show rows in
                // list order. Rows exist only after setAdapter, which follows the assignment of
                // laodstationData, so the list is already loaded when a tap arrives.
                intent.putExtra("idcity",laodstationData.get(i).getId());
                intent.putExtra("namecity",laodstationData.get(i).getName());
                startActivity(intent);
            }
        });
    }
    /**
     * 获取地区信息
     */
    private void loadStation() {
        String url = "https://demo.paywallet.example/securtypay/api/user/getArea";
        RequestParams params = new RequestParams(url);
        // The parent id chooses what the shared endpoint returns: a province id yields that
        // province's cities.
        params.addBodyParameter("region_id",id);

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG","市返回值"+result);
                City laodstation = new Gson().fromJson(result, City.class);
                laodstationData = laodstation.getData();


                adapter = new ThreeAdapter(getApplicationContext(), laodstationData);
                lvThree.setAdapter(adapter);
                //刷新adapter
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure only a toast appears. The list stays empty and nothing retries.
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
            // Only the header back area is registered with this listener, so closing the screen is
            // the single action.
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
