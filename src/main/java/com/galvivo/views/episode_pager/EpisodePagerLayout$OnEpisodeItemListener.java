package com.galvivo.views.episode_pager;

import com.galvivo.net.data.DramaVideosBean;

/**
 * Told when the user picks an episode (or one of its sources), and when the source list of the
 * selected episode is shown or hidden.
 */
public interface EpisodePagerLayout$OnEpisodeItemListener {
    void onEpisodeSelected(DramaVideosBean episode);

    void onSourceListToggled(boolean visible);
}
