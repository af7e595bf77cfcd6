/*
 * Obtains a single device location fix through the AMap client and passes it to a registered
 * callback. init builds an option, replaces any existing client with a new one bound to the
 * application context, starts locating and returns a new helper. Client, option and callback are
 * static, so all helpers share one location session and one listener. On a non-null fix the shared
 * listener stops the client, logs a formatted string and forwards the fix.
 */
package com.selnelix.deliwallet.utils;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.selnelix.deliwallet.MyApplication;

/**
 * info:定位帮助类
 */
public class GetLocationHelper {

    /**
     * Replaced by a fresh instance on each init call; instances carry no state of their own, since
     * every field is static.
     */
    private static GetLocationHelper getLocationHelper;
    private static AMapLocationClient locationClient = null;

    /**
     * Built once per init and applied again in startLocation, replacing the separate default
     * instance set in initLocation.
     */
    private static AMapLocationClientOption locationOption; // 定位参数

    public interface onLocationGetListener {
        void onLocationGet(AMapLocation loc);
    }

    public static GetLocationHelper init() {
        locationOption = getDefaultOption();

        initLocation();
        startLocation();
        getLocationHelper = new GetLocationHelper();
        return getLocationHelper;
    }

    private static void initLocation() {
        //初始化client
        if (null != locationClient) {
            // A client left over from an earlier init is destroyed before the new one replaces it,
            // so repeated init calls do not leave older clients running.
            locationClient.onDestroy();
        }
        locationClient = new AMapLocationClient(MyApplication.getContext());
        locationClient.setLocationOption(getDefaultOption());
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    private static AMapLocationClientOption getDefaultOption() {

        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gpx优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(true);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(true);
        // This protocol setter is static, so it changes the setting process-wide rather than only
        // for this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS); //可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        return mOption;

    }

    private static void startLocation() {
        // 设置定位参数
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }

    static AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                // Stopping first ends the session before the callback runs.
                stopLocation();
                String result = Utils.getLocationStr(loc);
                Log.e("TAG", "locationresult" + result);
                // The simple name resolves to the static field, not the interface, because Java
                // prefers a variable when a name could be either; a callback must already be
                // registered when a fix arrives.
                onLocationGetListener.onLocationGet(loc);
            } else {
                Log.e("TAG", "定位失败，loc is null");
            }
        }
    };

    private static void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    private void destroyLocation() {
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * One callback is shared by every helper, so setting it on any instance replaces the one set
     * before.
     */
    static onLocationGetListener onLocationGetListener;

    public void setOnLocationGetListener(GetLocationHelper.onLocationGetListener onLocationGetListener) {
        GetLocationHelper.onLocationGetListener = onLocationGetListener;
    }



}
