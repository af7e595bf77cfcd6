/*
 * QR code viewer that shares the activity_img layout with ImgActivity and behaves the same way. It
 * loads the "img" extra with Glide, and a tap on the image finishes the Activity.
 */
package com.selnelix.deliwallet.imagview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;

/**
 * 我的二维码：显示 extra "img" 中地址的二维码图片，点击关闭
 */
public class ImgCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img);
        ImageView iv_img = (ImageView) findViewById(R.id.iv_img);
        // The load is bound to this Activity, so Glide cancels it once the Activity is destroyed.
        Glide.with(this).load(getIntent().getStringExtra("img")).into(iv_img);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
