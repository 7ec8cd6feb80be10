package com.galvivo.net.data;

import java.util.List;

/**
 * Reply of the feedback list: the user's feedback, newest last.
 */
public class RespFeedback {
    private int code;
    private List<RespFeedback$DataBean> data;

    public int getCode() {
        return code;
    }

    public List<RespFeedback$DataBean> getData() {
        return data;
    }
}
