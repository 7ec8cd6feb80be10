/*
 * Turns fixed code point tables into emoji strings for the picker. getEmojicons builds a fresh
 * array of Emojicon objects for a page, each holding the string form of one code point.
 */
package com.galvivo.chat.view.emoji.icons;

/**
 * One emoji of the picker; page 1 holds faces, page 2 gestures and things.
 */
public class Emojicon {
    private static final int[] FACES = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A, 0x1F60B,
            0x1F60D, 0x1F618, 0x1F61C, 0x1F61D, 0x1F60E, 0x1F62D, 0x1F621, 0x1F631, 0x1F634, 0x1F914};
    private static final int[] THINGS = {0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F44C, 0x270C, 0x1F4AA, 0x1F389, 0x1F381, 0x1F525,
            0x1F496, 0x1F494, 0x1F339, 0x1F37A, 0x1F382, 0x2B50, 0x1F3B5, 0x1F4A4, 0x1F4AF, 0x1F680};

    private final String emoji;

    private Emojicon(int codePoint) {
        // toChars gives one char for a code point up to U+FFFF and a surrogate pair above it, so
        // each emoji string is one or two chars long.
        emoji = new String(Character.toChars(codePoint));
    }

    public String getEmoji() {
        return emoji;
    }

    public static Emojicon[] getEmojicons(int page) {
        // Any page other than 1, such as 0 or 3, gets the second table.
        int[] codePoints = page == 1 ? FACES : THINGS;
        Emojicon[] emojicons = new Emojicon[codePoints.length];
        for (int i = 0; i < codePoints.length; i++) {
            emojicons[i] = new Emojicon(codePoints[i]);
        }
        return emojicons;
    }
}
