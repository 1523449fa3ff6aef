/*
 * Hosts a web page inside the app. onCreate reads the "title" and "URL" extras, prepares the title
 * bar and the WebView, and loads the URL. The page's own title, reported by the WebChromeClient,
 * fills the bar only when no extra title was given. exist steps back through the WebView history
 * before finishing, and onDestroy releases the WebView.
 */
package com.mimedor.xxzx.activity.webview;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import com.mimedor.xxzx.R;
import com.mimedor.xxzx.component.BaseActivity;
import com.mimedor.xxzx.view.TitlebarView;

/**
 * 网页：打开 Intent 里的 "URL"，标题取 "title"，没有时用网页自己的标题。
 * 返回键先在网页里后退。
 */
public class WebviewActivity extends BaseActivity {

    protected TitlebarView titleView;
    protected WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        titleView = findViewById(R.id.titleView);
        webView = findViewById(R.id.webView);
        // Kept final so the anonymous WebChromeClient can read it. A missing extra becomes "" for
        // the bar but stays null here, so TextUtils.isEmpty treats both missing and empty as "show
        // the page title".
        final String title = getIntent().getStringExtra("title");
        titleView.initTitlebar(true, title == null ? "" : title, this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Setting a plain WebViewClient makes followed links load in this WebView instead of
        // handing them to an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title) && pageTitle != null) titleView.tv_title.setText(pageTitle);
            }
        });
        String url = getIntent().getStringExtra("URL");
        // With a missing or empty URL nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) webView.loadUrl(url);
        setStatusBar(false, -1);
    }

    @Override
    public void exist() {
        // The back action pops one page of WebView history at a time and finishes the activity
        // only when there is none left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so its resources are released while the
        // activity still exists.
        webView.destroy();
        super.onDestroy();
    }
}
