/*
 * Answers the chat library's user-info lookups by asking the server for a nickname and avatar.
 * getUserInfo returns null at once. When the asynchronous POST succeeds with retcode 2000, the
 * first entry of data is pushed into the library's user cache, which is how the info reaches the
 * UI.
 */
package com.selnelix.deliwallet.rongim;

import android.net.Uri;
import android.util.Log;

import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.url.BaseUrl;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

/**
 * 融云用户信息提供者：会话里遇到还不认识的用户时，向服务器查询其昵称和头像，交给融云的缓存。
 */
public class MyUserInfoProvider implements RongIM.UserInfoProvider {

    @Override
    public UserInfo getUserInfo(final String userId) {
        List<Login> loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Without a stored login there is no token, so no request is sent.
        if (loginbean.isEmpty()) {
            return null;
        }
        RequestParams params = new RequestParams(BaseUrl.URL_getUserNickAndHeadPic);
        // Uses the token of the first stored login only.
        params.addBodyParameter("token", loginbean.get(0).getToken());
        params.addBodyParameter("uid", userId);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "获取用户昵称和头像" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("retcode") == 2000) {
                        // Reads only data[0]; a missing array, nickName or headPic throws
                        // JSONException, which is printed and leaves the cache unchanged.
                        JSONObject data = object.getJSONArray("data").getJSONObject(0);
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(userId, data.getString("nickName"), Uri.parse(data.getString("headPic"))));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
        //查询到后再刷新缓存
        return null;
    }
}
