/*
 * Base for screens: onCreate runs inintview and then initlisteners. Subclasses set their layout in
 * the first and look up views in the second; if the order were swapped, findViewById would find
 * nothing. It also fills the shared header views and holds at most one loading dialog at a time.
 */
package com.selnelix.deliwallet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnelix.deliwallet.utils.DialogUtils;

/**
 * 所有界面的基类: onCreate中先inintview()再initlisteners()
 */
public class BaseActivity extends AppCompatActivity {
    /** 1: 正在拍照或选图, 0: 已返回 */
    public int state;
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inintview();
        initlisteners();
    }

    /** 设置布局 */
    protected void inintview() {
    }

    /** 查找控件, 设置监听 */
    protected void initlisteners() {
    }

    /** 标题栏(layout/header)的标题 */
    public void setHeaderTitle(View header, String title) {
        ((TextView) header.findViewById(R.id.header_text)).setText(title);
    }

    /** 标题栏左边或右边的图片按钮 */
    public void setHeaderImage(View header, int drawableRes, Constant.Position position, View.OnClickListener listener) {
        // Any position other than RIGHT falls back to header_left.
        ImageView image = (ImageView) header.findViewById(position == Constant.Position.RIGHT ? R.id.header_right : R.id.header_left);
        image.setImageResource(drawableRes);
        image.setVisibility(View.VISIBLE);
        image.setOnClickListener(listener);
    }

    /** 加载中 */
    public void showDialog() {
        // Closing the previous dialog first keeps repeated showDialog calls from leaving an
        // earlier one open.
        DialogUtils.closeDialog(loadingDialog);
        loadingDialog = DialogUtils.createLoadingDialog(this, "加载中...");
    }

    public void dismissDialog() {
        DialogUtils.closeDialog(loadingDialog);
        loadingDialog = null;
    }
}
