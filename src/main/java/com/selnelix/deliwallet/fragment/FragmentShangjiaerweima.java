/*
 * Shows a merchant QR code built from the user's stored uid and mobile. onCreateView binds
 * imageView, reads both values from preferences and starts getshopinfo, which posts user_id to a
 * shop-info endpoint. When the reply's retcode is 2000, the callback parses a ShangHuBean, keeps
 * its sid and calls initerweima. initerweima then renders the code into imageView.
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
import com.selnelix.deliwallet.bean.ShangHuBean;
import com.selnelix.deliwallet.utils.DensityUtils;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class FragmentShangjiaerweima extends Fragment {
    @Bind(R.id.iv_sjerweima)
    ImageView imageView;
    private String uid;
    private String mobile;
    private String sid;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shangjiaerweima,null);
        ButterKnife.bind(this,view);
        uid = PrefUtils.getString(getActivity(), "uid", "");
        mobile = PrefUtils.getString(getActivity(), "mobile", "");

        // The request is asynchronous, so the QR image is drawn only later, after a successful
        // reply, and not during onCreateView.
        getshopinfo();
        return view;
    }

    private void initerweima() {
        //生成二维码
        int retcode=2001;
        String usermobile = mobile;

        // Builds the payload by string concatenation; for example, uid "7" and mobile "555" give
        // {"retcode":2001,"userid":"7","usermobile":"555"}.
        String erweima = "{\"retcode\":" + retcode+",\"userid\":\"" + uid +"\",\"usermobile\":\""+usermobile+ "\"}";
        // This runs from the network callback, which can arrive after the fragment has left its
        // activity; getActivity is then null, and drawing is skipped because dp2px below needs it
        // as a context.
        if (getActivity() == null) {
            return;
        }
        // Both sides come from DensityUtils.dp2px applied to 200.0F with the activity as context,
        // so the code is always square.
        Bitmap bitmap=  CodeUtils.createImage(erweima, DensityUtils.dp2px(getActivity(),200.0F), DensityUtils.dp2px(getActivity(),200.0F),null);
        imageView.setImageBitmap(bitmap);
    }
    private void getshopinfo() {
        String uri = "https://203.0.113.10:81//index.php?s=/Api/user/getshopinfo";
        RequestParams params = new RequestParams(uri);
        params.addBodyParameter("user_id",uid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.e(result +"获取商户信息" );
                try {
                    JSONObject object=new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    // Any other retcode leaves the image undrawn.
                    if (retcode == 2000) {

                        Gson gson=new Gson();
                        ShangHuBean shangHuBean=gson.fromJson(result,ShangHuBean.class);
                        ShangHuBean.DataBean shangHuBeanData = shangHuBean.getData();
                        sid = shangHuBeanData.getSid();
                        initerweima();

                    }

                } catch (JSONException e) {
                    // Malformed JSON or a missing retcode is only logged.
                    e.printStackTrace();
                }

            }

            // The failure, cancel and finish handlers are empty, so a failed request leaves no QR
            // code and shows no message.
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
