/*
 * Gson model of one topic group. It holds a name, a group-level style and line count, and a list
 * of TopicListBean entries, each with its own style and line count. Only the per-topic style and
 * maxLines have setters, so those two can be changed after parsing.
 */
package com.galvivo.net.data;

import java.io.Serializable;
import java.util.List;

/**
 * A group of index topics with its card style and line count.
 */
public class ConfigIndexTopics {
    private String name;
    /**
     * Null when the JSON has no "topicList" key.
     */
    private List<TopicListBean> topicList;
    private int topicStyle;
    private int maxLines;

    public String getName() {
        return name;
    }

    public List<TopicListBean> getTopicList() {
        return topicList;
    }

    public int getTopicStyle() {
        return topicStyle;
    }

    public int getMaxLines() {
        return maxLines;
    }

    /**
     * A topic: name, description, cover and the comma-separated drama (or room) ids.
     */
    public static class TopicListBean implements Serializable {
        private String name;
        private String des;
        private String cover;
        /**
         * The ids stay in one string exactly as served, and callers split it; it is null when the
         * key is absent.
         */
        private String list;
        private int style;
        private int maxLines;
        /**
         * False when the key is absent.
         */
        private boolean open;

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getCover() {
            return cover;
        }

        public String getList() {
            return list;
        }

        public int getStyle() {
            return style;
        }

        /**
         * Overwrites the parsed per-topic style.
         */
        public void setStyle(int style) {
            this.style = style;
        }

        public int getMaxLines() {
            return maxLines;
        }

        public void setMaxLines(int maxLines) {
            this.maxLines = maxLines;
        }

        public boolean isOpen() {
            return open;
        }
    }
}
