/*
 * Owned by one HiveWebView. Progress is always drawn on that view, while title and progress reach
 * the screen's listener only while one is set. A file chooser keeps the page's callback until the
 * host activity forwards its result to onActivityResult, which answers the page.
 */
package com.galvivo.third.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * HiveWebView's chrome client: hands title and progress to the screen's listener, draws the
 * progress on the view and runs a page's file chooser (the result comes back through
 * onActivityResult).
 */
public class WebChromeClientProxy extends WebChromeClient {

    /**
     * Lets onActivityResult tell this chooser's result apart from the activity's other requests.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x7701;

    private final HiveWebView webView;
    private IWebChromeClientListener listener;
    private ValueCallback<Uri[]> filePathCallback;

    public WebChromeClientProxy(HiveWebView webView) {
        this.webView = webView;
    }

    public void setListener(IWebChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (listener != null) {
            listener.onReceivedTitle(view, title);
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // WebView reports 0..100 and the view takes 0..1, so 45 becomes 0.45.
        webView.setProgress(newProgress / 100f);
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Only an Activity can start another for a result. Returning false tells WebView that no
        // chooser was shown.
        if (!(view.getContext() instanceof Activity)) {
            return false;
        }
        // A request still open is answered with null, so the page's earlier chooser ends before
        // the new one replaces it.
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        try {
            ((Activity) view.getContext()).startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (Exception e) {
            // The launch failed, so nothing will come back; the callback is dropped and the page
            // is told that no chooser was shown.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /**
     * The host activity must pass on its results. parseResult turns a cancelled result into null
     * URIs.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
        // Cleared so a repeated result is not delivered a second time.
        filePathCallback = null;
    }
}
