package com.galvivo.card;

import com.galvivo.db.WebFavorite;
import com.galvivo.net.data.WebsiteInfo;

/**
 * Callbacks for a tap on a website tile and a tap on a favorite.
 */
public interface WebGridCardImpl$OnItemClickListener {
    void onWebsiteClick(WebsiteInfo websiteInfo);

    void onFavoriteClick(WebFavorite webFavorite);
}
