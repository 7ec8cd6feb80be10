/*
 * Reuses the comment card as the header of the comment detail list, with its own layout, a title
 * showing the total reply count, and no inline reply list. Events from the reply dialog are
 * handled by the card first and then passed to the listener set by the hosting layout.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.utils.CommomListener;
import com.galvivo.utils.utils.StringUtils;

/**
 * 增加标题
 */
public class CommentDetailHeaderView extends CommentCardImpl
{
    private TextView            titleView;
    private CommomListener.Callback listener;

    public CommentDetailHeaderView(Context context)
    {
        super(context);
    }

    public CommentDetailHeaderView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
	protected void initViews(View itemView)
	{
		super.initViews(itemView);
		// Looked up on this view once the base setup has run; refreshViews writes to it.
		titleView = (TextView) findViewById(R.id.ei);		
	}

    @Override
    public void refreshViews() {
        // The base redraw runs first, then the title shows formatCount of the reply count inside
        // "全部回复(…)".
        super.refreshViews();
        //title
        titleView.setText("全部回复(" + StringUtils.formatCount(comment.getCommentReply()) + ")");
    }


    //----------------------------------------------------listener监听----------------------------------------------------
    @Override
	public void onEvent(int event, Object data)
	{
		// Base handling runs first, so the locally added reply and count are in place before the
		// listener reacts.
		super.onEvent(event, data);
		if (listener != null) {
			listener.onEvent(event, data);
		}
	}


    public void setListener(CommomListener.Callback listener)
    {
        this.listener = listener;
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.X;
    }

    @Override
    protected boolean isShowReplies(){
        return false;
    }
}
