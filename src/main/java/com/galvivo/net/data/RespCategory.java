/*
 * Read-only category record with id, name, type, sort order and icon address.
 */
package com.galvivo.net.data;

/**
 * A drama category; status 2 is dropped.
 */
public class RespCategory {
    private int id;
    private String name;
    private int type;
    /**
     * This is a boxed Short, so an absent status reads as null, and unboxing it to compare with 2
     * throws.
     */
    private Short status;
    private int sort;
    private String iconUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public Short getStatus() {
        return status;
    }

    public int getSort() {
        return sort;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
