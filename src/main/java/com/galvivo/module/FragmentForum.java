/*
 * Shows the forum in a WebView. initView enables JavaScript and DOM storage and loads the
 * configured forum URL through NetHelper.getFullUrl. The back key steps back in the page history
 * first, and onDestroy destroys the view.
 */
package com.galvivo.module;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigBbsSetting;

/**
 * The forum tab: the forum site of config "config.bbs.setting" in a web view (TokenHelper puts the
 * forum's login cookies in before); back goes back in the site first.
 */
public class FragmentForum extends BaseFragment implements ITabFragment {

    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forum;
    }

    @Override
    protected void initView() {
        webView = getContentView().findViewById(R.id.forum_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        ConfigBbsSetting setting = ConfigBbsSetting.getConfig();
        // With no setting or an empty URL, the view stays blank.
        if (setting != null && !TextUtils.isEmpty(setting.getBbsUrl())) {
            webView.loadUrl(NetHelper.getFullUrl(setting.getBbsUrl()));
        }
    }

    @Override
    public void onTabEvent(com.galvivo.event.TabEvent event) {
    }

    @Override
    public boolean onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            // Returning true tells the tab host the key was used; false lets the host handle back
            // itself.
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
