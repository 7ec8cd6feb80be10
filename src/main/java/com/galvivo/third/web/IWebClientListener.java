package com.galvivo.third.web;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page events of a HiveWebView (through WebViewClientProxy). A screen overrides what it needs;
 * true from onPageStarted or shouldOverrideUrlLoading means the screen handled it.
 */
public class IWebClientListener {

    public boolean onPageStarted(WebView webView, String url, Bitmap favicon) {
        return false;
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return false;
    }

    public void onLoadResource(WebView webView, String url) {
    }

    public void onInterceptRequest(WebView webView, String url) {
    }
}
