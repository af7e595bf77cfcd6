/*
 * Order page wrapper. initlisteners sets up the header, loads the address passed as the
 * afterencrypt extra into a WebView, and makes the back row finish the screen.
 */
package com.selnelix.deliwallet.Activity.setup;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**
 * 我的订单：网页，地址在 extra "afterencrypt"
 */
public class MyOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_left_banck;
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_myorder);
    }

    @Override
    protected void initlisteners() {
        tv_left_banck = (TextView) findViewById(R.id.tv_left_banck);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_left_banck.setText("我的");
        tv_header_title.setText("我的订单");
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("afterencrypt"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left_banck) {
            finish();
        }
    }
}
