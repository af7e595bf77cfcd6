/*
 * Lets the user tick friends from the locally stored friend list and invite them into a group. The
 * shown names are built in the same order as friends, so a checked position i maps to
 * friends.get(i). On confirm the checked uids are sent as one string with the group id and the
 * token. A 2000 reply returns result code 666 with the group id and closes the screen.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.MyApplication;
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
 * 邀请好友入群: 勾选好友后点确定
 */
public class SelectFriendsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_header_title, text_right;
    private LinearLayout ll_left_banck;
    private ListView mListView;
    /**
     * Loaded once from the local table; its order defines the list positions used when reading the
     * checked items.
     */
    private List<FriendBean> friends;
    private String groupid;
    private Dialog mWeiboDialog;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_start_disc);
        // Read from the extra key GroupId, with a capital G.
        groupid = getIntent().getStringExtra("GroupId");
        friends = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText("邀请好友");
        text_right = (TextView) findViewById(R.id.text_right);
        text_right.setText("确定");
        text_right.setOnClickListener(this);
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        List<String> names = new ArrayList<>();
        for (FriendBean friend : friends) {
            // Shows the remark when it has text, otherwise the nickname; a null or an empty remark
            // both fall back.
            names.add(friend.getRemark() == null || friend.getRemark().isEmpty() ? friend.getNickName() : friend.getRemark());
        }
        mListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.text_right:
                List<String> ids = new ArrayList<>();
                // Loops over friends, not the adapter, relying on both having the same size and
                // order.
                for (int i = 0; i < friends.size(); i++) {
                    if (mListView.isItemChecked(i)) {
                        ids.add(friends.get(i).getFuid());
                    }
                }
                if (ids.isEmpty()) {
                    ToastUtils.showToast(this, "请至少选择一位好友");
                } else {
                    // String.valueOf gives the list's toString form, e.g. [12, 34] for two uids,
                    // and that text is sent as groupMemberIds.
                    invite(String.valueOf(ids));
                }
                break;
        }
    }

    private void invite(String ids) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        RequestParams params = new RequestParams("https://demo.example/securtypay/api/rong/inviteFriendsJoinGroup");
        params.addBodyParameter("token", MyApplication.getDaoInstant().getLoginDao().loadAll().get(0).getToken());
        params.addBodyParameter("groupId", groupid);
        params.addBodyParameter("groupMemberIds", ids);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.closeDialog(mWeiboDialog);
                try {
                    JSONObject object = new JSONObject(result);
                    // The server message is shown for every reply, whether or not it succeeded.
                    ToastUtils.showToast(SelectFriendsActivity.this, object.getString("msg"));
                    if (object.getInt("retcode") == 2000) {
                        Intent intent = new Intent();
                        intent.putExtra("groupId", groupid);
                        // Result code 666 with the groupId extra tells the caller the invite went
                        // through.
                        setResult(666, intent);
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(SelectFriendsActivity.this, "当前网络不可用");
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
