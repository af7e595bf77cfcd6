/*
 * Shows a head image full screen and closes on a touch. The path from the "headImageUrl" extra is
 * appended to a fixed server base and loaded by Glide into ivBig, with the default portrait as the
 * error fallback. A loading dialog is shown for a fixed 2000 ms no matter when the image arrives.
 */
package com.selnelix.deliwallet.activity.anquanshezhi;

import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.view.ImageLoadingDialog;

/**
 * 头像大图
 */

public class BigImageActivity extends BaseActivity{

    private String headImageUrl;


    @Bind(R.id.iv_big)
    ImageView ivBig;



    @Override
    protected void inintview() {
        setContentView(R.layout.imageshower);
        ButterKnife.bind(this);
        headImageUrl = getIntent().getStringExtra("headImageUrl");
        LogUtils.e(headImageUrl+"路径2");
    }

    @Override
    protected void initlisteners() {
        Glide.with(this).load("https://203.0.113.1:81/"+ headImageUrl).error(R.mipmap.pesonal).into(ivBig);
        final ImageLoadingDialog  dialog=new ImageLoadingDialog(this);
        // Touching outside the dialog does not close it, so it stays until the timer fires.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // The dialog is closed by this 2000 ms timer, not by Glide finishing the load.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        },2000);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch event delivered to the activity finishes it, and returning true consumes the
        // event.
        finish();
        return true;
    }
}
