/*
 * Connects a digit keypad to a row of password boxes. Each digit key fills the next box with a
 * dot, delete clears the last one, and the full entry goes to the listener once every box is
 * filled. The typed digits are kept in password, which both the key listener and clearTextView
 * change. For keys 0 to 9, its length matches the number of dotted boxes.
 */
package com.selnelix.deliwallet.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付密码键盘与密码格子的连接：按数字键逐格显示圆点，填满后回调 inputHasOver(密码)。
 * 密码格子是 passView 里的 TextView；passView 里没有 TextView 时自动生成六个。
 */
public class CustomKeyBoardUtil {

    private static final int DEFAULT_LENGTH = 6;
    private final List<TextView> boxes = new ArrayList<>();
    private final StringBuilder password = new StringBuilder();
    private final InputFinishListener inputFinishListener;

    public CustomKeyBoardUtil(Activity activity, LinearLayout passView, CustomKeyboardView keyboardView,
                              InputFinishListener inputFinishListener) {
        this.inputFinishListener = inputFinishListener;
        // Every TextView inside passView becomes a box, taken depth first in layout order. Only
        // when there are none are six equal-width boxes created.
        collectBoxes(passView);
        if (boxes.isEmpty()) {
            for (int i = 0; i < DEFAULT_LENGTH; i++) {
                TextView box = new TextView(activity);
                box.setGravity(Gravity.CENTER);
                passView.addView(box, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                boxes.add(box);
            }
        }
        keyboardView.setOnKeyPressListener(new CustomKeyboardView.OnKeyPressListener() {
            @Override
            public void onKeyPress(int key) {
                if (key == CustomKeyboardView.KEY_DELETE) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        // After the delete, the length equals the index of the box that held the
                        // removed digit. For example, with 3 digits typed, box 2 is cleared.
                        boxes.get(password.length()).setText("");
                    }
                } else if (password.length() < boxes.size()) {
                    password.append(key);
                    boxes.get(password.length() - 1).setText("●");
                    // Fires only when the last box fills. For example, with four boxes, the fourth
                    // digit passes "1234". Pressing more digits does not fire it again; it fires
                    // again only after a delete frees a box and the box is filled once more.
                    if (password.length() == boxes.size() && CustomKeyBoardUtil.this.inputFinishListener != null) {
                        CustomKeyBoardUtil.this.inputFinishListener.inputHasOver(password.toString());
                    }
                }
            }
        });
    }

    private void collectBoxes(View view) {
        if (view instanceof TextView) {
            boxes.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectBoxes(group.getChildAt(i));
            }
        }
    }

    /**
     * 清空已输入的密码（密码错误后重新输入）
     */
    public void clearTextView() {
        // Empties both the digits and every box, so the next digit lands in the first box again.
        password.setLength(0);
        for (TextView box : boxes) {
            box.setText("");
        }
    }

    public interface InputFinishListener {
        void inputHasOver(String text);
    }
}
