/*
 * Gson-mapped category config: an enable flag plus a list of entries, each with an int id, a name
 * and a color string, of which only id and name have setters. A key missing from the JSON leaves
 * the list or strings null and enable false.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfigCateList {

    @SerializedName("enable")
    private boolean enable;

    public boolean getEnable() {
        return enable;
    }

    @SerializedName("list")
    private List<CateBean> list;

    public List<CateBean> getList() {
        return list;
    }

    public static class CateBean {


        @SerializedName("id")
        private int id;
        @SerializedName("name")
        private String name;
        @SerializedName("color")
        private String color;

        public String getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
