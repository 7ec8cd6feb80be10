/*
 * A plain AppCompatTextView with the code and XML constructors, so it can be built in code or
 * inflated.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Shows one emoji of the picker.
 */
public class EmojiconTextView extends AppCompatTextView {
    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
