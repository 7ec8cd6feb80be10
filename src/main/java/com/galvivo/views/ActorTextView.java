package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The actors line of the movie info card.
 */
public class ActorTextView extends AppCompatTextView {
    public ActorTextView(Context context) {
        super(context);
    }

    public ActorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
