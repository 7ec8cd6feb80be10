package com.galvivo.adv.model;

import java.io.Serializable;
import java.util.List;

/**
 * One ad slot group of a config.ad.* list: where it shows, how it rotates and its items.
 */
public class AdvDataModel implements Serializable {
    private String adKey;
    private String configKey;
    private int position;
    private boolean enabled;
    /** Seconds between item changes (timed slots) or between two shows (interstitial). */
    private int interval;
    private boolean closable;
    /** Percent of the free width/height of the parent (float ads). */
    private float positionX;
    private float positionY;
    private int width;
    private int height;
    private boolean canSkip;
    private int countdownSeconds;
    private boolean countdownEnabled;
    private List<AdvItemModel> items;

    public List<AdvItemModel> getItems() {
        return items;
    }

    public void setItems(List<AdvItemModel> items) {
        this.items = items;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public String getAdKey() {
        return adKey;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isClosable() {
        return closable;
    }

    public float getPositionX() {
        return positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public boolean canSkip() {
        return canSkip;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    public boolean isCountdownEnabled() {
        return countdownEnabled;
    }
}
