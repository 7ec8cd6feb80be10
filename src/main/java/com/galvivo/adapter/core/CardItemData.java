/*
 * Mutable holder for one card: type selects the view type and card class, data and extra carry the
 * payload, and position, selected and visible hold per-item state.
 */
package com.galvivo.adapter.core;

public class CardItemData {
    public CardItemData() {
    }

    public CardItemData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public CardItemData(int type, Object data, Object extra) {
        this.type = type;
        this.extra = extra;
        this.data = data;
    }

    public CardItemData(Object data) {
        this.data = data;
    }

    /**
     * Stays 0 when a constructor takes no type; the list adapter treats -1 and -2 as header and
     * footer types.
     */
    public int type = 0;

    public Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Set by RecyclerListAdapter to the item's index in its list, not counting any header row.
     */
    public int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public boolean selected = false;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean visible = false;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object extra;

    public Object getExtra() {
        return extra;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }
}
