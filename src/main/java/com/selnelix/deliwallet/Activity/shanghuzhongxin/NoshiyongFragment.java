/*
 * Coupon list fragment; subclasses change which coupons it shows by overriding status.
 * onCreateView builds a bare ListView and starts a request that posts the shop id from preferences
 * and the status code. A retcode 2000 reply is parsed into YouhuiquanBean and shown through
 * YouhuiQuanAdapter, and any other code shows a no-coupons toast.
 */
package com.selnelix.deliwallet.activity.shanghuzhongxin;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.adapter.YouhuiQuanAdapter;
import com.selnelix.deliwallet.bean.YouhuiquanBean;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的优惠券: 未使用
 */
public class NoshiyongFragment extends Fragment {
    ListView lvYouhuiquan;

    /** 优惠券状态: 1 未使用, 0 已使用, 2 已删除 */
    protected String status() {
        // This class returns 1; the two subclasses return 0 and 2. The value is sent as the status
        // field.
        return "1";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is returned before the reply arrives, so it stays empty until onSuccess sets an
        // adapter.
        lvYouhuiquan = new ListView(getActivity());
        counpon();
        return lvYouhuiquan;
    }

    //本商户的优惠劵列表
    private void counpon() {
        RequestParams params = new RequestParams("https://203.0.113.10:81//index.php?s=/Api/user/mycoupon");
        // Sends an empty string when no sid has been stored.
        params.addBodyParameter("shop_id", PrefUtils.getString(getActivity(), "sid", ""));
        params.addBodyParameter("status", status());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    if (new JSONObject(result).getInt("retcode") == 2000) {
                        YouhuiquanBean quanBean = new Gson().fromJson(result, YouhuiquanBean.class);
                        lvYouhuiquan.setAdapter(new YouhuiQuanAdapter(quanBean.getData(), getActivity()));
                    } else {
                        ToastUtils.showToast(getActivity(), "暂无优惠券");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Skips the toast when the reply arrives after the fragment has detached.
                    if (getActivity() != null) {
                        ToastUtils.showToast(getActivity(), "数据解析失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (getActivity() != null) {
                    ToastUtils.showToast(getActivity(), "加载失败，请检查网络");
                }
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
