/*
 * A WebViewClient that forwards page start and finish, URL loading and resource callbacks to an
 * optional IWebClientListener. It answers request interception through the ad filter and shows a
 * dialog on every SSL error. With no listener set, navigation stays inside the WebView and
 * requests go ahead unless the ad filter matches them. Each callback reads the current listener,
 * so it can be swapped at any time.
 */
package com.galvivo.third.web;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class WebViewClientProxy extends WebViewClient {

    private IWebClientListener listener;

    public void setListener(IWebClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // A listener returning true consumes the page start and skips the superclass handler;
        // onPageFinished instead always runs super first and then notifies.
        if (listener != null && listener.onPageStarted(view, url, favicon)) {
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    /**
     * The API 21+ overload passes the request URL as a string, so the listener implements one
     * method for both overloads; false lets the WebView load the URL itself.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (listener != null) {
            return listener.shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (listener != null) {
            return listener.shouldOverrideUrlLoading(view, url);
        }
        return false;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        if (listener != null) {
            listener.onLoadResource(view, url);
        }
    }

    /**
     * Both buttons and a released back key all call cancel, so the load is aborted however the
     * dialog is closed; proceed is not called anywhere in this class.
     */
    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        // 证书验证失败时提示用户并取消加载
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setMessage("ssl证书验证失败");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only the key-up event is handled, so one back press cancels once; the down event
                // returns false and passes through.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    handler.cancel();
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (ADFilterTool.getInstance().isAdUrl(url)) {
            // A non-null response is used instead of fetching the URL; with no data nothing
            // reaches the page, and ad-matched URLs are not passed to the listener.
            return new WebResourceResponse(null, null, null);
        }
        if (listener != null) {
            // The listener is only notified and cannot supply a response; super's default lets the
            // WebView fetch normally.
            listener.onInterceptRequest(view, url);
        }
        return super.shouldInterceptRequest(view, url);
    }

}
