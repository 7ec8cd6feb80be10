/*
 * Hosts the live section as a pager with a title strip. The fixed "推荐" home page comes first, then
 * one page for each cached room category. When the title scroller draws its indicator, onIndexDraw
 * hands the scroller and canvas to PagerIndexHelper. dispatchRect then calls back onIndicatorRect,
 * which draws a bitmap centred over the given rectangle.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.live.FragmentLiveHome;
import com.galvivo.module.live.FragmentLivePager;
import com.galvivo.module.live.LiveTitleView;
import com.galvivo.net.data.RespRoomCategory;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.RoomCategoryHelper;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;
import java.util.List;

public class FragmentLiveHost extends PagerHostFragment<LiveTitleView> implements ITabFragment, PagerIndexHelper.OnCovertCallback {

    private PagerIndexHelper indexHelper;
    private Paint paint;
    private Bitmap indicatorBitmap;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decoded once when the view is created; if decoding gives null, the indicator is skipped
        // in onIndicatorRect.
        indicatorBitmap = BitmapUtils.decodeResource(R.drawable.d);

        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    protected void initContent() {
        List<IPagerFragment> pages = new ArrayList<>();

        IPagerFragment fragment = new FragmentLiveHome();
        // The home page always has pager index 0.
        fragment.setPagerTag(new PagerTag("推荐", 0));
        pages.add(fragment);

        List<RespRoomCategory> categoryList = RoomCategoryHelper.getInstance().getCachedRoomCategories();
        // With no cached categories, only the home page is shown.
        if (categoryList != null) {
            int index = 0;
            for (int i = 0; i < categoryList.size(); i++) {
                // Category indexes start at 1 after the home page; for example two categories get
                // indexes 1 and 2, for three pages in all.
                index++;
                fragment = new FragmentLivePager();
                fragment.setPagerTag(new PagerTag(categoryList.get(i).getName(), index, String.valueOf(categoryList.get(i).getId())));
                pages.add(fragment);
            }
        }

        setFragments(pages);

        // Created after setFragments; onIndexDraw checks for null, so any indicator draw before
        // this point does nothing.
        indexHelper = new PagerIndexHelper();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bE;
    }

    @Override
    public void onTabEvent(TabEvent tabEvent) {

    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int position, float x, int textWidth) {
        if (indexHelper != null) {
            indexHelper.bindTitleScroller(scroller, canvas, position, x);
            indexHelper.dispatchRect(this);
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onUserEvent(UserEvent userEvent) {

    }

    @Override
    public void onIndicatorRect(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is built on the first draw and reused on later draws.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.c));
            paint.setStrokeWidth(density * 4);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }

        // x is the centre of the rectangle. For example left 100 and right 200 with density 2 give
        // x 150, so the bitmap's top-left corner is drawn at (122, top - 36).
        int x = left + (right - left) / 2;
        if (indicatorBitmap != null)
            canvas.drawBitmap(indicatorBitmap, x - density * 14, top - density * 18, paint);

    }
}
