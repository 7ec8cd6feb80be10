/*
 * Hosts the four Find pages in a ViewPager and draws an indicator bitmap centred under the
 * selected title. onViewCreated decodes the bitmap, pads the root between the status bar and the
 * tab bar, and keeps four pages off-screen. initContent builds and tags the pages, then posts
 * showFirstPage so the first page starts its own load. Title drawing goes through
 * PagerIndexHelper, and the host passes itself to the helper as the callback whose onIndicatorRect
 * paints the bitmap.
 */
package com.galvivo.module.find;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.TabHelper;
import com.galvivo.bird.R;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerListFragment;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentFindHost extends PagerHostFragment<FindTitleView>
        implements PagerIndexHelper.OnCovertCallback {

    private PagerIndexHelper indexHelper;

    private Bitmap  bitmap;
    private Paint   paint;

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        bitmap = BitmapUtils.decodeResource(R.drawable.ic_find_indicator);
        // Top padding equals the status bar height and bottom padding equals the tab bar height,
        // so the pager content sits between the two bars.
        rootView.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
        ((ViewPager) rootView.findViewById(R.id.view_pager)).setOffscreenPageLimit(4);
    }

    @Override
    protected void initContent() {
        fragments = new ArrayList<>() ;
        fragments.add(new FragmentFindNewstPagerList());
        fragments.add(new FragmentFindRecommendPagerList());
        fragments.add(new FragmentFindHotPagerList());
        fragments.add(new FragmentFindRandomPagerList());

        // The second PagerTag argument is the int each page reads back as its tag value and
        // attaches to its cards. It does not follow list order: the recommend page gets 2 and the
        // hot page gets 1.
        fragments.get(0).setPagerTag(new PagerTag("新片", 0));
        fragments.get(1).setPagerTag(new PagerTag("热点", 2));
        fragments.get(2).setPagerTag(new PagerTag("排行", 1));
        fragments.get(3).setPagerTag(new PagerTag("发现", 3));

        //最终设置fragment
        indexHelper = new PagerIndexHelper();
        // getView() must be non-null here. The post defers showFirstPage until after the current
        // pass.
        setFragments(fragments);
        // Calling setUserVisibleHint(true) on the first page triggers its one-time first-page
        // load, guarded by that page's dataRequested flag.
        getView().post(this::showFirstPage);
    }

    private void showFirstPage() {
        ((PagerListFragment) fragments.get(0)).setUserVisibleHint(true);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller titleScroller, Canvas canvas, int left, float fraction, int index) {
        // indexHelper stays null until initContent runs, so any draw before that is skipped.
        if (indexHelper != null) {
            indexHelper.bindTitleScroller(titleScroller, canvas, left, fraction);
            indexHelper.dispatchRect(this);
        }
    }

    @Override
    public void onIndicatorRect(Canvas canvas, int left, int top, int right, int bottom) {
        // The Paint is created once on first use and then reused. Its stroke is 24 dp wide, with
        // round caps.
        if (paint == null) {
            paint = new Paint();
            paint.setColor(getResources().getColor(R.color.text_highlight));
            float width = density * 24;
            paint.setStrokeWidth(width);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);
        }
        // Midpoint of the indicator rect. For example, left 100 and right 300 give 200.
        int centerX = left + (right - left) / 2;
        if (bitmap != null) {
            // The bitmap's left edge goes 33 dp left of centre and its top 34 dp above the rect
            // top. At density 3 with centre 200, that puts it at x = 101 and y = top - 102.
            canvas.drawBitmap(bitmap, centerX - 33 * density, top - 34 * density, paint);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_find_host;
    }
}
