package com.galvivo.third.web;

/**
 * What the app's web view offers its screens (HiveWebView).
 */
public interface IWebController {
    boolean backAvailable();

    boolean forwardAvailable();

    boolean goBackIfPossible();

    boolean goForwardIfPossible();

    void openUrl(String url);

    void setChromeListener(IWebChromeClientListener listener);

    void setClientListener(IWebClientListener listener);
}
