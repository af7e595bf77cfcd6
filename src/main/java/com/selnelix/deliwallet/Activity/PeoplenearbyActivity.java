/*
 * Shows the users near the device's current position and lets the user open an add-friend screen
 * for one of them. inintview loads the stored login token. initlisteners sets up the header,
 * registers a location listener and installs the list click handler. When a location arrives, its
 * latitude and longitude are posted with the token to the nearby-friends endpoint. A successful
 * reply is parsed into PeoPlen and handed to mHandler, which builds the adapter, fills the list
 * and sets the peoPlenData field that the item click reads.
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

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.PeoplenearbyAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.PeoPlen;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.GetLocationHelper;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PeoplenearbyActivity extends BaseActivity implements View.OnClickListener{
    private ListView peoplenearby;
    private LinearLayout ll_left_banck;
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private List<Login> loginbean;
    /**
     * Session token taken from the first stored login row and sent with every nearby request.
     */
    private String token;
    /**
     * Rows from the latest successful reply; the item click indexes this list by position, so it
     * must stay the same list the adapter was built from.
     */
    private List<PeoPlen.DataBean> peoPlenData;
    private PeoplenearbyAdapter adapter;
    /**
     * Holds the most recently opened loading dialog; callbacks close whatever this field refers to
     * when they run.
     */
    private Dialog mWeiboDialog;
    /**
     * Coordinates from the last location fix as decimal strings, e.g. 31.2304 becomes "31.2304";
     * only the location callback sets them.
     */
    private String latitude;
    private String longitude;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_peoplenearby);
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Assumes at least one login row is stored; an empty table makes get(0) throw before the
        // screen is built.
        token = loginbean.get(0).getToken();

    }

    @Override
    protected void initlisteners() {
        tv_left_banck = findViewById(R.id.tv_left_banck);
        tv_header_title = findViewById(R.id.tv_header_title);
        tv_left_banck.setText("添加好友");
        tv_header_title.setText("附近的人");
        ll_left_banck = findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        peoplenearby = findViewById(R.id.lv_peoplenearby);

        //调用高德地图
        GetLocationHelper locationHelper = GetLocationHelper.init();
        // Each reported location overwrites the stored coordinates and, when the network is up,
        // sends a fresh request; with no network only a toast appears and the list keeps its
        // previous contents.
        locationHelper.setOnLocationGetListener(new GetLocationHelper.onLocationGetListener() {
            @Override
            public void onLocationGet(final AMapLocation loc) {
                Log.e("TAG","定位城市"+loc.getCity());
                String city = loc.getCity();
                Log.e("TAG","城市"+city);
                latitude = String.valueOf(loc.getLatitude());
                longitude = String.valueOf(loc.getLongitude());
                Log.e("TAG",latitude+"---------lat"+longitude+"---------lon");
                    if (DialogUtils.isNetworkConnected(PeoplenearbyActivity.this)){
                        nearbyFriends(latitude,longitude);
                    }else{
                        ToastUtils.showToast(PeoplenearbyActivity.this,"当前网络不可用");
                    }
            }
        });

        peoplenearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // position maps straight into peoPlenData because the adapter was built from that
                // same list; the chosen user's avatar, nickname, user name and fuid travel to
                // FriendAddActivity as extras.
                PeoPlen.DataBean fridendata = peoPlenData.get(position);
                Intent intent = new Intent(PeoplenearbyActivity.this,FriendAddActivity.class);
                intent.putExtra("img",fridendata.getHead_pic());
                intent.putExtra("name",fridendata.getNickname());
                intent.putExtra("number",fridendata.getUser_name());
                intent.putExtra("fuid",fridendata.getFuid());
                startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View v) {
        // Only the back area is handled; clicks from other views fall through with no action.
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }


    //附近的人接口
    private void nearbyFriends(String latitude,String longitude) {
        // The dialog opens before the request, so every callback branch that ends the request has
        // to close it.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        //1.获取网址
        String url = "https://api.wallet.example/securtypay/api/friend/nearbyFriends";
        //2.请求服务器(以BODY请求方式)
        RequestParams params = new RequestParams(url);
        //3.添加请求参数
        params.addBodyParameter("token", token);
        // Coordinates are sent under the keys lat and lon as the strings built from the location
        // fix.
        params.addBodyParameter("lat",latitude);
        params.addBodyParameter("lon",longitude);
        Log.e("TAG","附近的人token");
        Log.e("TAG","latitude"+latitude);
        Log.e("TAG","longitude"+longitude);
        // Connection attempts are limited to 5000 ms.
        params.setConnectTimeout(5000);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "附近的人接口返回值" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 counts as success; any other code shows the server's msg
                    // and leaves the list as it was.
                    if (retcode == 2000) {
                        // The raw text is parsed twice: once as a JSONObject to read retcode and
                        // msg, then by Gson into PeoPlen for the list.
                        PeoPlen peoPlen = new Gson().fromJson(result, PeoPlen.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = peoPlen;
                        // handleMessage is called directly rather than sent through the queue, so
                        // the list is filled at once inside onSuccess.
                        mHandler.handleMessage(msgs);

                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(PeoplenearbyActivity.this, msg);

                    }
                } catch (JSONException e) {
                    // A reply that is not JSON, or that lacks retcode or msg, ends here; the
                    // dialog closes and the user sees no message.
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // HTTP failures only log their code, message and body; every failure path ends
                // with the dialog closed and a network toast.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    Log.e("TAG", "responseCode" + responseCode);
                    Log.e("TAG", "responseMsg" + responseMsg);
                    Log.e("TAG", "errorResult" + errorResult);

                } else { // 其他错误

                    DialogUtils.closeDialog(mWeiboDialog);
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(PeoplenearbyActivity.this, "当前网络不可用");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1 is the only case handled, and it is the value onSuccess sets.
            switch (msg.what) {
                case 1:
                    Object obj = msg.obj;
                    PeoPlen peoPlen = (PeoPlen) obj;
                    peoPlenData = new ArrayList<>();
                    peoPlenData = peoPlen.getData();
                    // Each successful reply creates a new adapter that replaces the earlier one
                    // instead of updating it.
                    adapter = new PeoplenearbyAdapter(PeoplenearbyActivity.this,peoPlenData);
                    peoplenearby.setAdapter(adapter);
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }

        }
    };
}
