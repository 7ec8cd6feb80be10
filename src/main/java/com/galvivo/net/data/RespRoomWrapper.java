package com.galvivo.net.data;

import java.util.List;

/**
 * A page of live rooms.
 */
public class RespRoomWrapper {
    private int code;
    private List<RespRoomWrapper$DataBean> rooms;

    public int getCode() {
        return code;
    }

    public List<RespRoomWrapper$DataBean> getRooms() {
        return rooms;
    }
}
