/*
 * Shows one web page inside the app. BaseActivity.onCreate calls inintview first to set the
 * layout. initlisteners then finds the views, sets the header text from the intent and loads the
 * page. The back area only closes the screen.
 */
package com.selnelix.deliwallet.Activity.webview;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnelix.deliwallet.BaseActivity;
import com.selnelix.deliwallet.R;

/**
 * 网页: 标题为"title", 地址为"afterencrypt"
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_header_title;
    private LinearLayout ll_left_banck;
    private WebView webView;

    @Override
    protected void inintview() {
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initlisteners() {
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        tv_header_title.setText(getIntent().getStringExtra("title"));
        ll_left_banck = (LinearLayout) findViewById(R.id.ll_left_banck);
        ll_left_banck.setOnClickListener(this);
        webView = (WebView) findViewById(R.id.webview);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing
        // URLs to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("afterencrypt"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left_banck:
                finish();
                break;
        }
    }
}
