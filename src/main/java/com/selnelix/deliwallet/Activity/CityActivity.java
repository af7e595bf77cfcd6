/*
 * Shows a list of areas fetched from the server and lets the user pick one, which is then saved
 * both on the server and in the local Login record. inintview loads the stored Login rows and the
 * token, then getcity posts to the area endpoint. Its callback parses the JSON with Gson and hands
 * a City to mHandler, which fills the ListView and closes the loading dialog. Tapping a row calls
 * updatecity with that row's name. On success the activity returns the chosen area to its caller
 * under result code 777 and finishes.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.CityAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.City;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CityActivity extends BaseActivity {

    /**
     * Entries from the last parsed City response. Item clicks read names from here by position, so
     * this list must hold the same elements in the same order as the adapter's list.
     */
    private List<City.DataBean> list;
    /**
     * Copy of list given to CityAdapter; a new one is built for each response.
     */
    private ArrayList<City.DataBean> listcity;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private ListView list_buycity;
    private String token;
    /**
     * Rows loaded from the local Login table; element 0 supplies the token and is the row
     * rewritten after an area change.
     */
    private List<Login> loginbean;
    /**
     * Loading dialog created in getcity and closed on each success, server-error, parse-error and
     * network-error path.
     */
    private Dialog mWeiboDialog;
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. It copies the response data item by item into a fresh
            // listcity and binds a new CityAdapter, so a repeat load replaces the rows rather than
            // appending. The loop calls size() on the data, so getData must not be null; an empty
            // list just shows no rows.
            switch (msg.what) {
                case 1:
                    City city = (City) msg.obj;
                    listcity = new ArrayList<>();
                    list = city.getData();
                    for (int i = 0; i < list.size(); i++) {
                        listcity.add(list.get(i));
                    }
                    CityAdapter adapter = new CityAdapter(CityActivity.this, listcity);
                    list_buycity.setAdapter(adapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.list_city);
        // Requires at least one stored Login row, because get(0) reads the token before any
        // request is made.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        token = loginbean.get(0).getToken();
        // Without a connection no request is sent and the list stays empty; only a toast is shown.
        if (DialogUtils.isNetworkConnected(this)) {
            getcity();
        } else {
            ToastUtils.showToast(this, "当前网络不可用");
        }
    }

    @Override
    protected void initlisteners() {
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText("选择地区");
        list_buycity = (ListView) findViewById(R.id.list_buycity);
        list_buycity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DialogUtils.isNetworkConnected(CityActivity.this)) {
                    // position indexes list, which matches listcity element for element, so the
                    // tapped row's name is the one sent.
                    updatecity(list.get(position).getName());
                } else {
                    ToastUtils.showToast(CityActivity.this, "当前网络不可用");
                }

            }
        });
        ll_left_banck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * ** 地区列表获取
     */
    private void getcity() {
        // The dialog is shown before the request so that every callback path can close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(CityActivity.this, "加载中...");
        String url = "https://api.example/securtypay/api/user/getArea";
        RequestParams params = new RequestParams(url);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "地区返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 parses the body a second time, with Gson, into City; any
                    // other code shows the server's msg. A body that is not JSON or lacks retcode
                    // or msg lands in the catch.
                    if (retcode == 2000) {
                        City city = new Gson().fromJson(result, City.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = city;
                        // handleMessage is called directly instead of being sent, so the adapter
                        // is bound synchronously inside onSuccess.
                        mHandler.handleMessage(msgs);

                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(CityActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(CityActivity.this, "加载失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(CityActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * ** 修改地区
     *
     * @param city
     */
    private void updatecity(final String city) {
        String url = "https://api.example/securtypay/api/user/updateUserInfo";
        RequestParams params = new RequestParams(url);
        // The server identifies the account by token and takes the tapped area name as the new
        // value.
        params.addBodyParameter("token", token);
        params.addBodyParameter("area", city);
        Log.e("TAG", "area" + city);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "更改邮箱地址返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // On 2000, the first cached Login row gets the new area and is written back
                    // through the DAO, so screens reading the local table see it without another
                    // request. The name then goes back to the caller as the "city" extra.
                    if (retcode == 2000) {
                        if (!loginbean.isEmpty()) {
                            Login shop = loginbean.get(0);
                            shop.setArea(city);
                            MyApplication.getDaoInstant().getLoginDao().update(shop);
                        }
                        Intent intent = new Intent();
                        intent.putExtra("city", city);
                        setResult(777, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(CityActivity.this, msg);
                    }

                } catch (JSONException e) {
                    // A malformed reply is only printed; no toast is shown and the screen stays
                    // open.
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(CityActivity.this, "修改失败");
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
