package com.galvivo.event;

import com.galvivo.net.data.DramaCommentBean;

/**
 * Shows (with the comment) or hides the comment detail panel.
 */
public class CommentDetailEvent {
    public boolean show;
    public DramaCommentBean comment;

    public CommentDetailEvent(boolean show) {
        this.show = show;
    }

    public CommentDetailEvent(boolean show, DramaCommentBean comment) {
        this.show = show;
        this.comment = comment;
    }
}
