/*
 * Shows the signed-in user's groups as a list and offers a header menu to create or join a group.
 * Each time the screen resumes, creategrouplist posts the stored login token to the group-list
 * endpoint behind a loading dialog. A success reply is parsed with Gson and handed to mHandler,
 * which builds a GroupAdapter, installs it and closes the dialog. A 4004 reply carrying the
 * no-groups message swaps the list for the empty view. Tapping a group opens its details screen
 * with its id, name and picture, and the header icon opens a popup whose two rows start the create
 * and join screens.
 */
package com.selnelix.deliwallet.Activity.groupchat;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Adapter.GroupAdapter;
import com.selnelix.deliwallet.Adapter.ListContentgroupAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.GroupList;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 通讯录的群组
 */

public class GroupChatActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_left_banck, tv_header_title;
    private LinearLayout ll_left_banck;
    private ImageView iv_header_right;
    /**
     * Every Login row loaded from the local database; only the first is used, for its token.
     */
    private List<Login> loginbean;
    private GroupList grouplist;
    private RecyclerView mRecyclerView;

    /**
     * Group rows from the latest successful reply; each load replaces them rather than merging.
     */
    private List<GroupList.DataBean> grouplistdata;
    //菜单列表
    private PopupWindow mPopupwinow = null;//弹出的popwindow
    /**
     * Popup menu labels; their positions 0 and 1 are what the item click handler in grouplist
     * switches on, so reordering them changes which screen each row opens.
     */
    String[] popupItems = {"创建群组", "加入群组"};
    private ListContentgroupAdapter adapterpop;

    private RelativeLayout rl_nodata;
    private LinearLayoutManager mLayoutManager;
    // 加载动画效果
    private Dialog mWeiboDialog;

    private GroupAdapter mAdapter;//自定义的Adapter对象
    /**
     * Turns a parsed GroupList (what 1) into a fresh adapter. It is invoked directly from
     * onSuccess instead of through the message queue, so it runs at once inside that callback.
     * Each call replaces the adapter and registers the click listener again, so rows from an
     * earlier load are dropped.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //返回值赋值给内容
                    GroupList grouplist = (GroupList) msg.obj;
                    grouplistdata = grouplist.getData();
                    mAdapter = new GroupAdapter(GroupChatActivity.this, grouplistdata);
                    //给mRecyclerView设置mAdapter
                    mRecyclerView.setAdapter(mAdapter);
                    // 关闭动画效果
                    DialogUtils.closeDialog(mWeiboDialog);

                    // The listener has to be set on each new adapter because the previous adapter,
                    // and the listener it held, are discarded with it.
                    mAdapter.setItemClickListener(new GroupAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, GroupList.DataBean grouplist) {
                            // Connectivity is checked before opening details, so an offline tap
                            // only shows a toast.
                            if (DialogUtils.isNetworkConnected(GroupChatActivity.this)) {
                                //点击条目的详情页面
                                Intent intent = new Intent(GroupChatActivity.this, GroupdetailsActivity.class);
                                // The details screen receives the group through these three extra
                                // keys, so renaming a key here needs the same change where it is
                                // read.
                                intent.putExtra("groupid", grouplist.getGroupId());
                                intent.putExtra("groupname", grouplist.getGroupName());
                                intent.putExtra("grouppic", grouplist.getGroupPic());
                                startActivity(intent);
                            } else {
                                //没网的情况
                                ToastUtils.showToast(GroupChatActivity.this, "当前网络不可用");
                            }
                        }
                    });
                    break;
            }
        }
    };


    @Override
    protected void inintview() {
        setContentView(R.layout.activity_groupchat);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("好友");
        tv_header_title.setText("我的群组");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        iv_header_right = (ImageView) findViewById(R.id.iv_header_right);
        // Shows the right header icon, which serves as the button that opens the group popup.
        iv_header_right.setVisibility(View.VISIBLE);
        iv_header_right.setImageResource(R.mipmap.home_top_more);

        ll_left_banck.setOnClickListener(this);
        iv_header_right.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        //使用线性布局
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //固定长度
        mRecyclerView.setHasFixedSize(true);

        // Empty-state view, made visible only when the server reports that the user has no groups.
        rl_nodata = (RelativeLayout) findViewById(R.id.rl_nodata);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //查询数据库
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        // Runs on every resume, so coming back from the create or join screens reloads the list.
        // Needs at least one stored Login row; the first row's token identifies the user.
        creategrouplist(loginbean.get(0).getToken());
    }

    /**
     * @param v 视图监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_header_right:

                // Opens the create/join popup anchored under the header icon.
                grouplist();

                break;
        }
    }

    private void grouplist() {
        View view = LayoutInflater.from(this).inflate(R.layout.popwindowhomegroup, null);
        ListView lvPop = (ListView) view.findViewById(R.id.poptest_listview);
        // The PopupWindow is built on the first tap and kept in mPopupwinow for later taps.
        if (mPopupwinow == null) {
            // 创建弹窗
            mPopupwinow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        //透明背景
        ColorDrawable colorDrawable = new ColorDrawable(0);
        // Colour value 0 gives a fully transparent popup background.
        mPopupwinow.setBackgroundDrawable(colorDrawable);

        adapterpop = new ListContentgroupAdapter(popupItems, this);
        lvPop.setAdapter(adapterpop);
        lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    //创建群组
                    Intent intent = new Intent(GroupChatActivity.this, CreateGroupActivity.class);
                    startActivity(intent);
                } else if (i == 1) {
                    // 加入群组
                    Intent intent = new Intent(GroupChatActivity.this, SearchGroupActivity.class);
                    startActivity(intent);
                }
                // The menu is closed after any row tap, whichever position was chosen.
                mPopupwinow.dismiss();
            }
        });

        mPopupwinow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // 允许在外点击使其消失
        mPopupwinow.setOutsideTouchable(true);
        // 弹窗获取焦点
        mPopupwinow.setFocusable(true);

        //获取某个控件的在屏幕中的X,Y坐标
        int[] location = new int[2];
        iv_header_right.getLocationOnScreen(location);
        // 显示弹窗，位置在控件底部
        mPopupwinow.showAsDropDown(iv_header_right, 0, 0);
    }

    /**
     * 我的群组数据的获取
     */
    private void creategrouplist(String token) {
        // 加载动画效果
        if (mWeiboDialog != null) {
            // onResume can call this many times and the field holds only the latest dialog, so any
            // earlier one is closed first to keep a single loading dialog on screen.
            DialogUtils.closeDialog(mWeiboDialog);
        }
        mWeiboDialog = DialogUtils.createLoadingDialog(this, "加载中...");

        final String url = "https://demo.wallet-api.example/securtypay/api/rong/groupList";
        final RequestParams params = new RequestParams(url);
        //添加参数值
        params.addBodyParameter("token", token);

        // Posts the token as a form body parameter; the reply is JSON with an integer retcode and
        // a string msg.
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "群组列表返回值返回值" + result);
                try {
                    //解析返回值
                    JSONObject object = new JSONObject(result);
                    // getInt and getString throw JSONException when either key is missing, which
                    // lands in the catch and only closes the dialog.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    //判断参数值的返回
                    if (retcode == 2000) {
                        //解析返回值
                        Gson gson = new Gson();
                        // The whole reply, not only its data, is mapped onto GroupList; the
                        // handler then takes the rows from getData.
                        grouplist = gson.fromJson(result, GroupList.class);

                        Log.e("TAG", "群组列表集合" + grouplist.getData());

                        rl_nodata.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        //直接交给mHandler更新列表
                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = grouplist;
                        // Called directly rather than sent, so the adapter is built synchronously;
                        // the handler is also what closes the loading dialog on this path.
                        mHandler.handleMessage(msgs);

                    } else if (retcode == 4004 && msg.equals("您暂无群组")) {
                        // The empty state needs both retcode 4004 and this exact msg text; a 4004
                        // with any other text falls to the else branch.
                        rl_nodata.setVisibility(View.VISIBLE);
                        mRecyclerView.setVisibility(View.GONE);
                        // 关闭动画效果
                        DialogUtils.closeDialog(mWeiboDialog);

                    } else {
                        // Any other code keeps the list visible with whatever adapter it already
                        // had and shows no message.
                        rl_nodata.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // 关闭动画效果
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // 关闭动画效果
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 关闭动画效果
                DialogUtils.closeDialog(mWeiboDialog);
                // A failed request closes the dialog and leaves the current list and view state
                // unchanged.
                ToastUtils.showToast(GroupChatActivity.this, "获取群组失败");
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
