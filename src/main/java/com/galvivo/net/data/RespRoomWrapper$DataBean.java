package com.galvivo.net.data;

/**
 * A live room.
 */
public class RespRoomWrapper$DataBean {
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
