/*
 * Last step of the region picker. It lists the entries under the chosen city and sends the parent
 * region, the city and the tapped county to XiuGaiGerenZiLiaoActivity. It reuses the
 * activity_three layout and ThreeAdapter. inintview reads the ids and names that CityActivity put
 * into the intent, then loadStation fills laodstationData for the list and the click handler.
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
import com.selnelix.deliwallet.activity.anquanshezhi.XiuGaiGerenZiLiaoActivity;
import com.selnelix.deliwallet.bean.laodstation;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CountyActivity extends BaseActivity {
    @Bind(R.id.header_title)
    View headerView;
    @Bind(R.id.lvthree)
    ListView lvThree;
    private List<laodstation.DataBean> laodstationData;
    private ThreeAdapter adapter;
    private String namep;
    private String id;
    private String idcity;
    private String namecity;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_three);
        ButterKnife.bind(this);
        initHeaderView();

        Intent intent = getIntent();

        // These four keys match the extras written by CityActivity's click handler. idcity is the
        // region whose children this screen requests.
        namep = intent.getStringExtra("namep");
        id = intent.getStringExtra("id");
        idcity = intent.getStringExtra("idcity");
        namecity = intent.getStringExtra("namecity");
        loadStation();

    }

    private void initHeaderView() {
        setHeaderTitle(headerView, "县区");
        setHeaderImage(headerView, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initlisteners() {
        lvThree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CountyActivity.this, XiuGaiGerenZiLiaoActivity.class);
                // The field is qualified because the listener's id parameter shadows it.
                intent.putExtra("id", CountyActivity.this.id);

                intent.putExtra("namep", namep);
                intent.putExtra("idcity", CountyActivity.this.idcity);
                intent.putExtra("namecity", CountyActivity.this.namecity);
                // The tapped row's id and name are read from laodstationData at the clicked
                // position and added to the ids and names collected so far.
                intent.putExtra("idcounty",laodstationData.get(position).getId());
                intent.putExtra("namecounty",laodstationData.get(position).getName());
                startActivity(intent);

               // Finishing removes the county list from the back stack, so pressing back on the
               // next screen skips it.
               CountyActivity.this.finish();


            }
        });


    }

    private void loadStation() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/getdiqu";

        RequestParams params = new RequestParams(url);
        params.addBodyParameter("region_id", id);

        params.addBodyParameter("region_id", idcity);

        // The dialog stays up until the request ends; both onSuccess and onError dismiss it.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                // The local variable has the same name as the bean class, so the class is written
                // with its full path. Each reply replaces laodstationData and the adapter.
                laodstation laodstation = new Gson().fromJson(result, com.selnelix.deliwallet.bean.laodstation.class);
                laodstationData = laodstation.getData();
                adapter = new ThreeAdapter(getApplicationContext(), laodstationData);
                lvThree.setAdapter(adapter);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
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
}
