/*
 * Watches a web view's navigation and resource loading and feeds every URL it sees to a
 * WebUrlHandler that collects candidate video addresses. A page start clears the pop list and,
 * unless the URL itself is taken as a video, resets the handler's origin and cache. When the page
 * finishes, scripts extract the HTML and the first video source, and blocked elements are hidden.
 * Links of a recognised type are kept inside the app and scrolled to in the pop list.
 */
package com.galvivo.module.search;

import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.RequiresApi;

import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.module.web.WebUrlHandler;
import com.galvivo.module.web.WebUrlTools;
import com.galvivo.module.web.pop.PopLayout;
import com.galvivo.third.web.ADFilterTool;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebClientListener;
import com.galvivo.views.widgets.CommonToast;

public class DetectorWebClient extends IWebClientListener {
    private PopLayout popLayout;
    private HiveWebView webView;
    private WebUrlHandler urlHandler;

    public DetectorWebClient(PopLayout popLayout, HiveWebView webView, WebUrlHandler urlHandler) {
        this.popLayout = popLayout;
        this.webView = webView;
        this.urlHandler = urlHandler;
    }

    @Override
    public boolean onPageStarted(WebView webView, String s, Bitmap icon) {
        popLayout.clearPops();
        // If the started URL is accepted as a video, the method returns true early and skips the
        // base call, the origin update and the cache clear.
        if (urlHandler.addUrl(s)) {
            return true;
        }
        super.onPageStarted(webView, s, icon);
        // Recording the new origin and clearing the cache make later URLs belong to this page
        // only.
        urlHandler.setOrigin(s);
        urlHandler.clearCache();
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        injectScripts();
    }

    public void injectScripts() {
        // Passes the page HTML to HTMLOUT.onUrlsReceived. The first video element's src is delivered
        // to urlHandler as the evaluation callback.
        webView.loadUrl("javascript:HTMLOUT.onUrlsReceived(document.documentElement.outerHTML);");
        webView.evaluateJavascript("document.querySelectorAll('video')[0].src", urlHandler);
        // Runs after both script calls so that the filter acts on the loaded page.
        ADFilterTool.getInstance().hideBlockedElements(webView);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        super.shouldOverrideUrlLoading(webView, url);
        boolean isVideo = urlHandler.addUrl(url);
        int type = WebUrlTools.getUrlType(url);
        // A recognised URL type that is not a video shows the download hint and scrolls the pop
        // list to it. Any type of 0 or above returns true, so the navigation counts as handled; -1
        // returns false.
        if (type >= 0 && !isVideo) {
            CommonToast.showToast("点击右侧可下载播放！");
            popLayout.scrollToPop(url);
        }
        return type >= 0;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
        urlHandler.addUrl(url);
        // A favicon URL is stored against the current page URL in both favorites and history.
        if (url.contains("favicon.ico")) {
            WebFavoriteService.updateFavicon(webView.getUrl(), url);
            WebHistoryService.updateFavicon(webView.getUrl(), url);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onInterceptRequest(WebView webView, String url) {
        super.onInterceptRequest(webView, url);
        // Intercepted request URLs feed the same collector as loaded resources.
        urlHandler.addUrl(url);
    }
}
