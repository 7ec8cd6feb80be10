/*
 * Wraps one inflated row of an EpisodePagerLayout's source list. bind fills the row from a
 * DramaVideosBean and its selected flag, and a click on the row asks the owning pager to select
 * that video. It is a plain holder object, not a RecyclerView one, and exposes its view through
 * getItemView.
 */
package com.galvivo.views.episode_pager;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.utils.CommonVideoParser;
import com.galvivo.utils.StatisticsHelper;

public class SourceItemViewHolder implements View.OnClickListener {
    private View itemView;
    private DramaVideosBean episode;
    private EpisodePagerLayout pagerLayout;
    private ViewHolder holder;
    public SourceItemViewHolder(EpisodePagerLayout pagerLayout) {
        // Inflated with a null parent, so the layout_ attributes on the row's root are not turned
        // into layout params here.
        this.itemView = LayoutInflater.from(pagerLayout.getContext()).inflate(R.layout.di, null);
        this.itemView.setOnClickListener(this);
        this.holder = new ViewHolder(this.itemView);
        this.pagerLayout = pagerLayout;
    }

    public void bind(DramaVideosBean episode, int position) {
        this.episode = episode;
        this.holder.sourceText.setText(episode.getSource());
        String paths = CommonVideoParser.getUrlTypeLabel(episode.getPath());
        // The type label is cut to its first five characters, so "ABCDEFG" shows as "ABCDE".
        if (paths.length() > 5) {
            paths = paths.substring(0, 5);
        }

        this.holder.shortText.setText(paths);
        this.setSelectedState(episode.isSelected());
    }

    public void setSelectedState(boolean selected) {
        this.holder.selectedMark.setSelected(selected);
        // Selected rows use the same colour for both texts, while unselected rows give each text
        // its own colour.
        this.holder.shortText.setTextColor(this.getItemView().getContext().getResources().getColor(selected ? R.color.o : R.color.k));
        this.holder.sourceText.setTextColor(this.getItemView().getContext().getResources().getColor(selected ? R.color.o : R.color.h));
    }

    public View getItemView() {
        return this.itemView;
    }

    @Override
    public void onClick(View v) {
        // Requires bind to have run. A click on the already selected video does nothing, so it
        // neither reselects nor tracks again.
        if (this.episode.isSelected()) {
            return;
        }

        AnimUtils.pressScale(v);
        // The row does not change its own look here; that needs a later setSelectedState or bind.
        this.pagerLayout.selectEpisode(this.episode);
        StatisticsHelper.instance.trackPlay("点击播放源", this.episode.getTitle());
    }

    static class ViewHolder {
        TextView sourceText;
        TextView shortText;
        View selectedMark;

        ViewHolder(View itemView) {
            this.sourceText = (TextView)itemView.findViewById(R.id.fF);
            this.shortText = (TextView)itemView.findViewById(R.id.fX);
            this.selectedMark = itemView.findViewById(R.id.bX);
        }
    }
}
