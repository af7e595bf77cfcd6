/*
 * Shows the members of a group and hands group ownership to the member tapped. One method, post,
 * serves both requests: with no fuid it loads the member list, with a fuid it sends the change
 * together with the login token. Both need retcode 2000 to proceed. A successful change returns
 * result code 999 with the group id to the caller and closes the screen.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.GroupmembersAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.QueryUser;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 转让群主: 点击一位群成员, 使其成为群主
 */
public class ChangeGroupMainActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private RecyclerView mRecyclerView;
    /**
     * Group id from the groupid extra, sent in both requests.
     */
    private String groupid;
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_groupmembersall);
        groupid = getIntent().getStringExtra("groupid");
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("转让群主");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loads the member list as soon as the views are ready; fuid null selects the query
        // branch.
        post("rong/queryUserGroup", null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left_banck) {
            finish();
        }
    }

    /** 查询群成员(fuid为空), 或把群主转给fuid */
    private void post(String path, final String fuid) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        RequestParams params = new RequestParams("https://demo.example/securtypay/api/" + path);
        params.addBodyParameter("groupId", groupid);
        // Token and fuid are only sent for the change request; the member query sends just
        // groupId. The token comes from the first stored login row, so at least one must exist.
        if (fuid != null) {
            params.addBodyParameter("token", MyApplication.getDaoInstant().getLoginDao().loadAll().get(0).getToken());
            params.addBodyParameter("fuid", fuid);
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.closeDialog(mWeiboDialog);
                try {
                    JSONObject object = new JSONObject(result);
                    // Any other retcode only shows the server message; the dialog is already
                    // closed and the screen stays.
                    if (object.getInt("retcode") != 2000) {
                        ToastUtils.showToast(ChangeGroupMainActivity.this, object.getString("msg"));
                    } else if (fuid == null) {
                        // Each successful member query builds a new adapter that replaces the one
                        // on the list.
                        GroupmembersAdapter adapter = new GroupmembersAdapter(ChangeGroupMainActivity.this, new Gson().fromJson(result, QueryUser.class).getData());
                        adapter.setItemClickListener(new GroupmembersAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, QueryUser.DataBean member) {
                                // Tapping a member sends the change request; fuid is non-null, so
                                // its reply takes the last branch below.
                                post("rong/changeGroupManager", member.getFuid());
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        ToastUtils.showToast(ChangeGroupMainActivity.this, object.getString("msg"));
                        Intent intent = new Intent();
                        intent.putExtra("groupId", groupid);
                        // Result code 999 with the groupId extra tells the caller the change
                        // succeeded.
                        setResult(999, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already closed and nothing
                    // else changes.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(ChangeGroupMainActivity.this, "当前网络不可用");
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
