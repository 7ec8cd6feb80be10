/*
 * Pager host whose tabs are episode ranges. setupPagers is empty here, so this class adds no pages
 * itself. refreshEpisodePagers walks the host's pages and redraws each EpisodePagerLayout,
 * skipping any other kind of page.
 */
package com.galvivo.views.episode_pager;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.bird.R;
import com.galvivo.views.view_pager.IPagerLayout;
import com.galvivo.views.view_pager.PagerHostLayout;

/**
 * Tabs of episode ranges, one EpisodePagerLayout page each.
 */
public class EpisodeHostLayout extends PagerHostLayout<EpisodeTitleView> {

    public EpisodeHostLayout(Context context) {
        super(context);
    }

    public EpisodeHostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeHostLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void setupPagers() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.episode_host_layout;
    }

    /**
     * Redraws every page after the selection changed.
     */
    public void refreshEpisodePagers() {
        // There is nothing to redraw before any pages exist.
        if (pagerLayouts == null) {
            return;
        }
        for (IPagerLayout layout : pagerLayouts) {
            if (layout instanceof EpisodePagerLayout) {
                ((EpisodePagerLayout) layout).refresh();
            }
        }
    }
}
