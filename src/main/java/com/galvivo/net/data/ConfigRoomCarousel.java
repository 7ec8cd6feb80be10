/*
 * Carousel config stored in GlobalConfig under config.room.carousel. loadConfig asks the
 * GlobalConfig singleton for that key with this class and casts the result, and Gson maps the JSON
 * list into entries that each hold an id and a cover string.
 */
package com.galvivo.net.data;

import com.google.gson.annotations.SerializedName;
import com.galvivo.global.GlobalConfig;

import java.util.List;

public class ConfigRoomCarousel {

    @SerializedName("list")
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static ConfigRoomCarousel loadConfig() {
        return (ConfigRoomCarousel) GlobalConfig.getInstance().getObject("config.room.carousel", ConfigRoomCarousel.class, null);
    }

    public static class ListBean {


        @SerializedName("id")
        private String id;
        @SerializedName("cover")
        private String cover;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

    }
}
