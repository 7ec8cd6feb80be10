/*
 * getList reads the nested DataBean's list directly and returns null instead of throwing when data
 * is absent.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * A page of drama comments (data.list).
 */
public class RespDramaComment {
    private DataBean data;

    public List<DramaCommentBean> getList() {
        return data == null ? null : data.list;
    }

    public static class DataBean {
        private List<DramaCommentBean> list;
    }
}
