/*
 * Read-only daily task record with id, key, name, reward, description, icon address, status and
 * type.
 */
package com.galvivo.net.data;

/**
 * A daily task; status 1 = done.
 */
public class RespTask {
    private int id;
    private String tkey;
    private String name;
    private float reward;
    private String des;
    private String icon;
    /**
     * This is a plain int, so an absent status reads as 0, which is not 1 and therefore counts as
     * not done.
     */
    private int status;
    private int type;

    public int getId() {
        return id;
    }

    public String getTkey() {
        return tkey;
    }

    public String getName() {
        return name;
    }

    public float getReward() {
        return reward;
    }

    public String getDes() {
        return des;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
