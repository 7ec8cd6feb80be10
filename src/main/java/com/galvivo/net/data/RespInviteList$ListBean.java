package com.galvivo.net.data;

/**
 * An invited user and the reward.
 */
public class RespInviteList$ListBean {
    private String name;
    private String time;
    private float reward;

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public float getReward() {
        return reward;
    }
}
