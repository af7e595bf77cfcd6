package com.selnelix.deliwallet.imagview;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**
 * 查看大图,点击关闭
 */
public class ImgActivity extends BaseActivity {

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_img);
    }

    @Override
    protected void initlisteners() {
        ImageView iv_img = (ImageView) findViewById(R.id.iv_img);
        Glide.with(this).load(getIntent().getStringExtra("img")).error(R.drawable.touxiang).into(iv_img);
        iv_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
