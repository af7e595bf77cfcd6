/*
 * Stand-in for AMap's GeocodeSearch (com.amap.api:search 7.9.0, which is served): the served class
 * needs an AMap key and AMap's own servers, so here it gives nothing. This one asks the server
 * stand-in's geocoder (route geocode/geo, reached through the JVM proxy settings like every URL) the
 * same question, "where is this place", and reads an answer in the form of AMap's web geocoding API
 * ({"status":"1","geocodes":[{"location":"lng,lat","adcode":...}]}); the stand-in answers from the
 * areas of its data. The other geocoder classes are AMap's own.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class GeocodeSearch {
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public final void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the place up on a worker thread and answers on the main thread, as AMap does. */
    public final void getFromLocationNameAsyn(final GeocodeQuery query) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = null;
                int code = AMapException.CODE_AMAP_SUCCESS;
                try {
                    result = new GeocodeResult(query, lookUp(query));
                } catch (Exception e) {
                    code = AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION;
                }
                final GeocodeResult r = result;
                final int c = code;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGeocodeSearched(r, c);
                        }
                    }
                });
            }
        }).start();
    }

    private static List<GeocodeAddress> lookUp(GeocodeQuery query) throws Exception {
        String url = "http://restapi.amap.com/securtypay/api/geocode/geo?address=" + URLEncoder.encode(query.getLocationName(), "UTF-8")
                + "&city=" + URLEncoder.encode(query.getCity() == null ? "" : query.getCity(), "UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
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
        JSONArray geocodes = new JSONObject(b.toString("UTF-8")).optJSONArray("geocodes");
        List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
        for (int i = 0; geocodes != null && i < geocodes.length(); i++) {
            JSONObject g = geocodes.getJSONObject(i);
            String[] lngLat = g.getString("location").split(",");
            GeocodeAddress a = new GeocodeAddress();
            a.setFormatAddress(g.optString("formatted_address"));
            a.setAdcode(g.optString("adcode"));
            a.setLatLonPoint(new LatLonPoint(Double.parseDouble(lngLat[1]), Double.parseDouble(lngLat[0])));
            list.add(a);
        }
        return list;
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }
}
