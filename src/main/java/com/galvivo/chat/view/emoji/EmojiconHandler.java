/*
 * Enlarges emoji in an editable text. It walks the text one code point at a time and puts an
 * absolute size span on each symbol it treats as an emoji.
 */
package com.galvivo.chat.view.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

/**
 * Sizes the emojis in a text to the emoji size (they are drawn by the system font).
 */
public class EmojiconHandler {
    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize, boolean enabled) {
        // Returns early when disabled, for a null text, or when the emoji size equals the text
        // size, since the spans would change nothing.
        if (!enabled || text == null || emojiSize == textSize) {
            return;
        }
        // Earlier size spans are removed first so that repeated calls don't stack spans; this also
        // drops any other AbsoluteSizeSpan in the text.
        for (AbsoluteSizeSpan span : text.getSpans(0, text.length(), AbsoluteSizeSpan.class)) {
            text.removeSpan(span);
        }
        for (int i = 0; i < text.length(); ) {
            int codePoint = Character.codePointAt(text, i);
            int length = Character.charCount(codePoint);
            // A code point counts as an emoji when it is an other-symbol or lies above U+FFFF; in
            // the latter case its surrogate pair of two chars gets one span.
            if (Character.getType(codePoint) == Character.OTHER_SYMBOL || Character.isSupplementaryCodePoint(codePoint)) {
                text.setSpan(new AbsoluteSizeSpan(emojiSize), i, i + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += length;
        }
    }
}
