/*
 * Shows the user's personal QR code, which encodes a registration URL ending in the mobile number
 * saved in preferences. onCreateView binds the views, reads uid and mobile, then calls initDate to
 * draw the code into iverweima. loadUserinfo posts the uid to a user-info endpoint. When the
 * reply's retcode is 2000, it stores the result of ImageUtils.loadImage for the head picture URL
 * in the bitmap field and redraws the code through initDate.
 */
package com.selnelix.deliwallet.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.uuzuche.lib_zxing.activity.CodeUtils;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.bean.Userinfo;
import com.selnelix.deliwallet.utils.ImageUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentMyerweima extends Fragment {

    @Bind(R.id.iv_erwima)
    ImageView iverweima;

    private  Bitmap bitmap;
    private String uid;
    private String mobile;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_myerweima,null);
        // Binding must happen before initDate, which writes to iverweima; until bound that field
        // is null.
        ButterKnife.bind(this,view);
        // Missing keys give empty strings, so with no saved mobile the encoded URL simply ends
        // after the referrer path.
        uid = PrefUtils.getString(getActivity(), "uid", "");
         mobile = PrefUtils.getString(getActivity(), "mobile", "");

        initDate();
        return  view;
    }

    private void initDate() {

        //生成二维码
        Bitmap bitmap=  CodeUtils.createImage("http://203.0.113.10:82/index.php?s=/Home/Index/reg/referrer/"+mobile, 240,240,null);
        // The local bitmap shadows the field of the same name; the two 240 arguments are the width
        // and height handed straight to CodeUtils.createImage.
        iverweima.setImageBitmap(bitmap);
    }

    private void loadUserinfo() {
        String uri = "https://203.0.113.10:81//index.php?s=/Api/user/myuserinfo";
        RequestParams params = new RequestParams(uri);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("sign", "");

        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.v("+++++++++++++获取我的界面信息" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // Any other retcode is ignored and the current QR image is left as it is.
                    if (retcode == 2000) {
                        Gson gson = new Gson();
                        Userinfo userinfo = gson.fromJson(result, Userinfo.class);
                        bitmap = ImageUtils.loadImage("https://203.0.113.10:81/" + userinfo.getData().getHead_pic());
                        LogUtils.v("图片https://203.0.113.10:81/" + userinfo.getData().getHead_pic());

                        // mobile is not changed in this callback, so the redrawn code encodes the
                        // same URL as before.
                        initDate();

                    }
                } catch (JSONException e) {
                    // Unparseable JSON or a missing retcode ends up here and is only logged.
                    e.printStackTrace();
                }

            }

            // The error, cancel and finish handlers are empty, so a failed request changes nothing
            // on screen.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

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
