package com.galvivo.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that host fragments: setupWindow, the layout, the status bar, then the init
 * hook with the saved state (a screen overrides one of init, initView, initViews, initData,
 * initFragment, initPlayer).
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /** Pixels per dp. */
    protected int dp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dp = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        setupWindow(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null));
        initImmersionBar(this);
        init(savedInstanceState);
        initView(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        initFragment(savedInstanceState);
        initPlayer(savedInstanceState);
    }

    /** Runs before the content view (window features and flags). */
    protected void setupWindow(Bundle savedInstanceState) {
    }

    protected int getLayoutId() {
        return getContentLayoutId();
    }

    protected int getContentLayoutId() {
        return 0;
    }

    protected void init(Bundle savedInstanceState) {
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void initFragment(Bundle savedInstanceState) {
    }

    protected void initPlayer(Bundle savedInstanceState) {
    }

    public void initImmersionBar(Context context) {
        setImmersiveStatusBar(context);
    }

    public void setImmersiveStatusBar(Context context) {
    }

    public boolean isSwipeBackEnabled() {
        return enableSwipeBack();
    }

    public boolean enableSwipeBack() {
        return true;
    }
}
