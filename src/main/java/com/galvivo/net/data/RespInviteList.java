/*
 * Wraps a page of invited users. getList returns data.list, or null when data is absent, so
 * callers never touch the nested DataBean.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * A page of invited users (data.list).
 */
public class RespInviteList {
    private DataBean data;

    public List<ListBean> getList() {
        return data == null ? null : data.list;
    }

    public static class DataBean {
        private List<ListBean> list;
    }

    /**
     * An invited user and the reward.
     */
    public static class ListBean {
        private String name;
        /**
         * The time is kept as the string that was received and is not parsed into a number.
         */
        private String time;
        /**
         * The reward per invited user is a float.
         */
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
}
