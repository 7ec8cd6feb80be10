package com.galvivo.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments: inflates getLayoutId(), then, once the view is created (and in its
 * container), calls the view hook (initView or initViews). The tab host calls onFragmentShown/onFragmentHidden on a tab switch.
 */
public abstract class BaseFragment extends Fragment {

    private View contentView;
    /** Pixels per dp. */
    protected int dp;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dp = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        contentView = inflater.inflate(getLayoutId(), container, false);
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupContent();
    }

    /** Runs the view hooks once the content exists. */
    void setupContent() {
        initView();
        initViews();
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    public View getContentView() {
        return contentView;
    }

    public View getRootView() {
        return contentView;
    }

    public boolean isSwipeEnabled() {
        return false;
    }

    public void refreshData() {
    }

    public void onFragmentShown() {
        onFragmentShow();
    }

    public void onFragmentHidden() {
        onFragmentHide();
    }

    public void onFragmentShow() {
        onVisible();
    }

    public void onFragmentHide() {
    }

    /** The fragment came into view (its tab was shown). */
    public void onVisible() {
    }
}
