/*
 * Read-only live room category: a numeric id and a display name.
 */
package com.galvivo.net.data;

/**
 * A live room category.
 */
public class RespRoomCategory {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
