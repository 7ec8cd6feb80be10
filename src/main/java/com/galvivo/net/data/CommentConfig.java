package com.galvivo.net.data;

import com.galvivo.global.GlobalConfig;

/**
 * Comment settings; commentSwitch turns comments on and off.
 */
public class CommentConfig {
    private int commentSwitch;

    public int getCommentSwitch() {
        return commentSwitch;
    }

    /**
     * Reads the "config.comment.setting" config entry; null when it is absent.
     */
    public static CommentConfig getInstance() {
        return GlobalConfig.getInstance().getObject("config.comment.setting", CommentConfig.class, null);
    }
}
