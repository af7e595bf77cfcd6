/*
 * Stand-in for AMap's AMapLocationClient (com.amap.api:location 5.1.0, which is served): the served
 * client needs AMap's key and its network location service, and here it never calls back. A fix is
 * a device: this one takes the newest fix of the device's own location providers (LocationManager;
 * under Robolectric the host's simulated provider) and, when the option asks for an address, asks the
 * server stand-in's reverse geocoder (route geocode/regeo, through the JVM proxy settings) for the
 * province, city and district, as AMap's client asks AMap's servers. One fix per startLocation(), on
 * the main thread. AMapLocation, the option and the listener are AMap's own classes.
 */
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationClientOption option;
    private AMapLocationListener listener;
    private volatile boolean started;

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final AMapLocation loc = locate();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (started && listener != null) {
                            listener.onLocationChanged(loc);
                        }
                    }
                });
            }
        }).start();
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED
                && context.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        Location best = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (RuntimeException e) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION, "缺少定位权限");
        }
        if (best == null) {
            return failure(AMapLocation.ERROR_CODE_FAILURE_LOCATION, "没有定位结果");
        }
        AMapLocation loc = new AMapLocation(best);
        loc.setLocationType(AMapLocation.LOCATION_TYPE_GPS);
        if (option == null || option.isNeedAddress()) {
            try {
                address(loc);
            } catch (Exception e) {
                loc.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_CONNECTION);
                loc.setErrorInfo("逆地理编码失败");
            }
        }
        return loc;
    }

    private static void address(AMapLocation loc) throws Exception {
        URL url = new URL("http://restapi.amap.com/securtypay/api/geocode/regeo?location="
                + loc.getLongitude() + "," + loc.getLatitude());
        HttpURLConnection c = (HttpURLConnection) url.openConnection();
        c.setConnectTimeout(10000);
        c.setReadTimeout(10000);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        InputStream in = c.getInputStream();
        try {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                b.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject re = new JSONObject(b.toString("UTF-8")).getJSONObject("regeocode");
        JSONObject part = re.getJSONObject("addressComponent");
        loc.setAddress(re.optString("formatted_address"));
        loc.setProvince(part.optString("province"));
        loc.setCity(part.optString("city"));
        loc.setDistrict(part.optString("district"));
        loc.setAdCode(part.optString("adcode"));
    }

    private static AMapLocation failure(int code, String info) {
        AMapLocation loc = new AMapLocation("");
        loc.setErrorCode(code);
        loc.setErrorInfo(info);
        return loc;
    }
}
