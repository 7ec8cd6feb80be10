/*
 * Gson-mapped config of an enable flag and a list of tag entries whose name and cover come from
 * the JSON. Each entry also carries order, position and selected values that are set through
 * setters after parsing.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigIndexModels {

    @SerializedName("enable")
    private boolean enable;
    @SerializedName("list")
    private List<TagListBean> list;

    public boolean getEnable() {
        return enable;
    }

    public List<TagListBean> getList() {
        return list;
    }

    public static class TagListBean {


        @SerializedName("name")
        private String name;
        @SerializedName("cover")
        private String cover;
        /**
         * Gson also maps unannotated fields by their own names, so order, position or selected
         * keys in the JSON would fill these. Absent keys keep 0 and false because the default
         * constructor runs the initializers.
         */
        private int order = 0;
        private int position;

        private boolean selected = false;

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCover() {
            return cover;
        }
    }
}
