/*
 * A PagerLayout page that inflates the movie comment layout and adds no view setup of its own.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.bird.R;
import com.galvivo.views.view_pager.PagerLayout;

public class MovieCommentView extends PagerLayout
{
    public MovieCommentView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MovieCommentView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View container)
    {

    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_movie_comment;
    }
}
