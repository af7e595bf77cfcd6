/*
 * Filters the locally stored friends by remark as the user types and lists the matches; a tap
 * opens FrienddetailsActivitys for the chosen friend. Each text change rebuilds friendlist and a
 * new SearchListAdapter from it. The item click indexes that same friendlist by position, so the
 * rows shown and the data read stay in step.
 */
package com.selnelix.deliwallet.Activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.qianmo.greendaotest.gen.FriendBeanDao;
import com.selnelix.deliwallet.Adapter.SearchListAdapter;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.FriendBean;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;

import java.util.List;

public class SearchListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced on every non-empty text change; the item click reads from it by position.
     */
    private List<FriendBean> friendlist;
    private RelativeLayout rl_banck;
    private EditText et_search;
    private ListView searchlist;
    private String name;
    private SearchListAdapter adapter;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_searchlist);
    }

    @Override
    protected void initlisteners() {
        et_search = (EditText) findViewById(R.id.et_search);
        rl_banck = (RelativeLayout) findViewById(R.id.rl_banck);
        rl_banck.setOnClickListener(this);

        searchlist = (ListView) findViewById(R.id.lv_searchlist);

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the field is cleared to empty no query runs, so the list keeps showing the
                // previous results.
                if (s.length() >= 1){
                    Log.e("TAG","输入了一个字");

                    FriendBean bean = MyApplication.getDaoInstant().getFriendBeanDao().queryBuilder().where(FriendBeanDao.Properties.Remark.like(et_search.getText().toString().trim())).limit(1).unique();

                    // The trailing % makes LIKE a prefix match: typing "Li" lists the friends
                    // whose remark starts with Li, and a % or _ typed by the user also acts as a
                    // wildcard.
                    friendlist = MyApplication.getDaoInstant().getFriendBeanDao().queryBuilder().where(FriendBeanDao.Properties.Remark.like(et_search.getText().toString().trim()+"%")).list();
                    adapter = new SearchListAdapter(SearchListActivity.this,friendlist);
                    searchlist.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        /**
         * 点击进入好友详情
         */

        searchlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入好友详情
                Intent intent = new Intent(SearchListActivity.this,FrienddetailsActivitys.class);
                // position indexes friendlist, which is the list the current adapter was built
                // from, so the extras belong to the tapped row.
                intent.putExtra("img",friendlist.get(position).getHeadPic());
                intent.putExtra("name",friendlist.get(position).getNickName());
                intent.putExtra("number",friendlist.get(position).getUserName());
                intent.putExtra("fuid",friendlist.get(position).getFuid());
                intent.putExtra("remark",friendlist.get(position).getRemark());
                intent.putExtra("id",friendlist.get(position).getId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_banck:
                finish();
                break;
        }
    }
}
