package com.galvivo.net.data;

import java.util.List;

/**
 * Reply of the feedback list: the user's feedback, newest last.
 */
public class RespFeedback {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One feedback the user sent (FeedbackItemCardImpl).
     */
    public static class DataBean {
        private String content;
        private String reply;
        private long createTime;

        public String getContent() {
            return content;
        }

        public String getReply() {
            return reply;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
