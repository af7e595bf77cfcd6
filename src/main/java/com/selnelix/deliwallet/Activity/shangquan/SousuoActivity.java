/*
 * Searches shops by name within the city and coordinates handed over by ShangquanActivity's
 * intent. The search button reads the text field, rejects empty input with a toast, and otherwise
 * calls searchshop. searchshop posts the name together with the location to the same endpoint the
 * nearby list uses. On retcode 2000 it parses the shops with Gson and shows them; a tapped result
 * opens ShanghuXQActivity with that shop.
 */
package com.selnelix.deliwallet.activity.shangquan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.ShangquanAdapter;
import com.selnelix.deliwallet.bean.Fujinshanghu;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SousuoActivity extends BaseActivity {

    @Bind(R.id.etSearch)
    EditText etSearch;
    @Bind(R.id.tv_sousuo)
    TextView tvSousuo;
    @Bind(R.id.lv_result)
    ListView lvResult;
    private String city;
    private String lng;
    private String lat;
    /**
     * Last text entered for search. Inside the onSuccess callback, the parameter of the same name
     * hides this field.
     */
    private String result;
    private List<Fujinshanghu.DataBean> fujinshanghuData;
    ShangquanAdapter adapter;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_sousuo);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // These extras are null when ShangquanActivity had no location fix yet; they are sent
        // unchanged in the search request.
        city = intent.getStringExtra("city");
        lat = intent.getStringExtra("lat");
        lng = intent.getStringExtra("lng");
    }

    @Override
    protected void initlisteners() {
        tvSousuo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                result = etSearch.getText().toString();
                // TextUtils.isEmpty is true for null or a zero-length string. Text made only of
                // spaces still goes to searchshop.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showToast(SousuoActivity.this, "请输入要搜索的商户！");
                } else {
                    searchshop();
                }
            }
        });
        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Indexes the list from the latest successful search, which is the list the
                // current adapter was built from.
                Fujinshanghu.DataBean dataBean = fujinshanghuData.get(i);
                Intent intent = new Intent(SousuoActivity.this, ShanghuXQActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("dataBean", dataBean);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    private void searchshop() {
        String url = "https://203.0.113.10:81//index.php?s=/Api/user/shoplistbycity";
        RequestParams params = new RequestParams(url);
        // The shopname parameter is what makes this request a name search instead of a plain
        // nearby listing.
        params.addBodyParameter("shopname", result);
        params.addBodyParameter("city", city);
        params.addBodyParameter("lng", lng);
        params.addBodyParameter("lat", lat);
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e(result + "搜索");
                dismissDialog();
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        Fujinshanghu fujinshanghu = gson.fromJson(result, Fujinshanghu.class);
                        fujinshanghuData = fujinshanghu.getData();
                        // Each success builds a fresh adapter and replaces the old one on the
                        // list.
                        adapter = new ShangquanAdapter(SousuoActivity.this, fujinshanghuData);
                        lvResult.setAdapter(adapter);
                    } else if (retcode == 4001) {
                        ToastUtils.showToast(SousuoActivity.this, "附近暂无商户");

                    } else if (retcode == 4000) {
                        ToastUtils.showToast(SousuoActivity.this, "没有满足的条件");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request only closes the dialog; no message is shown to the user.
                dismissDialog();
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
