/*
 * Connects an on-screen keypad to a SecurityPasswordEditText. The constructor finds the keyboard
 * view under root and walks it once, giving every Button a click handler that either deletes the
 * last digit or appends the button's label. showKeyboard only makes the keypad visible.
 */
package com.selnelix.deliwallet.key;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.selnelix.deliwallet.R;

/**
 * 交易密码弹窗里的数字键盘：按键把数字送进密码框
 */
public class KeyboardUtil {

    private final View keyboard;
    private final SecurityPasswordEditText edit;

    public KeyboardUtil(View root, Context context, SecurityPasswordEditText edit) {
        this.keyboard = root.findViewById(R.id.keyboard);
        this.edit = edit;
        bind(keyboard);
    }

    /**
     * Walks depth-first: a Button gets a listener and ends that branch, a ViewGroup recurses into
     * each child, and any other view is skipped. Buttons added after construction get no listener.
     */
    private void bind(View v) {
        if (v instanceof Button) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View key) {
                    String text = ((Button) key).getText().toString();
                    // The key label decides the action; any other label is passed on as it is, so
                    // a key labelled "7" adds "7".
                    if ("删除".equals(text)) {
                        edit.delete();
                    } else {
                        edit.add(text);
                    }
                }
            });
        } else if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                bind(g.getChildAt(i));
            }
        }
    }

    public void showKeyboard() {
        keyboard.setVisibility(View.VISIBLE);
    }
}
