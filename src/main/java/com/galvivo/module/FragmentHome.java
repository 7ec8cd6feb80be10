/*
 * Builds the home tab's pages when the pager host asks for content: a feed page titled 推荐 at
 * position 0, then one topics page for each configured group. All pages share the feed background
 * colour, and the list goes to setFragments.
 */
package com.galvivo.module;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.feed.FragmentFeed;
import com.galvivo.module.feed.FragmentTopics;
import com.galvivo.module.find.FindTitleView;
import com.galvivo.module.home.HomePageData;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerTag;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 tab: the recommend feed first, then one topics page per group of
 * "config.index.topics.tabs", under a header (search bar and page titles) that folds away while
 * the pages scroll (MainScrollingBehavior).
 */
public class FragmentHome extends PagerHostFragment<FindTitleView> implements ITabFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Padding by the status bar height and the tab height keeps the header and pages clear of
        // both bars.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    protected void initContent() {
        // The feed background colour is read once and passed to every page.
        int mainColor = getResources().getColor(R.color.feed_page_bg);
        List<IPagerFragment> pages = new ArrayList<>();
        IPagerFragment feed = new FragmentFeed();
        feed.setPagerTag(new PagerTag("推荐", 0, new HomePageData(mainColor, null)));
        pages.add(feed);
        List<ConfigIndexTopics> groups = GlobalConfig.getInstance().getList("config.index.topics.tabs", ConfigIndexTopics.class, null);
        // When the config gives null, the feed stays the only page.
        if (groups != null) {
            for (ConfigIndexTopics group : groups) {
                IPagerFragment topics = new FragmentTopics();
                // pages.size() is the index the page is about to take: with two groups, they get 1
                // and 2 after the feed's 0.
                topics.setPagerTag(new PagerTag(group.getName(), pages.size(), new HomePageData(mainColor, group)));
                pages.add(topics);
            }
        }
        setFragments(pages);
    }

    @Override
    public void onTabEvent(TabEvent event) {
    }
}
