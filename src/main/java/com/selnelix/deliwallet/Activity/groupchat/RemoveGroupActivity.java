/*
 * Lists the members of one group with check boxes and removes the checked ones from it.
 * initlisteners starts queryUserGroup, whose reply is parsed with Gson and handed to mHandler,
 * which builds a StartDiscussionAdapter over the member list. The adapter and the activity share
 * mCBFlag, a map from list position to checked state, which the confirm button reads to collect
 * the checked members' fuids. Those ids go to kickUserFromGroup, and on a 2000 reply the activity
 * returns result code 888 with the group id and finishes. A preference decides whether checking a
 * box also updates a selected-members strip and a count in the header.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.groupchat.switchbutton.SelectableRoundedImageView;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.QueryUser;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ButtonClick;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RemoveGroupActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_header_title;
    private TextView mHeadRightText;
    private StartDiscussionAdapter adapter;
    /**
     * Checked state per list position; StartDiscussionAdapter replaces this map and puts a false
     * entry for each index from 0 to size-1, so lookups for those positions find a value.
     */
    public Map<Integer, Boolean> mCBFlag;
    private LinearLayout ll_left_banck;
    /**
     * Set true by setTitle unless the isDebug preference is true; when true, the adapter only
     * records check state and skips the selected strip and header count.
     */
    private boolean isStartPrivateChat;


    private ListView mListView;
    /**
     * Member list from the last query; positions in it are the keys of mCBFlag.
     */
    private List<QueryUser.DataBean> list;
    /**
     * The adapter's current data, held on the activity because the inner adapter writes it here.
     */
    public List<QueryUser.DataBean> adapterList;


    /**
     * fuids of the checked members, rebuilt on each confirm press.
     */
    private List<String> startDisList;
    /**
     * DataBeans of the checked members, used only to test that at least one box is checked.
     */
    private List<QueryUser.DataBean> createGroupList;
    /**
     * Stored logins; kickUserFromGroup sends the first one's token, so at least one must exist.
     */
    private List<Login> logbean;
    private Dialog mWeiboDialog;
    /**
     * Group whose members are shown and removed; stays null when the activity starts without an
     * intent.
     */
    private String groupid;
    private LinearLayout mSelectedFriendsLinearLayout;


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_start_disc);
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        Intent intent = getIntent();
        if (intent != null) {
            groupid = intent.getStringExtra("groupid");
        }
    }

    @Override
    protected void initlisteners() {
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        mHeadRightText = (TextView) findViewById(R.id.text_right);
        mHeadRightText.setText("确定");
        mHeadRightText.setOnClickListener(this);
        ll_left_banck.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.dis_friendlistview);
        mSelectedFriendsLinearLayout = (LinearLayout) findViewById(R.id.ll_selected_friends);

        // Loads the members of groupid; the list stays empty until mHandler handles the reply.
        queryUserGroup(groupid);
        setTitle();

    }

    private void setTitle() {

        tv_header_title.setText("选择联系人");

        // getBoolean returns false when the key is missing, so the simple mode, with no strip and
        // no count, is the default.
        if (!getSharedPreferences(
                "config", MODE_PRIVATE).getBoolean("isDebug", false)) {
            isStartPrivateChat = true;
        }
    }


    /**
     * 从联网获取的好友列表数据，更新列表显示
     */
    private void updateAdapter() {
        // setData reruns init, resetting every position in mCBFlag to unchecked before the list is
        // redrawn.
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling mListView lets mHandler skip building an adapter when a query reply arrives
        // after the screen is destroyed.
        mListView = null;
        adapter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.text_right:
                // Proceeds only when ButtonClick.isFastClick() returns true; otherwise the press
                // is ignored.
                if (ButtonClick.isFastClick()) {
                    if (mCBFlag != null && list != null && list.size() > 0) {
                        startDisList = new ArrayList<>();
                        createGroupList = new ArrayList<>();
                        for (int i = 0; i < list.size(); i++) {
                            // Positions are scanned in list order, so startDisList keeps the
                            // members' order; mCBFlag.get(i) unboxes the flag stored for each
                            // index.
                            if (mCBFlag.get(i)) {
                                startDisList.add(list.get(i).getFuid());
                                createGroupList.add(list.get(i));
                            }
                        }

                        if (createGroupList.size() > 0) {
                            // ArrayList.toString joins the ids in brackets: checked fuids 7 and 9
                            // become the string "[7, 9]", which is sent as groupMemberIds.
                            String ids = String.valueOf(startDisList);
                            kickUserFromGroup(ids);

                        } else {
                            ToastUtils.showToast(this, "请至少选择一位好友进行移除");
                        }


                    }
                    break;
                }

        }
    }

    /**
     * Posts token, member ids and groupId behind a loading dialog; the dialog is closed on each
     * onSuccess branch and in onError.
     */
    private void kickUserFromGroup(String ids) {
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/rong/kickUserFromGroup";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("token", logbean.get(0).getToken());
        params.addBodyParameter("groupMemberIds", ids);
        params.addBodyParameter("groupId", groupid);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "移除群组成员返回值" + result);
                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RemoveGroupActivity.this, msg);
                        Intent intent = new Intent();
                        intent.putExtra("groupId", groupid);
                        // Reports to the starting activity, through code 888 and the groupId
                        // extra, that members of this group were removed.
                        setResult(888, intent);
                        finish();
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RemoveGroupActivity.this, msg);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(RemoveGroupActivity.this, "移除失败");
                }


            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(RemoveGroupActivity.this, "移除失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //查询群成员接口
    private void queryUserGroup(String groupId) {
        // Unlike the kick request, this query sends no token, only groupId.
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");
        String url = "https://demo.example/securtypay/api/rong/queryUserGroup";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("groupId", groupId);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "群组成员信息返回值" + result);

                try {
                    JSONObject object = new JSONObject(result);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    if (retcode == 2000) {
                        // The whole reply is parsed a second time into QueryUser; its data list
                        // becomes the member list.
                        QueryUser queryUser = new Gson().fromJson(result, QueryUser.class);
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = queryUser;
                        // handleMessage is called directly rather than sent, so the adapter is
                        // built at once on the thread running onSuccess, and the loading dialog is
                        // closed there.
                        mHandler.handleMessage(msgs);
                    } else {
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(RemoveGroupActivity.this, msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(RemoveGroupActivity.this, "加载失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(RemoveGroupActivity.this, "加载失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // After onDestroy the list view is gone, so the reply is dropped.
                    if (mListView == null) {
                        break;
                    }
                    QueryUser queryUser = (QueryUser) msg.obj;
                    list = queryUser.getData();
                    // The constructor already fills mCBFlag; updateAdapter then calls setData with
                    // the same list, which refills it with false and redraws.
                    adapter = new StartDiscussionAdapter(RemoveGroupActivity.this, list);
                    mListView.setAdapter(adapter);
                    updateAdapter();
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Binds each member to a row with a name, portrait and check box. It writes each check change
     * into the activity's mCBFlag and, outside the simple mode, mirrors checked members as
     * portraits in mSelectedFriendsLinearLayout.
     */
    class StartDiscussionAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<CheckBox> checkBoxList = new ArrayList<CheckBox>();
        /**
         * Members whose portraits are in the strip; its order matches the strip's child order, so
         * an index here is a child index there.
         */
        private List<QueryUser.DataBean> selectedFriends = new ArrayList<QueryUser.DataBean>();

        /**
         * 构造函数。
         *
         * @param context 上下文对象。
         * @param list    数据列表。
         */
        public StartDiscussionAdapter(Context context, List<QueryUser.DataBean> list) {
            this.context = context;
            adapterList = list;
            // Creates a fresh map on the activity, discarding any flags from an earlier adapter.
            mCBFlag = new HashMap<Integer, Boolean>();
            init();
        }

        /**
         * 接收新数据，刷新数据源和map集合
         *
         * @param friends 要更新的数据。
         */
        public void setData(List<QueryUser.DataBean> friends) {
            adapterList = friends;
            init();
        }

        /**
         * Puts false for each index of adapterList; with 3 members the map becomes {0=false,
         * 1=false, 2=false}.
         */
        void init() {
            for (int i = 0; i < adapterList.size(); i++) {
                mCBFlag.put(i, false);
            }
        }

        /**
         * 更新列表数据。
         *
         * @param list 要更新的数据列表。
         */
        public void updateListView(List<QueryUser.DataBean> list) {
            // Leaves mCBFlag unchanged; only the data is swapped and the list redrawn.
            adapterList = list;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            return adapterList.size();
        }

        @Override
        public Object getItem(int position) {
            return adapterList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final QueryUser.DataBean friend = adapterList.get(position);
            ViewHolder viewHolder;
            // Row views are recycled: a new one is inflated and its children cached in a
            // ViewHolder only when convertView is null.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_start_discussion, parent, false);
                viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.dis_friendname);
                viewHolder.mImageView = (SelectableRoundedImageView) convertView.findViewById(R.id.dis_frienduri);
                viewHolder.isSelect = (CheckBox) convertView.findViewById(R.id.dis_select);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // Listeners are set again on every bind so that a recycled check box writes to the
            // position it now shows.
            if (isStartPrivateChat) {
                final ViewHolder holder = viewHolder;
                viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCBFlag.put(position, holder.isSelect.isChecked());

                    }
                });
                // Also fires when setChecked below changes the box, storing the restored value
                // back under the same position.
                viewHolder.isSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        mCBFlag.put(position, holder.isSelect.isChecked());
                    }
                });
            } else {
                final ViewHolder holder = viewHolder;

                viewHolder.isSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCBFlag.put(position, holder.isSelect.isChecked());

                        updateSelectedSizeView(mCBFlag);
                        // Toggles the strip: a member already in it is removed at its matching
                        // child index, otherwise the member is added at the end with its portrait.
                        if (selectedFriends.contains(friend)) {
                            int index = selectedFriends.indexOf(friend);
                            if (index > -1) {
                                mSelectedFriendsLinearLayout.removeViewAt(index);
                            }
                            selectedFriends.remove(friend);
                        } else {
                            selectedFriends.add(friend);
                            LinearLayout view = (LinearLayout) View
                                    .inflate(RemoveGroupActivity.this, R.layout.item_selected_friends, null);
                            SelectableRoundedImageView asyncImageView = (SelectableRoundedImageView) view
                                    .findViewById(R.id.iv_selected_friends);
                            Glide.with(context).load(friend.getPortrait()).error(R.drawable.touxiang).into(asyncImageView);
                            // The image view is detached from the inflated wrapper because a view
                            // that already has a parent can't be added to another.
                            view.removeView(asyncImageView);
                            mSelectedFriendsLinearLayout.addView(asyncImageView);
                        }
                    }
                });
            }
            // Restores the stored flag after the listeners are set, so a recycled row shows this
            // position's state, not the previous one's.
            viewHolder.isSelect.setChecked(mCBFlag.get(position));
            if (TextUtils.isEmpty(adapterList.get(position).getUserName())) {
                viewHolder.tvTitle.setText(adapterList.get(position).getUserName());
            } else {
                viewHolder.tvTitle.setText(adapterList.get(position).getUserName());
            }
            // A missing or failing portrait falls back to the touxiang drawable.
            Glide.with(this.context).load(friend.getPortrait()).error(R.drawable.touxiang).into(viewHolder.mImageView);

            return convertView;
        }


        final class ViewHolder {
            TextView tvTitle;
            CheckBox isSelect;
            SelectableRoundedImageView mImageView;
        }

        /**
         * Counts positions from 0 to size-1 flagged true; with 2 checked the header reads 确定(2),
         * and with none it reads 确定 again.
         */
        private void updateSelectedSizeView(Map<Integer, Boolean> mCBFlag) {
            if (!isStartPrivateChat && mCBFlag != null) {
                int size = 0;
                for (int i = 0; i < mCBFlag.size(); i++) {
                    if (mCBFlag.get(i)) {
                        size += 1;
                    }
                }

                if (size == 0) {
                    mHeadRightText.setText("确定");

                    mSelectedFriendsLinearLayout.setVisibility(View.GONE);
                } else {
                    mHeadRightText.setText("确定(" + size + ")");
                    List<QueryUser.DataBean> selectedList = new ArrayList<QueryUser.DataBean>();

                    for (int i = 0; i < list.size(); i++) {
                        if (mCBFlag.get(i)) {
                            selectedList.add(list.get(i));
                        }

                    }
                    mSelectedFriendsLinearLayout.setVisibility(View.GONE);
                }

            }
        }


    }


}
