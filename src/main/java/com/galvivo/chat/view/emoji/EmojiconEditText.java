/*
 * An AppCompatEditText that re-runs emoji handling on its whole text after every change. The
 * styled constructors read the emoji size, alignment and enabled flag from the EmojiconEditText
 * attributes and then set the text again. The one-argument constructor sets both sizes to the
 * current text size, leaves alignment at 0 and keeps emoji disabled. Each text change calls
 * EmojiconHandler.addEmojis with these four values.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.style.DynamicDrawableSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.galvivo.chat.R;

/**
 * This class provide EditText which can show Emoji
 */
public class EmojiconEditText extends AppCompatEditText {
    private int emojiSize;
    private int textSize;
    private int emojiAlignment;
    private boolean emojiEnabled = false;

    public EmojiconEditText(Context context) {
        super(context);
        // Alignment stays 0 here, which is DynamicDrawableSpan.ALIGN_BOTTOM, not the
        // ALIGN_BASELINE default that the attribute path uses.
        emojiSize = (int) getTextSize();
        textSize = (int) getTextSize();
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.EmojiconEditText);
        // With no emojiSize attribute, the emoji size falls back to the current text size in
        // pixels, cut to an int.
        emojiSize = (int) array.getDimension(R.styleable.EmojiconEditText_emojiSize, getTextSize());
        emojiAlignment = array.getInt(R.styleable.EmojiconEditText_emojiAlignment, DynamicDrawableSpan.ALIGN_BASELINE);
        emojiEnabled = array.getBoolean(R.styleable.EmojiconEditText_emojiEnabled, false);
        array.recycle();
        textSize = (int) getTextSize();
        // Setting the current text again fires onTextChanged with the values just read. If it ran
        // during the superclass constructor, these fields were still at their zero defaults.
        setText(getText());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Every edit, including a single inserted emoji from EmojiGridPager, triggers processing
        // of the full text.
        applyEmoji();
    }

    private void applyEmoji() {
        // The whole Editable goes to EmojiconHandler along with both sizes, the alignment and the
        // enabled flag, not just the changed range.
        EmojiconHandler.addEmojis(getContext(), getText(), emojiSize, emojiAlignment, textSize, emojiEnabled);
    }
}
