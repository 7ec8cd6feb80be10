/*
 * Detail tab page that inflates movie_detail_pager and looks up its scroll view. Binding of movie
 * data does not happen here. The tab only supplies the layout id and finds the ScrollView when its
 * views are created.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.galvivo.bird.R;
import com.galvivo.views.view_pager.PagerLayout;

/**
 * 功能：详情-详情
 * <p>
 */
public class MovieDetailPager extends PagerLayout {

    private ScrollView scrollView;

    public MovieDetailPager(Context context) {
        super(context);
    }

    public MovieDetailPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieDetailPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(View rootView) {
        scrollView = (ScrollView) findViewById(R.id.scroll_view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_detail_pager;
    }
}
