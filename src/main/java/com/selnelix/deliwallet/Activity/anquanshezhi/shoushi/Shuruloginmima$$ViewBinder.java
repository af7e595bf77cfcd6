/*
 * Connects the login-password check screen to its views. bind stores header_view, the shuprpwd
 * EditText and the btn_xiayibu Button on the target, casting the last two. unbind nulls all three
 * fields.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.selnelix.deliwallet.R;

public class Shuruloginmima$$ViewBinder<T extends com.selnelix.deliwallet.activity.anquanshezhi.shoushi.Shuruloginmima> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.header_view, "field 'headerview'");
        target.headerview = view;
        view = finder.findRequiredView(source, R.id.shuprpwd, "field 'shuprpwd'");
        target.shuprpwd = finder.<EditText>castView(view, R.id.shuprpwd, "field 'shuprpwd'");
        view = finder.findRequiredView(source, R.id.btn_xiayibu, "field 'btnxiayibu'");
        // castView fails with this description if btn_xiayibu is not a Button.
        target.btnxiayibu = finder.<Button>castView(view, R.id.btn_xiayibu, "field 'btnxiayibu'");
    }

    /**
     * After this, the target's bound fields are null and must not be touched.
     */
    @Override public void unbind(T target) {
        target.headerview = null;
        target.shuprpwd = null;
        target.btnxiayibu = null;
    }
}
