/*
 * A WebView that applies its settings in one place and routes page and chrome callbacks through
 * two proxies. The settings cover JavaScript, DOM storage, zoom, caching, geolocation and saved
 * form data. Callers attach their listeners to those proxies through the IWebController setters.
 * Every constructor ends in initWebView, so both proxies exist before any setter or
 * handleActivityResult can run. The view also keeps a progress value and a rounded, anti-aliased
 * paint, and reports back/forward moves as booleans telling whether navigation happened.
 */
package com.galvivo.third.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvivo.utils.BaseConst;
import com.galvivo.utils.system.CommonUtils;

public class HiveWebView extends WebView implements IWebController {

    private WebChromeClientProxy chromeProxy;
    private WebViewClientProxy clientProxy;

    /**
     * Last value passed to setProgress; starts at 0.
     */
    private float progress = .0f;
    /**
     * Replaced by 1 dp in pixels in initWebView; the initial 1 only holds before that.
     */
    private int strokeWidth = 1;
    private Paint paint;

    public HiveWebView(Context context) {
        super(context);
        initWebView();
    }

    public HiveWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public HiveWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWebView();
    }

    /**
     * Runs from every constructor right after super, so a subclass override runs before that
     * subclass's own field initializers.
     */
    protected void initWebView() {
        strokeWidth = CommonUtils.dpToPx(getContext(), 1);
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        // ARGB literal with alpha FF, so the paint colour is fully opaque.
        paint.setColor(0xFFFCAA01);
        WebSettings ws = this.getSettings();
        // 设置可以定位
        ws.setGeolocationEnabled(true);
        // 设置定位的数据库路径
        ws.setGeolocationDatabasePath(BaseConst.getGeolocationDbPath());
        //设置可以使用JaveScript脚本语言
        ws.setJavaScriptEnabled(true);
        //设置可以使用window.open去开启一个新窗口
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        // 设置可以访问文件
        ws.setAllowFileAccess(true);
        // 设置可以支持缩放
        ws.setSupportZoom(true);
        // 设置默认的缩放控件
        ws.setBuiltInZoomControls(true);
        // 支持viewport标签
        ws.setUseWideViewPort(true);
        // 关闭多窗口
        ws.setSupportMultipleWindows(false);
        // 设置默认的字符集合
        ws.setDefaultTextEncodingName("utf-8");
        // 设置缓存
        ws.setAppCacheMaxSize(Long.MAX_VALUE);
        // Cached content is used whenever present, even if stale; the network is used only on a
        // cache miss.
        ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setAppCacheEnabled(true);
        ws.setDomStorageEnabled(true);
        ws.setAllowContentAccess(true);
        /**使列宽适应屏幕**/
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        /**将页面缩放到适合webview的大小**/
        ws.setLoadWithOverviewMode(true);
        //设置是否记住密码
        ws.setSavePassword(true);
        //保存表单数据
        ws.setSaveFormData(true);
        //支持自动加载图片
        ws.setLoadsImagesAutomatically(true);
        // A WebView holds one client of each kind, so calling setWebViewClient or
        // setWebChromeClient later would replace these proxies and cut off their listeners.
        chromeProxy = new WebChromeClientProxy(this);
        clientProxy = new WebViewClientProxy();
        setWebViewClient(clientProxy);
        setWebChromeClient(chromeProxy);
    }

    /**
     * Stores the value and schedules a redraw of this view.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    public boolean backAvailable() {
        return canGoBack();
    }

    @Override
    public boolean forwardAvailable() {
        return canGoForward();
    }

    /**
     * The boolean tells a back-key handler whether the page consumed the press; on false it can
     * fall back to default handling.
     */
    @Override
    public boolean goBackIfPossible() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public boolean goForwardIfPossible() {
        if (canGoForward()) {
            goForward();
            return true;
        }
        return false;
    }

    @Override
    public void openUrl(String url) {
        loadUrl(url);
    }

    @Override
    public void setChromeListener(IWebChromeClientListener listener) {
        chromeProxy.setListener(listener);
    }

    @Override
    public void setClientListener(IWebClientListener listener) {
        clientProxy.setListener(listener);
    }


    /**
     * The host activity has to forward its onActivityResult here for the chrome proxy to receive
     * results; chromeProxy is set by every constructor.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (chromeProxy != null) {
            chromeProxy.onActivityResult(requestCode, resultCode, data);
        }
    }
}
