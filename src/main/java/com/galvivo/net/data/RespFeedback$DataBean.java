package com.galvivo.net.data;

/**
 * One feedback the user sent (FeedbackItemCardImpl).
 */
public class RespFeedback$DataBean {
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
