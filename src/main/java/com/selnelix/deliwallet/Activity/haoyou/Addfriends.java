/*
 * Shows another user's avatar, name and account, taken from the launching Intent, and lets the
 * signed-in user send them a friend request with a message. inintview sets the layout, binds
 * views, reads the stored uid and the extras, then fills the header and the profile row.
 * initlisteners then attaches the click handling. Pressing the button posts uid, fuid and msg to
 * the AddFriends endpoint, shows a progress dialog until the reply or an error arrives, and
 * reports the result with toasts.
 */
package com.selnelix.deliwallet.activity.haoyou;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;
import com.selnelix.deliwallet.view.RoundAngleImageView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class Addfriends extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.riv_image)
    RoundAngleImageView riv_image;
    @Bind(R.id.tv_shname)
    TextView tvShname;
    @Bind(R.id.tv_juli)
    TextView tvzhanghao;
    @Bind(R.id.et_msg)
    EditText etMsg;
    @Bind(R.id.btn_addfriend)
    Button btnaddfriend;
    @Bind(R.id.header_layout)
    View Headerview;
    /**
     * The signed-in user's id from preferences, or "" if none is stored.
     */
    private String uid;
    /**
     * These four are filled from Intent extras whose keys must match the sender's, for example
     * "fuid" and "Mobile" as FujinderenActivity puts them. Each is null when its extra is absent.
     */
    private String fuid;
    private String head_pic;
    private String mobile;
    private String user_name;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_addfriend);
        // Binding has to follow setContentView so that the ids resolve against the inflated
        // layout.
        ButterKnife.bind(this);
        uid = PrefUtils.getString(Addfriends.this, "uid", "");

        Intent intent = getIntent();

        fuid = intent.getStringExtra("fuid");
        head_pic = intent.getStringExtra("head_pic");
        mobile = intent.getStringExtra("Mobile");
        user_name = intent.getStringExtra("User_name");
        // The header setup needs Headerview, which is bound above.
        initHeaderView();

        // Runs after the extras are read because it displays head_pic, user_name and mobile.
        initData();

    }

    private void initData() {

        // Sets a 40dp square with a 5dp corner radius, center-cropped. The same pesonal
        // placeholder is shown while loading and when loading fails.
        ImageOptions imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(40), DensityUtil.dip2px(40))
                .setRadius(DensityUtil.dip2px(5))
                .setCrop(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.pesonal)
                .setFailureDrawableId(R.mipmap.pesonal)
                .build();
        // head_pic is a path appended to the fixed server base.
        x.image().bind(riv_image, "https://203.0.113.1:81/" + head_pic, imageOptions);

        tvShname.setText(user_name);
        // Adds an account label in front of the mobile number.
        tvzhanghao.setText("账号：" + mobile);
    }

    @Override
    protected void initlisteners() {

        riv_image.setOnClickListener(this);
        btnaddfriend.setOnClickListener(this);
    }


    private void initHeaderView() {


        setHeaderTitle(Headerview, "附近的人");
        setHeaderImage(Headerview, R.mipmap.zuola, Constant.Position.LEFT, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onClick(View v) {

        // Only the add button is handled here.
        switch (v.getId()) {
            case R.id.btn_addfriend:
                // The message is trimmed. An empty message is still sent.
                String msg = etMsg.getText().toString().trim();
                addFriend(msg);
                break;
        }
    }

    private void addFriend(String msg) {

        String url = "https://203.0.113.1:81//index.php?s=/Api/friend/AddFriends";
        RequestParams params = new RequestParams(url);
        params.addBodyParameter("uid", uid);
        params.addBodyParameter("fuid", fuid);
        params.addBodyParameter("msg", msg);
        // The dialog is shown before the post. onSuccess and onError both dismiss it.
        showDialog();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                LogUtils.v("添加好友" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int retcode = jsonObject.getInt("retcode");
                    String msg = jsonObject.getString("msg");
                    // The server's msg is always toasted first, so retcodes 2000 and 4002 produce
                    // two toasts in a row.
                    ToastUtils.showToast(Addfriends.this, msg);
                    // 2000 means the request was sent and 4002 means it was already requested. Any
                    // other code shows only the server's msg.
                    if (retcode==2000){
                        ToastUtils.showToast(Addfriends.this, "申请添加好友成功");
                    }else if (retcode==4002){
                        ToastUtils.showToast(Addfriends.this, "已经申请添加了");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(Addfriends.this, "申请添加好友失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissDialog();
                ToastUtils.showToast(Addfriends.this, "网络请求失败，请重试");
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
