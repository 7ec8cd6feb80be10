package com.galvivo.views.episode_pager;

import android.view.View;

import com.galvivo.bird.R;

class MovieEpisodeCardImpl$ViewHolder {
    EpisodeHostLayout host;
    View placeholder;

    /**
     * Resolves the episode host and the placeholder that onSourceListToggled shows or hides.
     */
    MovieEpisodeCardImpl$ViewHolder(View view) {
        this.host = (EpisodeHostLayout)view.findViewById(R.id.Y);
        this.placeholder = view.findViewById(R.id.gi);
    }
}
