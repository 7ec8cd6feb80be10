package com.galvivo.net.data;

import java.util.List;

/**
 * A page of invited users (data.list).
 */
public class RespInviteList {
    private DataBean data;

    public List<RespInviteList$ListBean> getList() {
        return data == null ? null : data.list;
    }

    public static class DataBean {
        private List<RespInviteList$ListBean> list;
    }
}
