/*
 * Lists every member of one group and opens a member's details on tap. inintview sets the layout
 * and reads the groupid extra, then initlisteners wires the views and calls queryUserGroup once,
 * so the list loads only when the screen is created. The request posts only the group id; a
 * retcode 2000 reply is parsed with Gson into QueryUser and passed to mHandler, which builds a
 * GroupmembersAdapter, installs it, closes the loading dialog and registers the click listener.
 * Other codes show the server's msg, and parse or network failures show a load-failed toast.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.GroupmembersAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.QueryUser;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 全部群成员的情况
 */

public class GroupmembersAllActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;

    private RecyclerView mRecyclerView;

    private GroupmembersAdapter mAdapter;//自定义的Adapter对象

    private LinearLayoutManager mLayoutManager;

    /**
     * Member rows from the last successful reply; the handler replaces them wholesale.
     */
    private List<QueryUser.DataBean> queryUserdata;
    /**
     * Group id from the groupid extra; null if the caller did not supply it.
     */
    private String groupid;
    // 加载动画效果
    private Dialog mWeiboDialog;

    /**
     * Handles only what 1, which carries a QueryUser. It is called directly from onSuccess, so it
     * runs at once inside that callback rather than later from the message queue.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //返回值赋值给内容
                    QueryUser queryUser = (QueryUser) msg.obj;
                    queryUserdata = new ArrayList<>();
                    queryUserdata = queryUser.getData();
                    // The adapter receives the list taken from the parsed reply itself.
                    mAdapter = new GroupmembersAdapter(GroupmembersAllActivity.this, queryUserdata);
                    //给mRecyclerView设置mAdapter
                    mRecyclerView.setAdapter(mAdapter);
                    // 关闭动画效果
                    DialogUtils.closeDialog(mWeiboDialog);

                    mAdapter.setItemClickListener(new GroupmembersAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, QueryUser.DataBean waterBills) {
                            // An offline tap only shows a toast instead of opening the details
                            // screen.
                            if (DialogUtils.isNetworkConnected(GroupmembersAllActivity.this)) {
                                //用户详情信息
                                Intent intent = new Intent(GroupmembersAllActivity.this, GroupAlldetailsActivity.class);
                                // The details screen gets only the member's fuid, under the fuid
                                // key.
                                intent.putExtra("fuid",waterBills.getFuid());
                                startActivity(intent);
                            } else {
                                //没网的情况
                                ToastUtils.showToast(GroupmembersAllActivity.this, "当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_groupmembersall);
        //接收上一级传过来的值
        Intent intent = getIntent();
        if (intent != null) {
            groupid = intent.getStringExtra("groupid");
        }
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("返回");
        tv_header_title.setText("群成员");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);

        // initlisteners needs inintview to have run first: the views found here come from the
        // layout it set, and the request at the end uses the groupid it read.
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        //使用线性布局
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //固定长度
        mRecyclerView.setHasFixedSize(true);

        //请求群组成员
        queryUserGroup(groupid);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }

    /**
     * 请求群成员信息
     *
     * @param groupId 群组id
     */
    private void queryUserGroup(String groupId) {
        // 加载动画效果
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        final String url = "https://demo.wallet-api.example/securtypay/api/rong/queryUserGroup";
        final RequestParams params = new RequestParams(url);
        //添加参数值
        params.addBodyParameter("groupId", groupId);
        // Only groupId is posted, with no token; the reply carries an integer retcode and a string
        // msg.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "群组成员信息返回值" + result);
                try {
                    //解析返回值
                    JSONObject object = new JSONObject(result);
                    // A missing retcode or msg throws JSONException and is handled by the catch
                    // below.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    //判断参数值的返回
                    if (retcode == 2000) {
                        //解析返回值
                        Gson gson = new Gson();
                        // The whole reply is mapped onto QueryUser; the member rows come from its
                        // data.
                        QueryUser queryUser = gson.fromJson(result, QueryUser.class);
                        //直接交给mHandler更新列表
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = queryUser;
                        // Invoked directly, so the adapter is installed and the dialog closed
                        // within this callback.
                        mHandler.handleMessage(msgs);
                    } else {
                        // 关闭动画效果
                        DialogUtils.closeDialog(mWeiboDialog);
                        // Any code other than 2000 leaves the list as it was and shows the
                        // server's msg.
                        ToastUtils.showToast(GroupmembersAllActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 关闭动画效果
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(GroupmembersAllActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 关闭动画效果
                DialogUtils.closeDialog(mWeiboDialog);
                // On a network failure the dialog closes and the list stays as it was, which is
                // empty on the first load.
                ToastUtils.showToast(GroupmembersAllActivity.this, "加载失败");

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
