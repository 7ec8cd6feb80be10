package com.galvivo.views.episode_pager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.bird.R;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One range of episodes: a grid of episode buttons and, under it, the sources of the selected
 * episode. The page's tag holds the range as episode number -> its sources.
 */
public class EpisodePagerLayout extends PagerLayout {
    private RecyclerView episodeList;
    private LinearLayout sourceContainer;
    private final List<List<DramaVideosBean>> episodes = new ArrayList<>();
    private EpisodeAdapter adapter;
    private EpisodeHostLayout hostLayout;
    private OnEpisodeItemListener itemListener;
    private boolean multiSelect;
    private boolean expanded;

    public EpisodePagerLayout(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.episode_pager_layout;
    }

    @Override
    protected void initViews(View root) {
        episodeList = root.findViewById(R.id.episode_list);
        sourceContainer = root.findViewById(R.id.source_container);
        // Built here: the base constructor runs this before the field initialisers.
        adapter = new EpisodeAdapter();
        episodeList.setLayoutManager(new GridLayoutManager(getContext(), 5));
        episodeList.setAdapter(adapter);
    }

    /**
     * Whether an episode with several sources lists them for picking.
     */
    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Whether the source list of the selected episode is open.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void setHostLayout(EpisodeHostLayout hostLayout) {
        this.hostLayout = hostLayout;
    }

    public void setItemListener(OnEpisodeItemListener itemListener) {
        this.itemListener = itemListener;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setPagerTag(PagerTag pagerTag) {
        super.setPagerTag(pagerTag);
        episodes.clear();
        if (pagerTag != null && pagerTag.obj instanceof Map) {
            episodes.addAll(((Map<String, List<DramaVideosBean>>) pagerTag.obj).values());
        }
        refresh();
    }

    /**
     * Marks the source playing path as selected.
     */
    public void selectPath(String path) {
        for (List<DramaVideosBean> sources : episodes) {
            for (DramaVideosBean source : sources) {
                source.setSelected(source.getPath() != null && source.getPath().equals(path));
            }
        }
        refresh();
    }

    public void clearSelection() {
        selectPath(null);
    }

    /**
     * 1 + the index of the selected episode in this range, 0 when none is selected here.
     */
    public int findSelectedGroup() {
        return findSelectedEpisode() + 1;
    }

    private int findSelectedEpisode() {
        for (int i = 0; i < episodes.size(); i++) {
            if (findSelectedSource(episodes.get(i)) >= 0) {
                return i;
            }
        }
        return -1;
    }

    private static int findSelectedSource(List<DramaVideosBean> sources) {
        for (int i = 0; i < sources.size(); i++) {
            if (sources.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    public void scrollToSelected() {
        int index = findSelectedEpisode();
        if (index >= 0) {
            episodeList.scrollToPosition(index);
        }
    }

    /**
     * Picks the episode after the selected one; false when the selected one is the last here or
     * none is selected here.
     */
    public boolean selectNextGroup() {
        int index = findSelectedEpisode();
        if (index < 0 || index + 1 >= episodes.size()) {
            return false;
        }
        selectEpisode(episodes.get(index + 1).get(0));
        return true;
    }

    /**
     * Picks the next source of the selected episode, for when the current one fails; false when
     * there is none.
     */
    public boolean playNextEpisode() {
        int index = findSelectedEpisode();
        if (index < 0) {
            return false;
        }
        List<DramaVideosBean> sources = episodes.get(index);
        int next = findSelectedSource(sources) + 1;
        if (next >= sources.size()) {
            return false;
        }
        selectEpisode(sources.get(next));
        return true;
    }

    /**
     * Reports the picked source to the listener.
     */
    public void selectEpisode(DramaVideosBean episode) {
        if (itemListener != null) {
            itemListener.onEpisodeSelected(episode);
        }
    }

    void refresh() {
        if (episodeList == null) {
            return;
        }
        adapter.notifyDataSetChanged();
        sourceContainer.removeAllViews();
        int index = findSelectedEpisode();
        boolean showSources = multiSelect && expanded && index >= 0 && episodes.get(index).size() > 1;
        if (showSources) {
            List<DramaVideosBean> sources = episodes.get(index);
            for (int i = 0; i < sources.size(); i++) {
                SourceItemViewHolder holder = new SourceItemViewHolder(this);
                holder.bind(sources.get(i), i);
                sourceContainer.addView(holder.getItemView());
            }
        }
        sourceContainer.setVisibility(showSources ? VISIBLE : GONE);
        if (itemListener != null) {
            itemListener.onSourceListToggled(showSources);
        }
    }

    private class EpisodeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView button = new TextView(parent.getContext());
            button.setGravity(Gravity.CENTER);
            button.setPadding(0, 6 * dp, 0, 6 * dp);
            button.setBackgroundResource(R.drawable.episode_item_bg);
            return new RecyclerView.ViewHolder(button) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final List<DramaVideosBean> sources = episodes.get(position);
            TextView button = (TextView) holder.itemView;
            boolean selected = findSelectedSource(sources) >= 0;
            button.setText(String.valueOf(sources.get(0).getEpisode()));
            button.setSelected(selected);
            button.setTextColor(selected ? 0xFFEA5927 : 0xFF333333);
            button.setOnClickListener(v -> {
                int source = findSelectedSource(sources);
                selectEpisode(sources.get(source >= 0 ? source : 0));
            });
        }

        @Override
        public int getItemCount() {
            return episodes.size();
        }
    }

    /**
     * Told when the user picks an episode (or one of its sources), and when the source list of the
     * selected episode is shown or hidden.
     */
    public static interface OnEpisodeItemListener {
        void onEpisodeSelected(DramaVideosBean episode);

        void onSourceListToggled(boolean visible);
    }
}
