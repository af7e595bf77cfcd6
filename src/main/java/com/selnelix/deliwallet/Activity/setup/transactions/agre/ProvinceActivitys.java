/*
 * Fetches the province list from the server and shows it in a ListView. Tapping a row opens
 * CityActivityss and passes that province's id and name. getArea posts the request, parses the
 * reply with Gson into City and stores its data list in laodstationData. The same list feeds
 * ThreeAdapter and the row-click handler, so a tapped position always points at the province shown
 * in that row.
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

public class ProvinceActivitys extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private ListView lvThree;
    private ThreeAdapter adapter;
    /**
     * Filled only by a successful getArea reply and stays null until then. The click handler
     * indexes it by row position.
     */
    private List<City.DataBean> laodstationData;

    @Override
    protected void inintview() {
        // The views that initlisteners looks up belong to this layout, so it has to be set before
        // they are found.
        setContentView(R.layout.activity_three);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("省");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        // Tapping the back row reaches onClick, which closes this screen.
        ll_left_banck.setOnClickListener(this);

        lvThree = (ListView) findViewById(R.id.lvthree);

        //加载省市区数据
        getArea();
        //listview的点击事件
        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //把当前的省的id和名称传递给市区
                City.DataBean data = laodstationData.get(position);
                Intent intent = new Intent(ProvinceActivitys.this, CityActivityss.class);
                intent.putExtra("id", data.getId());
                intent.putExtra("name", data.getName());
                startActivity(intent);
            }
        });
    }

    private void getArea() {
        // The POST carries no body parameters; the whole province list comes back in one reply.
        String url = "https://pay-service.example/securtypay/api/user/getArea";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "省返回值" + result);
                City city = new Gson().fromJson(result, City.class);
                laodstationData = city.getData();
                // Each successful reply gets a fresh adapter, which replaces whatever rows were
                // shown before.
                adapter = new ThreeAdapter(getApplicationContext(), laodstationData);
                lvThree.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the rows and laodstationData keep their previous state (empty and
                // null on the first load), and only a toast is shown.
                ToastUtils.showToast(getApplicationContext(), "网络出错了");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
