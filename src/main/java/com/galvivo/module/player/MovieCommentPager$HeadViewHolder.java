package com.galvivo.module.player;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

import java.util.HashMap;

/**
 * Sort header with three exclusive buttons that write their sort into the owner's params and
 * reload.
 */
class MovieCommentPager$HeadViewHolder implements View.OnClickListener {

    TextView oldestButton;
    TextView latestButton;
    TextView hotButton;
    final MovieCommentPager owner;
    MovieCommentPager$HeadViewHolder(MovieCommentPager holder, View view) {
        owner = holder;
        hotButton  = (TextView) view.findViewById(R.id.sort_hot);
        latestButton = (TextView) view.findViewById(R.id.sort_latest);
        oldestButton = (TextView) view.findViewById(R.id.sort_oldest);

        hotButton.setOnClickListener(this);
        latestButton.setOnClickListener(this);
        oldestButton.setOnClickListener(this);
    }
    private void clearSelection() {
        hotButton.setSelected(false);
        latestButton.setSelected(false);
        oldestButton.setSelected(false);

        hotButton.setTextColor(owner.getColor(R.color.sort_normal));
        latestButton.setTextColor(owner.getColor(R.color.sort_normal));
        oldestButton.setTextColor(owner.getColor(R.color.sort_normal));
    }

    @Override
    public void onClick(View v) {
        if (v instanceof TextView) selectSort(v);
    }
    /**
     * Selects hot, used for the first load.
     */
    public void reapplySort() {
        selectSort(hotButton);
    }
    /**
     * Clears all params, including any refreshCache. Hot means desc by comment_up, latest means
     * desc only, oldest means desc false. Each reloads page 1.
     */
    public void selectSort(View v) {
        clearSelection();
        v.setSelected(true);
        ((TextView) v).setTextColor(owner.getColor(R.color.sort_selected));
        if (owner.params == null) owner.params = new HashMap<>();
        owner.params.clear();

        if (v.getId() == R.id.sort_hot) {
            owner.params.put("desc", "true");
            owner.params.put("orderBy", "comment_up");
        }

        if (v.getId() == R.id.sort_latest) {
            owner.params.put("desc", "true");
        }

        if (v.getId() == R.id.sort_oldest) {
            owner.params.put("desc", "false");
        }
        owner.listHelper.loadPage(1, true);
    }
}
