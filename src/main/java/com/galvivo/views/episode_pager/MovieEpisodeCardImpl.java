/*
 * Builds the episode picker of a drama card. bindData groups the drama's videos with a helper,
 * creates one EpisodePagerLayout per group with a range label, and hands that list to the
 * EpisodeHostLayout in the card layout. The card is each pager's item listener, so a pick in any
 * pager clears the selection in every pager before it reaches the outer listener set through
 * setEpisodeListener. The remaining public methods loop over the host's pager list to select,
 * scroll to or advance an episode, so they rely on bindData having run first.
 */
package com.galvivo.views.episode_pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.utils.CollectionUtil;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.IPagerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class MovieEpisodeCardImpl extends AbsCardItemView implements EpisodePagerLayout.OnEpisodeItemListener {
    private ViewHolder viewHolder;
    private EpisodePagerLayout.OnEpisodeItemListener episodeListener;
    /**
     * Pagers built by the last bindData. scrollToPlaying and findPlayingIndex read this list,
     * while the other methods read the host's own list.
     */
    private ArrayList<IPagerLayout> pagerLayouts;
    /**
     * Maps each group key to that group's sub-grouped videos. The TreeMap keeps its keys in String
     * order, and pagers are built in that order.
     */
    private TreeMap<String, TreeMap<String, List<DramaVideosBean>>> episodeGroups;

    public MovieEpisodeCardImpl(Context context) {
        super(context);
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieEpisodeCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View contentView) {
        this.viewHolder = new ViewHolder(contentView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cs;
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        DramaBean data = (DramaBean)cardItemData.data;
        this.episodeGroups = BirdFormatUtils.groupEpisodes(data.getVideos());
        // On a null grouping nothing below runs, so the pagers from the previous bind stay in
        // place.
        if (this.episodeGroups == null) {
            return;
        }
        boolean isMovie = data.getType() == 2;
        this.pagerLayouts = new ArrayList<>();
        // First episode number of the range being labelled. It starts as the episode of the first
        // video in the first group, then takes each ranged key in turn.
        String startEpisode = "1";
        if (this.episodeGroups != null && !TextUtils.isEmpty(this.episodeGroups.firstKey())) {
            startEpisode = "" + this.episodeGroups.get(this.episodeGroups.firstKey()).firstEntry().getValue().get(0).getEpisode();
        }

        int i = 0;

        for (String key : this.episodeGroups.keySet()) {
            EpisodePagerLayout pagerLayout = new EpisodePagerLayout(this.getContext());
            pagerLayout.setMultiSelect(true);
            pagerLayout.setExpanded(true);
            pagerLayout.setHostLayout(this.viewHolder.host);
            this.pagerLayouts.add(pagerLayout);
            pagerLayout.setItemListener(this);
            // A ranged label is used only for type 2 and a key that parses to a positive number.
            // Otherwise the pager gets the generic caption and the loop stops, so later keys get
            // no pager.
            if (isMovie && this.parseEpisodeNumber(key) > 0) {
                // Each key is read as the first episode of the next range, so this range ends one
                // before it. For example, start 1 and key "31" give "01-30", and the next pager
                // starts at 31.
                int end = Integer.parseInt(key) - 1;
                int start = Integer.parseInt(startEpisode);
                // the range never ends past the last episode of the group
                if (this.episodeGroups.get(key) != null && ((TreeMap)this.episodeGroups.get(key)).lastEntry() != null && ((TreeMap)this.episodeGroups.get(key)).lastEntry().getValue() != null && end > ((DramaVideosBean)((List)((TreeMap)this.episodeGroups.get(key)).lastEntry().getValue()).get(0)).getEpisode()) {
                    // For example, with key "31" but the group's last entry starting at episode
                    // 25, end becomes 25 and the label is "01-25".
                    end = ((DramaVideosBean)((List)((TreeMap)this.episodeGroups.get(key)).lastEntry().getValue()).get(0)).getEpisode();
                }

                String label = String.format("%02d-%02d", start, end);
                if (start == end) {
                    // A one-episode range, such as 7 to 7, shows as "07".
                    label = String.format("%02d", end);
                }

                pagerLayout.setPagerTag(new PagerTag(label, i, this.episodeGroups.get(key)));
                ++i;
                startEpisode = key;
            } else {
                pagerLayout.setPagerTag(new PagerTag("选择分集", i, this.episodeGroups.get(key)));
                // This pager was already added to the list, so it is still handed to the host.
                break;
            }
        }

        this.viewHolder.host.setPagerLayouts(this.pagerLayouts);
    }

    public void scrollToPlaying() {
        if (CollectionUtil.isEmpty(this.pagerLayouts)) {
            return;
        }

        final int index = this.findPlayingIndex();
        if (index < 0) {
            return;
        }

        this.viewHolder.host.selectTag(this.pagerLayouts.get(index).getPagerTag());
        // Scrolling is posted so that it runs on a later pass of the UI thread's queue, after the
        // host has handled the tag change.
        this.viewHolder.host.post(() -> {
            this.refreshPage(index);
        });
    }

    private void refreshPage(final int index) {
        // Reads the host's list rather than this.pagerLayouts, and skips pagers of any other type.
        IPagerLayout pagerSheet = (IPagerLayout)this.viewHolder.host.pagerLayouts.get(index);
        if (pagerSheet instanceof EpisodePagerLayout) {
            EpisodePagerLayout episodePagerLayout = (EpisodePagerLayout)pagerSheet;
            episodePagerLayout.scrollToSelected();
        }

    }

    /**
     * Returns the index of the first pager whose findSelectedGroup result is positive, or -1. It
     * needs the list from bindData, and the cast holds because bindData creates only
     * EpisodePagerLayout pagers.
     */
    public int findPlayingIndex() {
        int i = 0;

        for(int size = this.pagerLayouts.size(); i < size; ++i) {
            if (((EpisodePagerLayout)this.pagerLayouts.get(i)).findSelectedGroup() > 0) {
                return i;
            }
        }

        return -1;
    }

    private int parseEpisodeNumber(String text) {
        try {
            return Integer.parseInt(text);
        } catch (Exception e) {
            // A non-numeric key yields -1, which selects the generic caption.
            return -1;
        }
    }

    public void setSelectedEpisode(String path) {
        for(int i = 0; i < this.viewHolder.host.pagerLayouts.size(); ++i) {
            ((EpisodePagerLayout)this.viewHolder.host.pagerLayouts.get(i)).selectPath(path);
        }

    }

    public boolean hasSelectedEpisode() {
        for(int i = 0; i < this.viewHolder.host.pagerLayouts.size(); ++i) {
            // Stops at the first pager that returns true, so later pagers are not asked.
            if (((EpisodePagerLayout)this.viewHolder.host.pagerLayouts.get(i)).selectNextGroup()) {
                return true;
            }
        }

        return false;
    }

    public boolean hasExpandedEpisode() {
        for(int i = 0; i < this.viewHolder.host.pagerLayouts.size(); ++i) {
            if (((EpisodePagerLayout)this.viewHolder.host.pagerLayouts.get(i)).playNextEpisode()) {
                return true;
            }
        }

        return false;
    }

    public void refreshHost() {
        this.viewHolder.host.refreshEpisodePagers();
    }

    public void setEpisodeListener(EpisodePagerLayout.OnEpisodeItemListener episodeListener) {
        this.episodeListener = episodeListener;
    }

    @Override
    public void onEpisodeSelected(final DramaVideosBean episode) {
        if (episode == null) {
            return;
        }

        // Null picks were dropped above; every pager's selection is cleared before the outer
        // listener hears of this one.
        for(int i = 0; i < this.viewHolder.host.pagerLayouts.size(); ++i) {
            ((EpisodePagerLayout)this.viewHolder.host.pagerLayouts.get(i)).clearSelection();
        }

        if (this.episodeListener != null) {
            this.episodeListener.onEpisodeSelected(episode);
        }

    }

    @Override
    public void onSourceListToggled(boolean visible) {
        // INVISIBLE rather than GONE keeps the placeholder's space in the layout while the source
        // list shows.
        this.viewHolder.placeholder.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    static class ViewHolder {
        EpisodeHostLayout host;
        View placeholder;

        ViewHolder(View view) {
            this.host = (EpisodeHostLayout)view.findViewById(R.id.Y);
            this.placeholder = view.findViewById(R.id.gi);
        }
    }
}
