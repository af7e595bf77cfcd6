/*
 * Shows friends as an alphabetical list with a letter side bar and a header row of shortcuts. On
 * creation it reads the stored login and friend rows through the app's greenDAO session. Only when
 * no friend rows are stored does it post the first login's token to the friend-list endpoint,
 * store each returned FriendBean and rebuild the list. Every rebuild goes through filledData,
 * which turns FriendBean rows into SortModel entries keyed by the first pinyin letter of the
 * remark, then sorts them with PinyinComparator into a new SortAdapter. EventBus events refresh
 * either the list, from the database, or the new-friend badge, from preferences. A header shortcut
 * asks for a permission before it fetches a phone number and opens the dialer.
 */
package com.selnelix.deliwallet.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selnelix.deliwallet.Activity.AddfriendsActivity;
import com.selnelix.deliwallet.Activity.FrienddetailsActivity;
import com.selnelix.deliwallet.Activity.NewFriendActivity;
import com.selnelix.deliwallet.Activity.SearchListActivity;
import com.selnelix.deliwallet.Activity.groupchat.GroupChatActivity;
import com.selnelix.deliwallet.Adapter.SortAdapter;
import com.selnelix.deliwallet.Bean.Friend;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.SortModel;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.event.AddFindsMessage;
import com.selnelix.deliwallet.event.FriendDataEvent;
import com.selnelix.deliwallet.permission.PermissionRequest;
import com.selnelix.deliwallet.rongim.DragPointView;
import com.selnelix.deliwallet.utils.CharacterParser;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.PinyinComparator;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.SideBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Registered with EventBus from onCreateView until onDestroyView; the list and adapter are
 * replaced whole on each rebuild, never updated in place.
 */
public class FragmentFriends extends Fragment implements View.OnClickListener{
    private ListView sortListView;
    private SideBar sidrbar;
    private TextView dialog;
    private SortAdapter adapter;
    private ImageView addfriend;
    private View listviewHeader;//listview头部
    private CharacterParser characterParser;
    /**
     * SourceDateList is the sorted list the current adapter shows; after filledData returns,
     * mSortList refers to the same list object.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private ImageView search;
    private FriendBean datas;
    private List<SortModel> mSortList;
    /**
     * friend is the list cached from FriendBeanDao; on a first run it is empty, and the list stays
     * empty until the server reply arrives.
     */
    private List<FriendBean>friend;
    private List<Login> loginbean;
    private String token;
    private DragPointView tv_number;
    private String addfriends;
    private PermissionRequest permissionRequest;
    /**
     * Both requests store their loading dialog in this one field, and their callbacks close
     * whatever dialog the field holds at that moment.
     */
    private  Dialog mWeiboDialog;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_friends,null);
        // get(0) below needs at least one stored Login row, and only the first row's token is ever
        // used.
        loginbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
        friend = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        token = loginbean.get(0).getToken();
        // Paired with unregister in onDestroyView, so a view recreated later registers again here.
        EventBus.getDefault().register(this);
        if (friend.isEmpty()){
            // The request is asynchronous: initData and initViews still run at once with the empty
            // cached list, and the handler swaps in a new adapter later.
            friendList(token);
        }
        // initData has to run before initViews, because initViews uses sortListView, sidrbar and
        // listviewHeader, which initData creates.
        initData(view);
        initViews();
        return view;
    }

    /**
     * The header added in initViews survives this setAdapter because it belongs to the ListView,
     * not to the adapter.
     */
    private void initPersonalInfo(List<FriendBean> friend) {
        SourceDateList = filledData(friend);
        Log.e("TAG", "获取的好友数量"+SourceDateList.size());
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(getActivity(), SourceDateList);
        sortListView.setAdapter(adapter);
    }


    /**
     * Reloads every friend row from the database and ignores the event's own list, so all rows
     * inserted before the post are shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FriendDataEvent friendDataEvent){
        friend = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
        initPersonalInfo(friend);

    }

    /**
     * Ignores the event's count and rereads the "addfriends" preference; "3" shows a badge reading
     * 3, while "0" or "" hides it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddFindsMessage friendDataEvent){
        addfriends = PrefUtils.getString(getActivity(), "addfriends", "");
        if (!addfriends.equals("0") && !addfriends.isEmpty()) {
            tv_number.setVisibility(View.VISIBLE); //显示
            tv_number.setText(addfriends);
        } else {
            tv_number.setVisibility(View.GONE);
        }
    }

    private void initData(View view) {
        addfriend = (ImageView) view.findViewById(R.id.img_addfriend);//添加好友按钮
        search = (ImageView)view.findViewById(R.id.img_search);
        sortListView = (ListView) view.findViewById(R.id.country_lvcountry);
        sidrbar = (SideBar)view.findViewById(R.id.sidrbar);
        dialog = (TextView) view.findViewById(R.id.dialog);
        addfriend.setOnClickListener(this);
        search.setOnClickListener(this);
        //头布局
        listviewHeader = LayoutInflater.from(getContext()).inflate(R.layout.listview_header, null);
        RelativeLayout myfriends =(RelativeLayout)listviewHeader.findViewById(R.id.rl_newfriends);
        LinearLayout delibaobao = (LinearLayout)listviewHeader.findViewById(R.id.delibaobao);
        LinearLayout groupchat = (LinearLayout)listviewHeader.findViewById(R.id.ll_groupchat);
        // tv_number lives in the header, so it exists only after this inflate; onResume and the
        // AddFindsMessage handler both rely on it.
        tv_number = (DragPointView) listviewHeader.findViewById(R.id.tv_number);
        myfriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), NewFriendActivity.class);
                startActivity(intent);
                // Opening the new-friend screen clears the badge: the field becomes "0" and the
                // preference becomes "", so the next onResume hides the badge.
                addfriends = "0";
                PrefUtils.setString(getActivity(), "addfriends", "");
            }
        });
        delibaobao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // permissionRequest is assigned later, in initViews, but within the same
                // onCreateView call, so it is set before any click can arrive.
                permissionRequest.request();
            }
        });
        groupchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), GroupChatActivity.class);
                startActivity(intent);
            }
        });

    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    // The +1 skips the header at ListView row 0: a letter that first appears at
                    // adapter index 4 selects list row 5.
                    sortListView.setSelection(position + 1);
                }
            }
        });
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(),FrienddetailsActivity.class);
                Bundle bundle = new Bundle();
                // ListView positions include the header, so position - 1 is the adapter index; row
                // 1 maps to item 0.
                bundle.putSerializable("dataBean", (Serializable) adapter.getItem(position-1));
                Log.i("12345", "onItemClick: po="+adapter.getItem(position-1));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Built from the cached rows, which can be empty; the handler or a FriendDataEvent
        // replaces this adapter later.
        SourceDateList = filledData(friend);
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new SortAdapter(getActivity(), SourceDateList);
        // The header is added before setAdapter, since before Android 4.4 calling addHeaderView
        // after setAdapter throws.
        sortListView.addHeaderView(listviewHeader, null, true);//添加头部
        sortListView.setAdapter(adapter);
        //拨打电话权限
        permissionRequest = new PermissionRequest(getActivity(), new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                getCustomerServiceTelephone();
            }
            @Override
            public void onFailure() {
                ToastUtils.showToast(getActivity(), "权限获取失败");
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Runs again on return from other screens such as NewFriendActivity, so the badge follows
        // the preference as it stands now.
        addfriends = PrefUtils.getString(getActivity(), "addfriends", "");
        if (!addfriends.equals("0") && !addfriends.isEmpty()) {
            tv_number.setVisibility(View.VISIBLE); //显示
            tv_number.setText(addfriends);
        } else {
            tv_number.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and returns a new list on each call, also stores it in mSortList, and only reads the
     * input list.
     */
    private List<SortModel> filledData(List<FriendBean> friend) {
        mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < friend.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setFrid(friend.get(i).getFrid());
            sortModel.setUserName(friend.get(i).getUserName());
            sortModel.setNickName(friend.get(i).getNickName());
            sortModel.setHeadPic(friend.get(i).getHeadPic());
            sortModel.setId(friend.get(i).getId());
            sortModel.setFuid(friend.get(i).getFuid());
            sortModel.setRemark(friend.get(i).getRemark());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(friend.get(i).getRemark());
            //取转换后的首字母
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // The letter is already uppercase: a remark whose pinyin is "zhangsan" gives "Z",
                // while one starting with "1" fails the A–Z test and goes under "#".
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Every first character outside A–Z, digits and symbols included, shares the "#"
                // section.
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }

        return mSortList;
    }

    @Override
    public void onClick(View v) {
        // Only the two toolbar images use this listener; the header rows have their own listeners.
        switch (v.getId()){
            case R.id.img_addfriend:
                Intent intent = new Intent(getActivity(),AddfriendsActivity.class);
                startActivity(intent);
                break;
                case R.id.img_search:
                    Intent intentsearch = new Intent(getActivity(),SearchListActivity.class);
                    startActivity(intentsearch);
                    break;

        }
    }
    /**
     * Posts the token as a form body field; the loading dialog opened here is closed either in the
     * handler after a success or in each failure branch.
     */
    private void friendList(String token){
        mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
        String url = "https://api.wallet.example/securtypay/api/friend/friendList";
        org.xutils.http.RequestParams params = new RequestParams(url);
        params.addBodyParameter("token",token);
        Log.e("TAG", "获取好友列表token");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.e("TAG", "好友列表返回值"+result);
                try {
                    JSONObject object = new JSONObject(result);
                    // getInt throws if retcode is missing or not numeric, and the catch then only
                    // closes the dialog.
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");
                    // Only retcode 2000 takes the success path; any other code closes the dialog
                    // without showing a message.
                    if (retcode== 2000){
                        Friend friend = new Gson().fromJson(result, Friend.class);
                        Message msgs = Message.obtain();
                        msgs.what =1;
                        msgs.obj = friend;
                        // handleMessage is called directly, so the inserts and the rebuild run on
                        // the thread that delivered this callback, not through the message queue.
                        mHandler.handleMessage(msgs);
                    }else{
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(getActivity(), "当前网络不可用");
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
     * Handles only what == 1: it stores each FriendBean from the reply, then rebuilds from the
     * reply list rather than reloading the table.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    Friend friend = (Friend)msg.obj;
                    List<FriendBean> friendslistData = friend.getData();
                    for (int i = 0;i<friendslistData.size();i++){
                        datas = friendslistData.get(i);
                        Log.e("TAG", "测试名字"+datas.getRemark());
                        // Reached only when onCreateView found the table empty, so on later
                        // openings these stored rows are shown and no request is sent.
                        MyApplication.getDaoInstant().getFriendBeanDao().insert(datas);
                    }
                    SourceDateList = filledData(friendslistData);
                    Collections.sort(SourceDateList, pinyinComparator);
                    adapter = new SortAdapter(getActivity(), SourceDateList);
                    sortListView.setAdapter(adapter);
                    // Closed after the adapter is set, so the dialog covers the whole insert and
                    // rebuild.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // Must match the register in onCreateView; otherwise EventBus keeps a reference to this
        // fragment and keeps delivering events to its destroyed views.
        super.onDestroyView();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
         * 获取客服电话接口
         */
        private void getCustomerServiceTelephone() {
            // On retcode 2000 it reads phone and opens the dialer; any other code shows the
            // server's msg as a toast.
            mWeiboDialog = DialogUtils.createLoadingDialog(getActivity(), "加载中...");
            String url = "https://api.wallet.example/securtypay/api/index/getCustomerServiceTelephone";
            org.xutils.http.RequestParams params = new RequestParams(url);
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    Log.e("TAG", "获取客服电话接口返回值" + result);
                    try {
                        JSONObject object = new JSONObject(result);
                        int retcode = object.getInt("retcode");
                        String msg = object.getString("msg");
                        if (retcode == 2000) {
                            // getString throws JSONException if phone is absent, and the catch
                            // then only closes the dialog.
                            String mobile = object.getString("phone");
                            callDirectly(mobile);
                            DialogUtils.closeDialog(mWeiboDialog);
                        } else {
                            DialogUtils.closeDialog(mWeiboDialog);
                            ToastUtils.showToast(getActivity(), msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Both branches end with the dialog closed and the same network-unavailable
                    // toast.
                    if (ex instanceof org.xutils.ex.HttpException) { //网络错误
                        HttpException httpEx = (HttpException) ex;
                        int responseCode = httpEx.getCode();
                        String responseMsg = httpEx.getMessage();
                        String errorResult = httpEx.getResult();
                    } else { //其他错误
                        DialogUtils.closeDialog(mWeiboDialog);
                    }
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(getActivity(), "当前网络不可用");

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }

    // 拨号：
    private void callDirectly(String mobile) {
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + mobile));
        getActivity().startActivity(intent);
    }


}
