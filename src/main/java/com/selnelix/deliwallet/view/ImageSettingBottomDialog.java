/*
 * Full-width dialog pinned to the bottom of the screen, with three buttons from its layout. Cancel
 * dismisses it; the other two pass the clicked view to the listener, which tells them apart by id.
 */
package com.selnelix.deliwallet.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.selnelix.deliwallet.R;

/**
 * 底部弹出的头像设置框：拍照（btn_0）、从相册选择（btn_1）、取消
 */
public class ImageSettingBottomDialog extends Dialog implements View.OnClickListener {

    private OnOKClickListener onOKClickListener;

    public ImageSettingBottomDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_setting_bottom);
        findViewById(R.id.btn_0).setOnClickListener(this);
        findViewById(R.id.btn_1).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        Window window = getWindow();
        // Applied to the dialog's window so it spans the screen width and sits at the bottom.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself for btn_0 or btn_1, so the listener must do that if
        // needed; without a listener those clicks do nothing.
        if (v.getId() == R.id.btn_cancel) {
            dismiss();
        } else if (onOKClickListener != null) {
            onOKClickListener.onOKClick(v);
        }
    }

    public interface OnOKClickListener {
        void onOKClick(View v);
    }
}
