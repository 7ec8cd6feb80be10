/*
 * Shows the web home screen, where tapping a website or a favorite opens its URL in ActivityWeb
 * and the history icon opens ActivityWebHistory. initView builds a ViewHolder from the content
 * view and makes this fragment the listener for both the home layout and the history icon. Each
 * time the fragment resumes, is shown or is hidden, the home layout reloads its favorites and
 * resets its time views.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.db.WebFavorite;
import com.galvivo.event.TabEvent;
import com.galvivo.module.web.ActivityWeb;
import com.galvivo.module.web.ActivityWebHistory;
import com.galvivo.module.web.WebHomeLayout;
import com.galvivo.net.data.WebsiteInfo;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;

public class FragmentWebHome extends BaseFragment implements View.OnClickListener,ITabFragment, WebGridCardImpl.OnItemClickListener {

    private ViewHolder viewHolder;
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding is the status bar height and bottom padding is the tab bar height for the
        // host activity, so the content sits between the two bars.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()),0,TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    protected void initView() {
        // onResume and onHiddenChanged dereference viewHolder, so they rely on initView having run
        // first.
        viewHolder = new ViewHolder(getContentView());

        viewHolder.homeLayout.setOnItemClickListener(this);
        viewHolder.historyView.setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTabEvent(TabEvent event) {

    }

    @Override
    public void onUserEvent(UserEvent event) {

    }

    @Override
    public void onWebsiteClick(WebsiteInfo websiteInfo) {
        // Website and favorite clicks lead to the same activity; only the source of the URL
        // differs.
        ActivityWeb.startWithUrl(getActivity(),websiteInfo.getUrl());
    }

    @Override
    public void onFavoriteClick(WebFavorite webFavorite) {
        ActivityWeb.startWithUrl(getActivity(),webFavorite.getUrl());
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.iv_history){
            ActivityWebHistory.start(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        viewHolder.homeLayout.loadFavorites();
        viewHolder.homeLayout.resetTimeViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This runs for both hidden == true and hidden == false, so the layout is also refreshed
        // while it is being hidden.
        viewHolder.homeLayout.loadFavorites();
        viewHolder.homeLayout.resetTimeViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web_home;
    }

    static class ViewHolder {
        ImageView historyView;
        WebHomeLayout homeLayout;
        ViewHolder(View view){
            historyView = (ImageView) view.findViewById(R.id.iv_history);
            homeLayout = (WebHomeLayout) view.findViewById(R.id.web_home_layout);
        }
    }
}
