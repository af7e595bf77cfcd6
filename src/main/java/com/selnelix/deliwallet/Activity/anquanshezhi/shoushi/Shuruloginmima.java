/*
 * Asks for the login password before the gesture password may be changed. inintview binds the
 * views and reads the stored value under the "password" key. initlisteners then watches the input
 * field and enables the next button only while the field holds text. A click checks the trimmed
 * input with PrefUtils.matchesHash against the stored value. On a match it opens XGshoushimima;
 * otherwise it shows an error toast.
 */
package com.selnelix.deliwallet.activity.anquanshezhi.shoushi;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selnelix.deliwallet.Constant;
import com.selnelix.deliwallet.R;
import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.utils.LogUtils;
import com.selnelix.deliwallet.utils.PrefUtils;
import com.selnelix.deliwallet.utils.ToastUtils;

/**
 * 点击手势登录密码
 */

public class Shuruloginmima extends BaseActivity {

    @Bind(R.id.header_view)
    View headerview;
    @Bind(R.id.shuprpwd)
    EditText shuprpwd;
    @Bind(R.id.btn_xiayibu)
    Button btnxiayibu;
    private String shuru;
    private String password;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_shurulogin);
        ButterKnife.bind(this);
        //定义一个字符串接受从sp中取出的登录密码的哈希
        password = PrefUtils.getString(this, "password", "");
        initHeaderView();
    }

    @Override
    protected void initlisteners() {
        // This read happens before any typing. The click handler reads the field again, so this
        // early value is never the one that gets checked.
        shuru = shuprpwd.getText().toString().trim();

        shuprpwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                LogUtils.v("11");
                // An empty field, for example after the last character is deleted, disables the
                // button again.
                if (TextUtils.isEmpty(charSequence)) {
                    btnxiayibu.setEnabled(false);
                    btnxiayibu.setBackgroundResource(R.mipmap.hui);
                } else {
                    btnxiayibu.setEnabled(true);
                    btnxiayibu.setBackgroundResource(R.mipmap.hong);
                    // A new click listener is set on every change while text is present. Each one
                    // replaces the previous listener, so only one check runs per click.
                    btnxiayibu.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Trimmed, so input of only spaces such as "  " enables the button but
                            // is checked as an empty string.
                            shuru = shuprpwd.getText().toString().trim();
                            if (PrefUtils.matchesHash(shuru, password)) {
                                Intent intent = new Intent(Shuruloginmima.this, XGshoushimima.class);
                                // This screen is not finished, so backing out of the gesture
                                // screens returns here.
                                startActivity(intent);
                            } else {
                                ToastUtils.showToast(Shuruloginmima.this, "登录密码有误");
                            }

                        }
                    });
                }
            }//监听文本变化

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initHeaderView() {
        setHeaderTitle(headerview, "修改手势密码");
        setHeaderImage(headerview, R.mipmap.zuola, Constant.Position.LEFT,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }
}
