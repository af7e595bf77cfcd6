/*
 * A TextWatcher whose three callbacks do nothing, so a subclass overrides only the ones it needs;
 * calling super from an override has no effect.
 */
package com.selnelix.deliwallet.rongim.red;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 只需重写用到的方法的 TextWatcher
 */
public class SimpleTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
