/*
 * Daily task reply: a result code and the RespTask list, which is null when absent.
 */
package com.galvivo.net.data;

import java.util.List;

/**
 * The daily task list reply.
 */
public class RespTaskWrapper {
    private int code;
    private List<RespTask> data;

    public int getCode() {
        return code;
    }

    public List<RespTask> getData() {
        return data;
    }
}
