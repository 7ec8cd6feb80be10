/*
 * Row of the feedback list: bindData casts the item's data to RespFeedback.DataBean and fills the
 * three text views that initViews looked up once.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespFeedback;
import com.galvivo.utils.utils.StringUtils;

import java.util.Date;

/**
 * One sent feedback with its time and, once given, the reply.
 */
public class FeedbackItemCardImpl extends AbsCardItemView {

    private TextView contentText;
    private TextView timeText;
    private TextView replyText;

    public FeedbackItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feedback_item;
    }

    @Override
    protected void initViews(View view) {
        contentText = view.findViewById(R.id.tv_content);
        timeText = view.findViewById(R.id.tv_time);
        replyText = view.findViewById(R.id.tv_reply);
    }

    @Override
    public void bindData(CardItemData data) {
        // The cast throws if the item holds anything but a RespFeedback.DataBean.
        RespFeedback.DataBean feedback = (RespFeedback.DataBean) data.getData();
        contentText.setText(feedback.getContent());
        // createTime goes through the Date(long) constructor, so it is read as milliseconds since
        // the epoch.
        timeText.setText(StringUtils.formatDate(new Date(feedback.getCreateTime())));
        // The reply line is hidden when the reply is null or empty, so only answered feedback
        // shows it.
        replyText.setVisibility(TextUtils.isEmpty(feedback.getReply()) ? View.GONE : View.VISIBLE);
        replyText.setText("回复：" + feedback.getReply());
    }
}
