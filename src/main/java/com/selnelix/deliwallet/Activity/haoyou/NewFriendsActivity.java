/*
 * Shows pending friend requests for the signed-in user and lets them accept one. inintview binds
 * views, builds the header with a back icon and a right icon that opens AddGoodsFriends, reads the
 * stored uid and calls NewFriend. NewFriend posts the uid and, on retcode 2000, parses the reply
 * with Gson and passes the list to setAdapter. The adapter's click callback gives a row position,
 * and TongyiAdd posts that row's fid. On success it removes the row from the list the adapter
 * displays and refreshes it.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.adapter.NewFriendsAdapter;
import com.selnelix.deliwallet.bean.Newfriends;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NewFriendsActivity extends BaseActivity {


    @Bind(R.id.lv_newfriends)
    ListView lvNewFriends;
    @Bind(R.id.header_layout)
    View Headerview;
    private String uid;
    /**
     * The same list instance is held here and by the adapter, so removing from it and calling
     * notifyDataSetChanged updates the rows on screen.
     */
    private List<Newfriends.DataBean> newfriendsData;
    NewFriendsAdapter adapternewfriend;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_newfriends);
        ButterKnife.bind(this);
        initHeaderView();

        // Read before NewFriend, which sends it.
        uid = PrefUtils.getString(NewFriendsActivity.this, "uid", "");

        NewFriend();

    }

    @Override
    protected void initlisteners() {
        lvNewFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }


    private void initHeaderView() {


        setHeaderTitle(Headerview,"好友请求");
        setHeaderImage(Headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right icon opens the AddGoodsFriends screen.
        setHeaderImage(Headerview, R.mipmap.tianjia, Constant.Position.RIGHT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(NewFriendsActivity.this,AddGoodsFriends.class));
            }
        });

    }


    private void NewFriend() {

        String url = "https://203.0.113.1:81//index.php?s=/Api/friend/NewFriends";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);

        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                LogUtils.v("新朋友"+result);

                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    // Codes other than 2000 leave the list empty and show no message.
                    if (retcode == 2000) {

                        Log.i("check", "onSuccess: " + result);

                        Gson gson = new Gson();
                        Newfriends newfriends = gson.fromJson(result, Newfriends.class);
                        newfriendsData = newfriends.getData();
                        setAdapter(newfriendsData);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(NewFriendsActivity.this, "网络请求失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Installs a new adapter and routes its row callback to TongyiAdd. The parameter is the same
     * list as the field when it is called from NewFriend.
     */
    private void setAdapter(final List<Newfriends.DataBean> newfriendsData) {

        adapternewfriend = new NewFriendsAdapter(NewFriendsActivity.this, newfriendsData);
        lvNewFriends.setAdapter(adapternewfriend);

        adapternewfriend.setOnDianJiListener(new NewFriendsAdapter.onDianJiListener() {
            @Override
            public void setOnDianJiListener(int position) {
                // The position comes from the adapter and selects the request's fid from the
                // shared list.
                String fid = newfriendsData.get(position).getFid();
                TongyiAdd(fid,position);
            }
        });
    }

    /**
     * 接受并同意添加好友
     */
    private void TongyiAdd(final String fid, final int position) {

        String url = "https://203.0.113.1:81//index.php?s=/Api/friend/AcceptFriends";
        RequestParams params = new RequestParams(url);
        // Only the request's fid is posted, without the uid.
        params.addBodyParameter("fid",fid);

        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {


                LogUtils.v("接受并同意添加好友"+result);

                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");

                    // The server's msg is toasted whatever the retcode.
                    ToastUtils.showToast(NewFriendsActivity.this,msg);

                  if (retcode==2000){
                      // Removes the row found at the position captured when it was tapped, then
                      // redraws from the shrunk list. For example, accepting row 1 of three leaves
                      // two rows.
                      newfriendsData.remove(newfriendsData.get(position));
                      adapternewfriend.notifyDataSetChanged();

                  }
                } catch (JSONException e) {
                    // A malformed reply is only printed, and the row stays in the list.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(NewFriendsActivity.this, "网络请求失败，请重试");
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
