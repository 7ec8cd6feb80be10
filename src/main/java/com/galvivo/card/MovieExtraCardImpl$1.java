package com.galvivo.card;

import com.galvivo.utils.OnHttpStateListener;

/**
 * On a successful add, keeps the returned id for a later delete and marks the button selected.
 */
class MovieExtraCardImpl$1 extends OnHttpStateListener<String> {
    final MovieExtraCardImpl card;

    MovieExtraCardImpl$1(MovieExtraCardImpl movieextracardimpl) {
        super();
        card = movieextracardimpl;
    }

    @Override
    public void onSuccess(String value) throws Throwable {
        card.favoriteId = value;
        card.viewHolder.favoriteButton.setSelected(true);
        card.updateFavoriteButton();
    }
}
