/*
 * Builds a confirm dialog in code: a title, a message, and cancel and confirm buttons split
 * evenly. Both buttons report through OnCloseListener. Cancel also dismisses the dialog; confirm
 * leaves closing to the caller.
 */
package com.selnelix.deliwallet.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框：标题、内容、取消和确定两个按钮。
 * 确定时回调 onClick(dialog, true)，由调用方关闭；取消时回调 onClick(dialog, false) 并自行关闭。
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private final OnCloseListener listener;
    private final TextView titleTxt;
    private final Button cancelBtn;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.listener = listener;
        // Must run before setContentView, since the window rejects feature requests once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16 dp in px, for example 48 at density 3.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        titleTxt = new TextView(context);
        titleTxt.setTextSize(18);
        titleTxt.setTextColor(Color.BLACK);
        titleTxt.setGravity(Gravity.CENTER);
        titleTxt.setText("提示");
        root.addView(titleTxt);
        TextView contentTxt = new TextView(context);
        contentTxt.setTextColor(Color.DKGRAY);
        contentTxt.setPadding(0, pad, 0, pad);
        contentTxt.setText(content);
        root.addView(contentTxt);
        LinearLayout buttons = new LinearLayout(context);
        cancelBtn = new Button(context);
        cancelBtn.setText("取消");
        cancelBtn.setOnClickListener(this);
        Button submitBtn = new Button(context);
        submitBtn.setText("确定");
        submitBtn.setOnClickListener(this);
        // Zero width with weight 1 gives each button half the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        buttons.addView(cancelBtn, lp);
        // Copies lp so each button has its own params object.
        buttons.addView(submitBtn, new LinearLayout.LayoutParams(lp));
        root.addView(buttons);
        setContentView(root);
        // Only an outside tap is disabled; back can still cancel, without calling the listener.
        setCanceledOnTouchOutside(false);
    }

    /**
     * An overload of Dialog.setTitle that sets the in-layout title, since the window title is
     * turned off; returns this for chaining.
     */
    public CommomDialog setTitle(String title) {
        titleTxt.setText(title);
        return this;
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons use this listener, so any view but cancelBtn is the confirm button.
        boolean confirm = v != cancelBtn;
        if (listener != null) {
            listener.onClick(this, confirm);
        }
        if (!confirm) {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
