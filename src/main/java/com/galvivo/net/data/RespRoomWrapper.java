/*
 * Page of live rooms: a result code and a list of DataBean rooms, each with id, name, description
 * and cover image address.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * A page of live rooms.
 */
public class RespRoomWrapper {
    private int code;
    /**
     * This is null when the reply lists no rooms, so check it before iterating.
     */
    private List<DataBean> rooms;

    public int getCode() {
        return code;
    }

    public List<DataBean> getRooms() {
        return rooms;
    }

    /**
     * A live room.
     */
    public static class DataBean {
        private int id;
        private String name;
        private String des;
        private String imgCover;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDes() {
            return des;
        }

        public String getImgCover() {
            return imgCover;
        }
    }
}
