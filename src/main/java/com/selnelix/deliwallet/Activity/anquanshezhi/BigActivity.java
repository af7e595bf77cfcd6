/*
 * Shows one picture full screen. The relative path from the "picpth" extra is appended to a fixed
 * server base, and Glide loads the result into ivBig, showing the default portrait image if
 * loading fails.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;

/**
 * 头像大图
 */

public class BigActivity extends BaseActivity {

    private String headImageUrl;


    @Bind(R.id.iv_big)
    ImageView ivBig;
    Button ivyes;


    @Override
    protected void inintview() {
        setContentView(R.layout.imageshower);
        ButterKnife.bind(this);
        headImageUrl = getIntent().getStringExtra("picpth");
    }

    @Override
    protected void initlisteners() {
        // This needs ivBig bound and headImageUrl read, and inintview does both.
        Glide.with(this).load( "https://203.0.113.1:81/" + headImageUrl).error(R.mipmap.pesonal).into(ivBig);
    }
}
