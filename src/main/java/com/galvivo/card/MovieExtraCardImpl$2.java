package com.galvivo.card;

import com.galvivo.utils.OnHttpStateListener;

/**
 * On a successful delete, clears the selection. favoriteId keeps its old value until the next add.
 */
class MovieExtraCardImpl$2 extends OnHttpStateListener {
    final MovieExtraCardImpl card;

    MovieExtraCardImpl$2(MovieExtraCardImpl movieextracardimpl) {
        super();
        card = movieextracardimpl;
    }

    @Override
    public void onSuccess(Object value) throws Throwable {
        card.viewHolder.favoriteButton.setSelected(false);
        card.updateFavoriteButton();
    }
}
