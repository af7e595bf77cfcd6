/*
 * Six-box PIN row. The constructor builds six equal-width TextViews, and add and delete keep a
 * StringBuilder in step with the box marks. The listener fires when the sixth digit arrives.
 * KeyboardUtil drives add and delete, and clearSecurityEdit resets everything for a new try.
 */
package com.selnelix.deliwallet.key;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六位交易密码框：六个格子，每输入一位显示一个圆点，输满六位回调
 */
public class SecurityPasswordEditText extends LinearLayout {

    private static final int LENGTH = 6;
    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Holds the real digits while the boxes only ever show a dot, so the entered value reaches
     * callers only through the callback.
     */
    private final StringBuilder num = new StringBuilder();
    private SecurityEditCompleListener listener;

    public interface SecurityEditCompleListener {
        void onNumCompleted(String num);
    }

    /**
     * This two-argument constructor is the one the layout inflater calls, so the view can be
     * declared in XML.
     */
    public SecurityPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = new TextView(context);
            boxes[i].setGravity(Gravity.CENTER);
            boxes[i].setBackgroundColor(0xFFEEEEEE);
            // Width 0 with weight 1 splits the row equally among the six boxes, and the margins
            // are in pixels.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
            lp.setMargins(4, 4, 4, 4);
            addView(boxes[i], lp);
        }
    }

    public void setSecurityEditCompleListener(SecurityEditCompleListener listener) {
        this.listener = listener;
    }

    // 键盘输入一位数字
    public void add(String digit) {
        // Input past six characters is dropped, so key presses after completion change nothing.
        if (num.length() >= LENGTH) {
            return;
        }
        num.append(digit);
        // Expects one character per call, because the box index is the new length minus one; the
        // third digit marks boxes[2].
        boxes[num.length() - 1].setText("●");
        // Fires only on the add that makes the length exactly six, and fires again only after a
        // delete or clear brings it below six.
        if (num.length() == LENGTH && listener != null) {
            listener.onNumCompleted(num.toString());
        }
    }

    // 删除最后一位
    public void delete() {
        if (num.length() > 0) {
            num.deleteCharAt(num.length() - 1);
            // After the removal the length equals the index of the box to blank; going from 3
            // digits to 2 clears boxes[2].
            boxes[num.length()].setText("");
        }
    }

    // 清空（密码错误后重新输入）
    public void clearSecurityEdit() {
        // Empties the digits and all six marks while the listener stays set.
        num.setLength(0);
        for (TextView box : boxes) {
            box.setText("");
        }
    }
}
