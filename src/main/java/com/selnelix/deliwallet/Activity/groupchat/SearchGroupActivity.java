/*
 * Searches groups by name and opens the join screen for a tapped result. The search button checks
 * that the trimmed text is not empty and the network is up, then posts the name with the login
 * token. A reply with retcode 2000 fills the list with a new adapter whose item clicks pass the
 * group's id, picture and name as extras. Other replies show the server message.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.GroupAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.GroupList;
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
 * 按名称搜索群组, 点击结果加入群组
 */
public class SearchGroupActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private EditText et_search;
    private Button btn_search;
    private RecyclerView mRecyclerView;
    /**
     * Loading dialog for the current search; it is reassigned on each search, and the callbacks
     * close whichever one is stored at that moment.
     */
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_searchgroup);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        // The back label reads as the group screen's name rather than a generic back text.
        tv_left_banck.setText("群组");
        tv_header_title.setText("加入群组");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        et_search = (EditText) findViewById(R.id.et_search);
        btn_search = (Button) findViewById(R.id.btn_search);
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ll_left_banck.setOnClickListener(this);
        btn_search.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.btn_search:
                // Whitespace-only input counts as empty, and the trimmed text is what gets
                // searched.
                if (et_search.getText().toString().trim().isEmpty()) {
                    ToastUtils.showToast(this, "请输入群组名称");
                } else if (DialogUtils.isNetworkConnected(this)) {
                    queryGroupByName(et_search.getText().toString().trim());
                } else {
                    ToastUtils.showToast(this, "当前网络不可用");
                }
                break;
        }
    }

    private void queryGroupByName(String groupName) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        RequestParams params = new RequestParams("https://demo.example/securtypay/api/rong/queryGroupByName");
        // The token comes from the first stored login row, so at least one must exist or get(0)
        // throws.
        params.addBodyParameter("token", MyApplication.getDaoInstant().getLoginDao().loadAll().get(0).getToken());
        params.addBodyParameter("groupName", groupName);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.closeDialog(mWeiboDialog);
                try {
                    JSONObject object = new JSONObject(result);
                    if (object.getInt("retcode") == 2000) {
                        // Each successful search sets a new adapter, so earlier results are
                        // replaced, not added to.
                        GroupAdapter adapter = new GroupAdapter(SearchGroupActivity.this, new Gson().fromJson(result, GroupList.class).getData());
                        adapter.setItemClickListener(new GroupAdapter.OnRecyclerViewItemClickListener() {
                            @Override
                            public void onItemClick(View view, GroupList.DataBean group) {
                                Intent intent = new Intent(SearchGroupActivity.this, JoinGroupActivity.class);
                                // The group id travels under the extra key fuid, with the picture
                                // under img and the name under name.
                                intent.putExtra("fuid", group.getGroupId());
                                intent.putExtra("img", group.getGroupPic());
                                intent.putExtra("name", group.getGroupName());
                                startActivity(intent);
                            }
                        });
                        mRecyclerView.setAdapter(adapter);
                    } else {
                        ToastUtils.showToast(SearchGroupActivity.this, object.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged; the dialog is already closed and the old
                    // results stay on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(SearchGroupActivity.this, "当前网络不可用");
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
