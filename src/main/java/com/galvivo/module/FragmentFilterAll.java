/*
 * Reuses FragmentFilter with its own layout. It pads the root by the status bar height on top and
 * the tab bar height at the bottom, so the content sits between them.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;

/**
 * 筛选 tab: every drama, narrowed by the stacked menus (order, category, type, year, area).
 */
public class FragmentFilterAll extends FragmentFilter {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_all;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }
}
