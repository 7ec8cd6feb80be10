/*
 * Single-page web screen. start passes a URL through the Intent, and initView opens it in a
 * HiveWebView that stays invisible until the page finishes loading. Meanwhile the title bar shows
 * the page's own title as it arrives. The back icon closes the screen, and onDestroy releases the
 * web view.
 */
package com.galvivo.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.third.web.HiveWebView;
import com.galvivo.third.web.IWebChromeClientListener;
import com.galvivo.third.web.IWebClientListener;

public class ActivityWeb extends BaseActivity implements View.OnClickListener {
    ViewHolder viewHolder;
    private String url;

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(this);
        viewHolder.backButton.setOnClickListener(this);
        // activity_web also holds the browser's fragment (module.web.ActivityWeb): this page shows its own part only.
        findViewById(R.id.fragment_web).setVisibility(View.GONE);
        if (getIntent() != null) {
            url = getIntent().getStringExtra("url");
        }
        // Hidden before loading, so nothing shows until the finished callback below makes it
        // visible.
        viewHolder.webView.setVisibility(View.INVISIBLE);
        viewHolder.webView.openUrl(url);
        viewHolder.webView.setChromeListener(new IWebChromeClientListener() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each title report replaces the bar text.
                viewHolder.titleView.setText(title);
            }
        });
        viewHolder.webView.setClientListener(new IWebClientListener() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Fires on every finished load, not only the first; setting VISIBLE again changes
                // nothing.
                viewHolder.webView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    public void onClick(View v) {
        // Only iv_back is registered with this listener.
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the web view once the activity's own teardown has run; viewHolder is assigned
        // in initView.
        viewHolder.webView.destroy();
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    static class ViewHolder {
        ImageView backButton;
        TextView titleView;
        RelativeLayout titleBar;
        HiveWebView webView;

        ViewHolder(Activity activity) {
            backButton = (ImageView) activity.findViewById(R.id.iv_back);
            titleView = (TextView) activity.findViewById(R.id.tv_title);
            titleBar = (RelativeLayout) activity.findViewById(R.id.layout_title);
            webView = (HiveWebView) activity.findViewById(R.id.web_view);
        }
    }
}
