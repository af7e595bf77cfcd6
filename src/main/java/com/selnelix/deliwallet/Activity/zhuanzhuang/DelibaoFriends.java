/*
 * Lets the user pick a friend from the local friend table and opens DelibaoFriendsZhuanZhang for
 * that friend. inintview loads every FriendBean row into friends before initlisteners runs, so
 * friends is already set when the list is built. The list rows and friends share indexes, and
 * onItemClick relies on this to map a tapped position back to its FriendBean.
 */
package com.selnelix.deliwallet.activity.zhuanzhuang;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 转给我的好友：列出本地保存的好友，选中后把好友（SortModel，extra "dataBean"）交给转账页面
 */
public class DelibaoFriends extends BaseActivity {

    private List<FriendBean> friends;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_delibaofriends);
        View headerview = findViewById(R.id.header_layout);
        setHeaderTitle(headerview, "转给我的好友");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        friends = MyApplication.getDaoInstant().getFriendBeanDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        // An empty table only shows a toast; the screen stays open with an empty list.
        if (friends.isEmpty()) {
            ToastUtils.showToast(this, "暂无好友");
        }
        List<String> names = new ArrayList<>();
        for (FriendBean f : friends) {
            names.add(name(f));
        }
        ListView lvFriends = (ListView) findViewById(R.id.lv_friends);
        lvFriends.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        lvFriends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index friends directly because names was built from friends in the
                // same order, one name per friend.
                FriendBean f = friends.get(position);
                // 好友表里没有手机号，以账号代替
                SortModel dataBean = new SortModel(f.getFuid(), f.getUserName(), name(f), f.getNickName(), f.getHeadPic(), f.getId());
                Intent intent = new Intent(DelibaoFriends.this, DelibaoFriendsZhuanZhang.class);
                intent.putExtra("dataBean", dataBean);
                startActivity(intent);
            }
        });
    }

    // 备注优先，其次昵称、账号
    private static String name(FriendBean f) {
        // TextUtils.isEmpty treats null and "" alike, so with remark "" and nickName null the
        // result falls through to userName.
        if (!TextUtils.isEmpty(f.getRemark())) {
            return f.getRemark();
        }
        return TextUtils.isEmpty(f.getNickName()) ? f.getUserName() : f.getNickName();
    }
}
