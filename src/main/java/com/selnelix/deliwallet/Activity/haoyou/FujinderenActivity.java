/*
 * Lists users near the device's last known or next reported position, and opens the add-friend
 * screen for a tapped row. inintview binds views, reads the stored uid, builds the header and
 * calls getLocation with an empty sex filter. The header's right icon opens a bottom sheet whose
 * choices call getLocation again with "nv", "nan" or "all". getLocation resolves coordinates and
 * hands them to NearbyFriends, which posts them and, on retcode 2000, parses the reply with Gson
 * into fujinrenData and a fresh list adapter. Row clicks index into that same fujinrenData.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.FujinrenAdapterlv;
import com.selnelix.deliwallet.bean.Fujinren;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FujinderenActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.lv_fujinren)
    ListView lvFujinren;
    @Bind(R.id.header_layout)
    View Headerview;
    /**
     * tvLookgirl is filled from the tv_lookboby view and tvLookboby from tv_lookgirl. onClick
     * dispatches on the view id, not the field, so the id alone decides the filter.
     */
    private TextView tvLookgirl;
    private TextView tvLookboby;
    private TextView tvQuxiao;
    /**
     * Both are recreated on every showdialog call.
     */
    private View inflate;
    private Dialog dialog;
    private String uid;
    private TextView lookall;
    /**
     * Set only by a 2000 reply in NearbyFriends and null before that. List positions index into
     * it.
     */
    private List<Fujinren.DataBean> fujinrenData;
    private Location location;
    /**
     * These hold the last coordinates passed to NearbyFriends and stay 0 until a fix is found.
     */
    private double longitude; // 经度
    private double latitude; // 纬度
    private FujinrenAdapterlv adapterlv;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_fujinren);
        ButterKnife.bind(this);

        uid = PrefUtils.getString(FujinderenActivity.this, "uid", "");

        initHeaderView();
        // The first load sends an empty filter rather than the sheet's "all".
        getLocation("");

    }


    @Override
    protected void initlisteners() {
        lvFujinren.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Builds the extras under the keys Addfriends reads: fuid, head_pic, User_name and
                // Mobile.
                Intent intent = new Intent(FujinderenActivity.this, Addfriends.class);
                // The position indexes fujinrenData, the list that was handed to the current
                // adapter.
                String fuid = fujinrenData.get(position).getFuid();
                String head_pic = fujinrenData.get(position).getHead_pic();
                String User_name = fujinrenData.get(position).getUser_name();
                String Mobile = fujinrenData.get(position).getMobile();
                intent.putExtra("fuid",fuid);
                intent.putExtra("head_pic", head_pic);
                intent.putExtra("User_name", User_name);
                intent.putExtra("Mobile", Mobile);
                startActivity(intent);
            }
        });
    }

    private void initHeaderView() {

        setHeaderTitle(Headerview,"附近的人");
        setHeaderImage(Headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The right icon opens the bottom filter sheet.
        setHeaderImage(Headerview, R.mipmap.sangedian, Constant.Position.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showdialog();
            }
        });
    }



    private void showdialog() {

        // A new dialog and view are built on every tap of the right icon.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        inflate = LayoutInflater.from(this).inflate(R.layout.dialogfujin_layout, null);
        tvLookgirl = (TextView)inflate. findViewById(R.id.tv_lookboby);
        tvLookboby = (TextView)inflate. findViewById(R.id.tv_lookgirl);
        lookall= (TextView)inflate. findViewById(R.id.lookall);

        tvQuxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);

        // All four options route to this activity's onClick.
        tvLookgirl.setOnClickListener(this);
        tvLookboby.setOnClickListener(this);
        lookall.setOnClickListener(this);
        tvQuxiao.setOnClickListener(this);
        dialog.setContentView(inflate);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // The width is widened after show() so that the new attributes apply to the shown window.
        // For example, a 1080-pixel-wide screen gives a 1080-pixel-wide sheet.
        dialog.show();

        //获取屏幕的宽和高
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        //获取对话框当前的参值
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        //宽度设置为屏幕宽度
        p.width = d.getWidth();
        dialog.getWindow().setAttributes(p);     //设置生效
    }


    /**
     * 获取当前经纬度的方法
     */
    private void getLocation(final String sex) {
        getApplicationContext();
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // If neither GPS nor network is enabled, nothing is requested and the list stays as it
        // was.
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            // The cached GPS fix is tried first, even when only the network provider is enabled.
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                LogUtils.e(latitude + "latitude");
                LogUtils.e(longitude + "longitude");
                NearbyFriends(latitude, longitude, sex);
            } else {
                // If there is no cached GPS fix, the method falls back to the network provider.
                // The listener posts the query once a fix arrives.
                LocationListener locationListener = new LocationListener() {
                    @Override
                    public void onStatusChanged(String provider, int status, Bundle extras) {
                    }

                    @Override
                    public void onProviderEnabled(String provider) {
                    }

                    @Override
                    public void onProviderDisabled(String provider) {
                    }

                    @Override
                    public void onLocationChanged(Location argLocation) {
                        if (argLocation != null) {
                            Log.e("Map", "Location changed : Lat: "
                                    + argLocation.getLatitude() + " Lng: "
                                    + argLocation.getLongitude());


                            latitude = argLocation.getLatitude();
                            longitude = argLocation.getLongitude();
                            NearbyFriends(latitude, longitude, sex);
                        }
                    }
                };
                // With a null Looper, the single update is delivered on the calling thread's
                // looper, here the main thread.
                locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, null);
                // A cached network fix is also used at once, so NearbyFriends can run twice: now,
                // and again when the requested update arrives. Each reply replaces the adapter.
                Location location1 = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (location1 != null) {
                    latitude = location1.getLatitude();
                    longitude = location1.getLongitude();
                    NearbyFriends(latitude, longitude, sex);
                }
            }
        }
    }

    /**
     * 网络请求，获取附近的人的信息
     */
    private void NearbyFriends(double latitude, double longitude, String sex) {
        String url = "https://203.0.113.1:81//index.php?s=/Api/friend/NearbyFriends";
        RequestParams params = new RequestParams(url);
        // Appending "" turns the doubles into Java's decimal text, for example 31.2304 becomes
        // "31.2304".
        params.addBodyParameter("lat", latitude + "");
        params.addBodyParameter("lon", longitude + "");
        // The filter is sent exactly as given: "", "nv", "nan" or "all".
        params.addBodyParameter("sex", sex);
        params.addBodyParameter("uid", uid);

        LogUtils.v(latitude + "---------lat" + longitude + "---------lon");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    if (retcode == 2000) {

                        Log.i("check", "onSuccess: " + result);

                        Gson gson = new Gson();
                        Fujinren fujinren = gson.fromJson(result, Fujinren.class);
                        // The empty list is replaced at once by the parsed data, so fujinrenData
                        // is whatever Gson built for the data field.
                        fujinrenData = new ArrayList<>();
                        fujinrenData = fujinren.getData();
                        // A new adapter is made for each reply, so the rows shown and fujinrenData
                        // always come from the same reply.
                        adapterlv = new FujinrenAdapterlv(FujinderenActivity.this, fujinrenData);
                        lvFujinren.setAdapter(adapterlv);

                    } else if (retcode == 4001) {
                        ToastUtils.showToast(FujinderenActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(FujinderenActivity.this, "网络请求失败，请重试");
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

        // tv_lookgirl maps to "nv", tv_lookboby to "nan" and lookall to "all". Each choice starts
        // a fresh location lookup and query.
        switch (v.getId()) {
            case R.id.tv_quxiao:
                dialog.dismiss();
                break;

            case R.id.tv_lookgirl:
                String sexnan = "nv";
                getLocation(sexnan);
                break;

            case R.id.tv_lookboby:
                String sex = "nan";
                getLocation(sex);
                break;
            case R.id.lookall:
                String sexall = "all";
                getLocation(sexall);
                break;
        }
        // Runs after every option, so the sheet closes once a filter is picked as well as on
        // cancel.
        dialog.dismiss();
    }
}
