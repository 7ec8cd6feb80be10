/*
 * Keeps a vertical, scrollable stack of PopView drawers, one per link, with the newest at the top.
 * addPop either re-announces an existing pop with the same link or inserts a new collapsed pop at
 * index 0 and, after layout, scrolls up and expands it. In both cases the chosen pop is expanded
 * for two seconds while hideOthers collapses every other expanded pop. PopView calls back into
 * hideOthers when tapped, and scrollToPop brings an existing pop into view by its link.
 */
package com.galvivo.module.web.pop;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.web.UrlModel;
import com.galvivo.views.widgets.drawer.DrawerView;

public class PopLayout extends BaseLayout {
    private LinearLayout     contentLayout;
    private ScrollView       scrollView;

    public PopLayout(Context context) {
        super(context);
    }

    public PopLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews(View root) {
        // contentLayout holds the pops and scrollView wraps it; every other method here assumes
        // both were found in the layout named by getLayoutId.
        contentLayout = (LinearLayout) findViewById(R.id.cR);
        scrollView = (ScrollView) findViewById(R.id.ct);
    }

    public void addPop(UrlModel data, String link) {
        PopView pop = findPop(link);

        // 已在页面，展开提示后收缩
        if (pop != null) {
            pop.autoHideAfter(2000);
            hideOthers(pop);
            return;
        }

        // 不在页面上，则插入到顶部，执行"展开-收缩"操作
        PopView newPop = new PopView(getContext(), this);
        // A new pop starts collapsed (RIGHT) because autoHideAfter only expands a RIGHT pop, so
        // the expand-then-collapse cycle plays.
        newPop.setState(DrawerView.STATE.RIGHT);
        newPop.setInitialState(DrawerView.STATE.RIGHT);
        newPop.bind(data, link);
        int width = (int) getResources().getDimension(R.dimen.f);
        // Index 0 puts the newest pop first; its height is baseUnit * 46 and its width comes from
        // the dimension resource.
        contentLayout.addView(newPop, 0, new ViewGroup.LayoutParams(width, baseUnit * 46));

        // Deferred until after layout: the fresh pop has no measured width or position yet, and
        // slideToLeft computes its target from getX and getMeasuredWidth.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                scrollToTop();
                newPop.autoHideAfter(2000);
                hideOthers(newPop);
            }
        });
    }

    final void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    private PopView findPop(String link) {
        // Linear scan returning the first PopView whose link equals the argument; a null link
        // never matches, so addPop then adds a new pop.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof PopView) {
                PopView pop = (PopView) view;
                if (pop.getLink().equals(link)) {
                    return pop;
                }
            }
        }

        return null;
    }

    public void clearPops() {
        // Removes every child, pop or not, so the next addPop for any link creates a new view.
        contentLayout.removeAllViews();
    }

    public void hideOthers(PopView topView) {
        // Collapses each PopView other than topView; non-PopView children are skipped, and
        // hideIfExpanded does nothing on pops already collapsed.
        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof PopView && view != topView) {
                ((PopView) view).hideIfExpanded();
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.cN;
    }

    public void scrollToPop(String link) {
        // Null or empty links return at once without touching any pop.
        if (TextUtils.isEmpty(link)) {
            return;
        }

        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            View view = contentLayout.getChildAt(i);
            if (view instanceof PopView) {
                PopView pop = (PopView) view;
                if (pop.getLink().equals(link)) {
                    // Only the first matching pop is expanded and checked, and the test uses its
                    // top edge alone: with scrollY 300 and height 500, a top at 900 scrolls to
                    // 900, while a top at 400 stays put even if the bottom is cut off.
                    pop.autoHideAfter(2000);
                    
                    // only scroll when in outside of view
                    if (view.getTop() < scrollView.getScrollY()
                            || view.getTop() > scrollView.getScrollY() + scrollView.getMeasuredHeight()) {
                        // The test compares the pop's top against the ScrollView's visible range,
                        // taking the current scroll offset into account.
                        scrollView.scrollTo(0, view.getTop());
                    }
                    return;
                }
            }
        }
    }
}
