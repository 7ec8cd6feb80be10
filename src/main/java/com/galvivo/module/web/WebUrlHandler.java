/*
 * A single shared handler that collects downloadable URLs found in web page text. Text arrives
 * through onReceiveValue (as a WebView ValueCallback) or through the JavaScript-callable
 * onUrlsReceived. A thread pool extracts URLs and links from it and passes each one to addUrl.
 * addUrl prefers a recognised URL found in the query parameters, keeps only URLs that WebUrlTools
 * recognises, skips ones already cached, and stores a UrlModel with provider info plus the current
 * referer and origin. It then notifies the weakly held detector listener.
 */
package com.galvivo.module.web;

import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebUrlHandler implements ValueCallback {

    private static WebUrlHandler instance;

    private String referer;
    private String origin;

    /**
     * The provider is looked up once, when the singleton is constructed, and is used for every URL
     * added.
     */
    private final IThunderProvider thunderProvider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);

    /**
     * Insertion-ordered, so the first entry from the iterator is the oldest; lookups do not
     * reorder entries.
     */
    private LinkedHashMap<String, UrlModel> urlCache = new LinkedHashMap<>();
    private WeakReference<OnDetectorListener> listenerRef;
    /**
     * Holds the last text that was scanned, so an identical repeat is skipped.
     */
    private String lastPageUrl;

    @Override
    public void onReceiveValue(Object value) {
        onPageSource((String) value);
    }

    public static WebUrlHandler getInstance() {
        if (instance == null) {
            instance = new WebUrlHandler();
        }
        return instance;
    }

    /**
     * Synchronized because pool tasks call it concurrently. It returns true only when the URL is
     * new and recognised.
     */
    public synchronized boolean addUrl(String url) {
        url = resolveUrl(url);

        boolean r = false;

        if (WebUrlTools.getUrlType(url) >= 0 && urlCache.get(url) == null) {
            // Drop the oldest entry once the cache grows past 100 URLs
            if (urlCache.size() > 100) {
                Iterator<Map.Entry<String, UrlModel>> iterator = urlCache.entrySet().iterator();
                iterator.next();
                iterator.remove();
            }
            UrlModel model = new UrlModel();
            model.urlInfo = thunderProvider.getUrlInfo(url);
            // Referer and origin are captured when the URL is added, so later setter calls don't
            // change existing entries.
            model.referer = referer;
            model.origin = origin;
            urlCache.put(url, model);
            r = true;
            if (listenerRef != null && listenerRef.get() != null) {
                listenerRef.get().onUrlDetected(url, urlCache.get(url));
            }
        }

        return r;
    }

    // Prefers a recognised URL carried in the query parameters over the URL itself.
    private String resolveUrl(String url) {
        Map<String, String> map = UrlUtils.parseParams(url);
        if (map == null || map.size() == 0) {
            return url;
        }
        // Returns the first parameter value that getUrlType recognises, in the map's iteration
        // order; otherwise the URL is kept as given.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (WebUrlTools.getUrlType(entry.getValue()) >= 0) {
                return entry.getValue();
            }
        }
        return url;
    }

    @JavascriptInterface
    public void onUrlsReceived(String url) {
        try {
            // The argument is scanned as page text by extractUrls and extractLinks.
            if (lastPageUrl != null && lastPageUrl.equals(url)) {
                return;
            }

            ThreadPools.getInstance().submit(() -> {
                List<String> list = WebUrlTools.extractUrls(url);
                // The two result lists may overlap; addUrl's cache check drops repeats.
                list.addAll(WebUrlTools.extractLinks(url));
                lastPageUrl = url;
                for (int i = 0; i < list.size(); i++) {
                    addUrl(list.get(i));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void onPageSource(String html) {
        onUrlsReceived(html);
    }

    /**
     * Clearing lastPageUrl as well lets the same page text be scanned again afterwards.
     */
    public synchronized void clearCache() {
        urlCache.clear();
        lastPageUrl = null;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public void setDetectorListener(OnDetectorListener listener) {
        // Replaces any earlier listener; the weak reference does not keep the listener alive.
        this.listenerRef = new WeakReference<>(listener);
    }

    public interface OnDetectorListener {
        void onUrlDetected(String url, UrlModel urlModel);
    }

}
