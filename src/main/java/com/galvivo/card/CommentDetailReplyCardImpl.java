package com.galvivo.card;

import android.content.Context;

/**
 * One reply in a comment's detail list: a comment card without its own reply preview.
 */
public class CommentDetailReplyCardImpl extends CommentCardImpl {
    public CommentDetailReplyCardImpl(Context context) {
        super(context);
    }

    @Override
    protected boolean isShowReplies() {
        return false;
    }
}
