/*
 * Builds a 4×3 grid of buttons in code and reports each press as an int to a single
 * OnKeyPressListener. Digits are reported as their value and the delete button as KEY_DELETE.
 */
package com.selnelix.deliwallet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 支付密码数字键盘：1-9、0 和删除键，按键交给 CustomKeyBoardUtil 处理
 */
public class CustomKeyboardView extends LinearLayout {

    // 删除键的键值
    public static final int KEY_DELETE = -1;
    /**
     * Read row by row at index row*3+col; the empty entry at index 9 is the blank bottom-left key.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "删除"};
    private OnKeyPressListener onKeyPressListener;

    public CustomKeyboardView(Context context) {
        this(context, null);
    }

    public CustomKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                final String key = KEYS[row * 3 + col];
                Button button = new Button(context);
                button.setText(key);
                // The blank key is disabled, so it never reports a press.
                button.setEnabled(key.length() > 0);
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onKeyPressListener != null) {
                            // A single-character label is a digit, for example "7" − '0' = 7; the
                            // only longer label is the delete key. The listener is read at click
                            // time, so it can be set after construction; with none set, presses
                            // are dropped.
                            onKeyPressListener.onKeyPress(key.length() == 1 ? key.charAt(0) - '0' : KEY_DELETE);
                        }
                    }
                });
                line.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnKeyPressListener(OnKeyPressListener onKeyPressListener) {
        this.onKeyPressListener = onKeyPressListener;
    }

    public interface OnKeyPressListener {
        /**
         * @param key 0-9 为数字，KEY_DELETE 为删除
         */
        void onKeyPress(int key);
    }
}
