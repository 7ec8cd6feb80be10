package com.galvivo.views.scroll_text;

/**
 * One line of a ScrollTextView.
 */
public class ScrollItemFlowModel {

    public String text;

    public ScrollItemFlowModel(String text) {
        this.text = text;
    }
}
