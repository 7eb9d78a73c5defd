package com.brivotix.util;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up a WebView that shows the app's HTML pages.
 */
public class WebInit {
    private WebView webView;

    public WebInit setWebView(WebView webView) {
        this.webView = webView;
        return this;
    }

    /** Scripts and storage on, pages fitted to the width, links opened in the same view. */
    public void init_2() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient());
    }
}
