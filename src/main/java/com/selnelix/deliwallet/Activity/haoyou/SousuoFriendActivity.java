/*
 * Lets the user look up another user by mobile number and open an add-friend screen for the match.
 * A tap on the search label posts the typed number to the server. On a success code, the first
 * result fills the avatar, name, number and sex icon and makes the result row visible, and
 * searcfriendhBeanData keeps the parsed list. A tap on that row reads the first entry of the list
 * and hands its id, picture, name and number to Addfriends. The back image just closes the screen.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.bean.SearcfriendhBean;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.RoundAngleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SousuoFriendActivity extends BaseActivity implements View.OnClickListener
{
    @Bind(R.id.tv_juli)
    TextView tv_juli;

    @Override
    protected void inintview()
    {
        setContentView(R.layout.activity_sousuofriend);
        ButterKnife.bind(this);
    }
    @Bind(R.id.imageback)
    ImageView imagBack;
    @Bind(R.id.tv_sousuo)
    TextView tvSousuo;
    @Bind(R.id.etSearch)
    EditText etSearch;
    @Bind(R.id.riv_image)
    RoundAngleImageView riv_image;
    @Bind(R.id.tv_shname)
    TextView tvShname;
    @Bind(R.id.ivsex)
    ImageView ivsex;
    @Bind(R.id.llhaoyou)
    LinearLayout llhaoyou;

    /**
     * One listener, this activity, serves all three views, and onClick tells them apart by id.
     */
    @Override
    protected void initlisteners() {
        imagBack.setOnClickListener(this);
        tvSousuo.setOnClickListener(this);
        llhaoyou.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imageback:
                finish();
                break;
            case R.id.tv_sousuo:
                // Only the exact empty string is rejected; a number made only of spaces is still
                // sent to the server.
                if ("".equals(etSearch.getText().toString())){
                    ToastUtils.showToast(SousuoFriendActivity.this,"请输入要查询的手机号");
                }else{
                    searchFriend();
                }
                break;
            case R.id.llhaoyou:
                // Reads element 0 of the last search result, so this row is meaningful only after
                // a successful search has set searcfriendhBeanData.
                Intent  intent=new Intent(SousuoFriendActivity.this,Addfriends.class);
                String head_pic = searcfriendhBeanData.get(0).getHead_pic();
                String user_name = searcfriendhBeanData.get(0).getUser_name();
                String mobile = searcfriendhBeanData.get(0).getMobile();
                // The extra keys differ in case (fuid, head_pic, User_name, Mobile), and the
                // receiving screen must read them with these exact keys.
                intent.putExtra("fuid",searcfriendhBeanData.get(0).getUser_id());
                intent.putExtra("head_pic",head_pic);
                intent.putExtra("User_name",user_name);
                intent.putExtra("Mobile",mobile);
                startActivity(intent);
                break;
        }

    }
    /**
     * Holds the data list from the most recent successful search; it is null until then and is
     * replaced, not merged, on each success.
     */
    private List<SearcfriendhBean.DataBean> searcfriendhBeanData;

    private void searchFriend() {
        String api="/index.php?s=/Api/user/searchfriend";
        String url = "https://203.0.113.1:81/"+api;
        RequestParams requestParams = new RequestParams(url);
        requestParams.addBodyParameter("mobile",etSearch.getText().toString());
        x.http().post(requestParams, new Callback.CommonCallback<String>()
        {
            @Override
            public void onSuccess(String result)
            {
                LogUtils.e(result+"好友");
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // retcode decides the path: 2000 shows the match, 4000 shows a no-such-user
                    // toast, and any other code does nothing visible. A body that is not JSON or
                    // lacks retcode lands in the JSONException catch and is only printed.
                    int retcode = jsonObject.getInt("retcode");
                    if (retcode==2000){
                        llhaoyou.setVisibility(View.VISIBLE);
                        Gson gson=new Gson();
                        // The same body is parsed twice: once with org.json for retcode, then by
                        // Gson into the bean whose data list drives the display.
                        SearcfriendhBean searcfriendhBean = gson.fromJson(result, SearcfriendhBean.class);
                        searcfriendhBeanData = searcfriendhBean.getData();
                        // If the picture cannot load, Glide shows the pesonal mipmap instead.
                        Glide.with(SousuoFriendActivity.this).load(searcfriendhBeanData.get(0).getHead_pic()).error(R.mipmap.pesonal).into(riv_image);
                        tv_juli.setText(searcfriendhBeanData.get(0).getMobile());
                        String sex = searcfriendhBeanData.get(0).getSex();
                        // Sex is a string code: "0" picks the girl icon and "1" the boby icon. Any
                        // other value leaves the previous background, for example one set by an
                        // earlier search.
                        if ("0".equals(sex)){
                            ivsex.setBackgroundResource(R.mipmap.girl);
                        }else if ("1".equals(sex)){
                            ivsex.setBackgroundResource(R.mipmap.boby);
                        }
                        tvShname.setText(searcfriendhBeanData.get(0).getUser_name());
                    }else if(retcode==4000){
                        ToastUtils.showToast(SousuoFriendActivity.this,"没有该用户");
                    }
                }  catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtils.e(ex.toString());
                ToastUtils.showToast(SousuoFriendActivity.this,"查询失败，请检查网络后重试");
            }
            @Override
            public void onCancelled(CancelledException cex) {}
            @Override
            public void onFinished() {}
        });
    }
}
