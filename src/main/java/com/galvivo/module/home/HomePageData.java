package com.galvivo.module.home;

/**
 * What a home page carries in its PagerTag: its background colour and its content (for a topics
 * page, the ConfigIndexTopics it lists).
 */
public class HomePageData {

    public int mainColor;
    public Object data;

    public HomePageData(int mainColor, Object data) {
        this.mainColor = mainColor;
        this.data = data;
    }
}
