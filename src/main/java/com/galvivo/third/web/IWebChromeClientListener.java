package com.galvivo.third.web;

import android.webkit.WebView;

/**
 * Page title and load progress of a HiveWebView (through WebChromeClientProxy). A screen
 * overrides what it needs.
 */
public class IWebChromeClientListener {

    public void onReceivedTitle(WebView webView, String title) {
    }

    public void onProgressChanged(WebView webView, int progress) {
    }
}
