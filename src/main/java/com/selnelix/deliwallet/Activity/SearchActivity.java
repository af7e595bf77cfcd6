/*
 * Looks up one friend on the server by the text typed into the search field and shows the first
 * match's avatar and nickname in a tappable row. A tap on the search button checks the network and
 * the trimmed input, then searchfriend posts the text with the stored login token. On success the
 * parsed Search result is kept in the search field and drawn through mHandler, and tapping the row
 * passes the first match's details on to FriendAddActivity.
 */
package com.selnelix.deliwallet.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.Bean.Search;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.utils.DialogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.XCRoundRectImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends BaseActivity implements View.OnClickListener{


    private  EditText et_search;
    private  XCRoundRectImageView riv_image;
    private  TextView tv_name;
    private TextView tv_searchs;
    private LinearLayout ll_friend;
    private RelativeLayout rl_banck;

    /**
     * All stored login rows; searchfriend takes the token from the first one, so at least one row
     * must exist before a search is sent, or get(0) throws.
     */
    private List<Login> logbean;
    /**
     * Last successful search result, set in onSuccess; the ll_friend click reads its first entry,
     * so that click needs a prior successful search whose data list is not empty.
     */
    private Search search;
    /**
     * Loading dialog opened at the start of each request and closed by whichever callback path
     * ends it.
     */
    private Dialog mWeiboDialog;
    private String name;
    @Override
    protected void inintview() {
        setContentView(R.layout.activity_search);
        logbean = MyApplication.getDaoInstant().getLoginDao().loadAll();
    }

    @Override
    protected void initlisteners() {
        et_search = (EditText) findViewById(R.id.et_search);
        riv_image = (XCRoundRectImageView) findViewById(R.id.riv_image);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_searchs = (TextView) findViewById(R.id.tv_search);
        ll_friend = (LinearLayout) findViewById(R.id.ll_friend);
        rl_banck = (RelativeLayout) findViewById(R.id.rl_banck);

        ll_friend.setOnClickListener(this);
        tv_searchs.setOnClickListener(this);
        rl_banck.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_banck:
                finish();
                break;
            case R.id.tv_search:
                // The network check comes before the input is read, so with no connection the
                // no-network toast shows even for an empty field.
                if (DialogUtils.isNetworkConnected(this)){
                    name = et_search.getText().toString().trim();
                    // Input of only spaces trims to empty, which shows a prompt toast and sends no
                    // request.
                    if (name.isEmpty()){
                        ToastUtils.showToast(this,"请输入要查询的好友信息");
                    }else {
                     searchfriend();
                    }
                }else {
                    ToastUtils.showToast(this,"当前网络不可用");
                }
                break;
            case R.id.ll_friend:
                //点击进入好友详情
                Intent intent = new Intent(this,FriendAddActivity.class);
                // Only the first entry of the result is passed on, under the keys
                // FriendAddActivity reads.
                intent.putExtra("img",search.getData().get(0).getHeadPic());
                intent.putExtra("name",search.getData().get(0).getNickName());
                intent.putExtra("number",search.getData().get(0).getUserName());
                intent.putExtra("fuid",search.getData().get(0).getUid());
                startActivity(intent);
                break;

        }
    }

    //查询好友的网络请求
    private void searchfriend() {
        // The dialog opened here stays up until an error branch below or mHandler closes it.
        mWeiboDialog = DialogUtils.createLoadingDialog( this, "加载中...");
        String url = "https://demo.wallet.example/securtypay/api/friend/searchfriend";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("sign", et_search.getText().toString());
        params.addBodyParameter("token", logbean.get(0).getToken());
        x.http().post(params, new Callback.CommonCallback<String>(){
            @Override
            public void onSuccess(String s) {
                Log.e("TAG","搜索好友接口返回值"+s);
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    int retcode = object.getInt("retcode");
                    String msg = object.getString("msg");

                    // Only retcode 2000 takes the success path; any other code hides the row and
                    // shows the server's msg text as a toast.
                    if (retcode == 2000){
                        ll_friend.setVisibility(View.VISIBLE);

                        search = new Gson().fromJson(s,Search.class);

                        Message msgs = Message.obtain();
                        msgs.what = 1;
                        msgs.obj = search;
                        // handleMessage is called directly rather than sent through the message
                        // queue, so the avatar and name are filled in right away, inside onSuccess
                        // itself.
                        mHandler.handleMessage(msgs);
                    }else {
                        ll_friend.setVisibility(View.GONE);
                        DialogUtils.closeDialog(mWeiboDialog);
                        ToastUtils.showToast(SearchActivity.this,msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    DialogUtils.closeDialog(mWeiboDialog);
                    ToastUtils.showToast(SearchActivity.this,"数据解析失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                // Every error, HTTP or not, ends with the same steps: the dialog is closed and the
                // no-network toast is shown.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                }
                DialogUtils.closeDialog(mWeiboDialog);
                ToastUtils.showToast(SearchActivity.this,"当前网络不可用");
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what){
                case 1:
                    Search search = (Search) msg.obj;
                    // Glide loads the first match's head picture into the round image and shows
                    // R.drawable.touxiang if that load fails.
                    Glide.with(SearchActivity.this).load(search.getData().get(0).getHeadPic()).error(R.drawable.touxiang).into(riv_image);
                    tv_name.setText(search.getData().get(0).getNickName());
                    // On the success path the loading dialog is closed only here, after the row
                    // has been filled.
                    DialogUtils.closeDialog(mWeiboDialog);
                    break;
            }
        }
    };
}
