package com.galvivo.card;

import android.content.Context;

/**
 * Card for a download task whose drama is a single video (drama type 0); it reads and acts as the
 * movie card.
 */
public class ThunderVideoCardImpl extends ThunderMovieCardImpl {
    public ThunderVideoCardImpl(Context context) {
        super(context);
    }
}
