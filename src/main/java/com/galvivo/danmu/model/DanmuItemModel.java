package com.galvivo.danmu.model;

/**
 * One danmu to show. position is how far it has moved left since entering, offset how far right
 * of the view's edge it entered; it is on screen at x = viewWidth - (position - offset). type
 * (1 to 10) picks its lane.
 */
public class DanmuItemModel {
    public int type;
    public String text;
    public float position;
    public float offset;
    public float speed;
    /**
     * Playback second at which it appears.
     */
    public long fireTime;
    public int color;
    public int textSize;
    public boolean isLocal;
}
