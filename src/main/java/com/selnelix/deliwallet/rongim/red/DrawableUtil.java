/*
 * Toggles a button's enabled state, drawing it at half opacity when disabled and full opacity when
 * enabled.
 */
package com.selnelix.deliwallet.rongim.red;

import android.widget.Button;

public class DrawableUtil {

    /**
     * 按钮可点/不可点，不可点时变淡
     */
    public static void setClickable(Button button, boolean clickable) {
        button.setEnabled(clickable);
        button.setAlpha(clickable ? 1f : 0.5f);
    }
}
