/*
 * Profile screen that shows the first stored Login row. From it the user can open editors for
 * nickname, email and area, view the head picture full size, or open the recommender list. Editors
 * are started for a result, and onActivityResult copies the returned text into the matching view;
 * the stored Login object is not changed here.
 */
package com.selnelix.deliwallet.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.Bean.Login;
import com.selnelix.deliwallet.MyApplication;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.imagview.ImgActivity;

/**
 * 个人资料
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private ImageView iv_headpic;
    private TextView tv_nickname;
    private TextView tv_email;
    private TextView tv_area;
    /**
     * Loaded in inintview and read by initlisteners and onClick, so inintview must run first.
     */
    private Login login;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_personal);
        // get(0) throws when the LOGIN table is empty, so this screen requires a stored login;
        // with several rows, only the first is shown.
        login = MyApplication.getDaoInstant().getLoginDao().loadAll().get(0);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        // The back label shows whatever text the caller passed under the "my" extra.
        tv_left_banck.setText(getIntent().getStringExtra("my"));
        tv_header_title.setText("个人资料");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        iv_headpic = (ImageView) findViewById(R.id.iv_headpic);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_area = (TextView) findViewById(R.id.tv_area);
        ((TextView) findViewById(R.id.tv_username)).setText(login.getUser_name());
        ((TextView) findViewById(R.id.tv_mobile)).setText(login.getMobile());
        tv_nickname.setText(login.getNickname());
        tv_email.setText(login.getEmail());
        tv_area.setText(login.getArea());
        // If the head picture fails to load, the touxiang drawable is shown instead.
        Glide.with(this).load(login.getHead_pic()).error(R.drawable.touxiang).into(iv_headpic);
        iv_headpic.setOnClickListener(this);
        findViewById(R.id.ll_nickname).setOnClickListener(this);
        findViewById(R.id.ll_email).setOnClickListener(this);
        findViewById(R.id.ll_area).setOnClickListener(this);
        findViewById(R.id.ll_recommender).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
            case R.id.iv_headpic://查看头像
                Intent intent = new Intent(this, ImgActivity.class);
                // Passes the picture location unchanged under the "img" key.
                intent.putExtra("img", login.getHead_pic());
                startActivity(intent);
                break;
            case R.id.ll_nickname:
                // Request codes 1 to 3 are passed, but onActivityResult ignores them and switches
                // on resultCode only.
                startActivityForResult(new Intent(this, NicknameActivity.class), 1);
                break;
            case R.id.ll_email:
                startActivityForResult(new Intent(this, EmailActivity.class), 2);
                break;
            case R.id.ll_area:
                startActivityForResult(new Intent(this, CityActivity.class), 3);
                break;
            case R.id.ll_recommender://我的推荐
                startActivity(new Intent(this, RecommenderActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An editor that returns no intent changes nothing.
        if (data == null) {
            return;
        }
        // Each editor replies with its own result code: 555 carries "nickname", 666 "email" and
        // 777 "city", and any other code is ignored. For example, an editor finishing with 666 and
        // an email extra updates only tv_email.
        if (resultCode == 555) {
            tv_nickname.setText(data.getStringExtra("nickname"));
        } else if (resultCode == 666) {
            tv_email.setText(data.getStringExtra("email"));
        } else if (resultCode == 777) {
            tv_area.setText(data.getStringExtra("city"));
        }
    }
}
