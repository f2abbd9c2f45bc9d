/*
 * Sets up a title bar whose back button finishes the activity, and a WebView that loads the given
 * page.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.share.ui.navbar.TitleView;

/**
 * 网页：显示intent中"url"的页面
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        TitleView titleView = (TitleView) findViewById(R.id.web_titleView);
        titleView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.web_webView);
        // With a WebViewClient set, links that the page follows load inside this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
