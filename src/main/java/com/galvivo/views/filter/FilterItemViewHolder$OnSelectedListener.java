package com.galvivo.views.filter;

import com.galvivo.net.data.ConfigIndexModels;

/**
 * Receives the tag after a click has made it the only checked item.
 */
public interface FilterItemViewHolder$OnSelectedListener {
    void onSelected(ConfigIndexModels.TagListBean item);
}
