/*
 * Envelope of the drama list reply: a result code plus a nested DataBean whose list holds the
 * DramaBean items.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * The drama list reply.
 */
public class RespDrama {
    private int code;
    private RespDrama.DataBean data;

    public int getCode() {
        return code;
    }

    public RespDrama.DataBean getData() {
        return data;
    }

    /**
     * Either data or its list is null when the reply leaves it out, so callers check both.
     */
    public static class DataBean {
        private List<DramaBean> list;

        public List<DramaBean> getList() {
            return list;
        }
    }
}
