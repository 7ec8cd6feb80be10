package com.galvivo.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the app's composite views: reads attributes, inflates getLayoutId() into itself, then
 * calls the view hook with the inflated root (a view overrides one of initView(View),
 * initViews(View), initView(), initViews(), bindViews(View)).
 */
public abstract class BaseLayout extends RelativeLayout {

    /** Pixels per dp (the same unit under four names). */
    protected int dp;
    protected int density;
    protected int scale;
    protected int baseUnit;

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dp = density = scale = baseUnit = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
        initAttrs(attrs);
        loadAttributes(attrs);
        View root = getLayoutId() == 0 ? this : LayoutInflater.from(context).inflate(getLayoutId(), this);
        initView(root);
        initViews(root);
        initView();
        initViews();
        bindViews(root);
    }

    public int getLayoutId() {
        return layoutId();
    }

    public int layoutId() {
        return 0;
    }

    protected void initAttrs(AttributeSet attrs) {
    }

    protected void loadAttributes(AttributeSet attrs) {
    }

    protected void initView(View root) {
    }

    protected void initViews(View root) {
    }

    public void initView() {
    }

    public void initViews() {
    }

    protected void bindViews(View root) {
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public int getColor(int resId) {
        return getContext().getResources().getColor(resId);
    }
}
