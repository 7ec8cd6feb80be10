/*
 * Hosts the invite pages under a title card that shows the invite reward. initContent requests the
 * invite statistic. On success, StatisticsListener stores the reward in the static inviteReward,
 * binds it to the title card and calls setupPagers. setupPagers builds two FragmentInvitePager
 * pages whose PagerTag objects carry a status and a count. On failure, the stateful layout's retry
 * calls loadStatistics again. The tab indicator is drawn in two steps: onIndexDraw feeds the
 * scroll state to PagerIndexHelper, which calls back onIndicatorRect, where a short rounded line
 * is drawn.
 */
package com.galvivo.module.invite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.card.InviteTitleCardImpl;
import com.galvivo.exception.BaseException;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespStatistic;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.fragment.IPagerFragment;
import com.galvivo.views.fragment.PagerHostFragment;
import com.galvivo.views.fragment.PagerIndexHelper;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.fragment.PagerTitleScroller;

import java.util.ArrayList;

public class FragmentInviteHost extends PagerHostFragment<InviteTitleView> implements View.OnClickListener, PagerIndexHelper.OnCovertCallback {

    /**
     * Static, so every instance shares it. It stays 0 until a statistics load succeeds and is
     * overwritten by each later success.
     */
    public static float inviteReward = 0;
    ViewHolder viewHolder4;
    private PagerIndexHelper indexHelper;
    private Paint linePaint;
    private ArrayList<IPagerFragment> pagers;

    @Override
    protected void initContent() {
        viewHolder4 = new ViewHolder(getContentView());
        viewHolder4.backLayout.setOnClickListener(this);
        indexHelper = new PagerIndexHelper();
        loadStatistics();
    }

    /**
     * Unlike ActivityInvite, this method does not check the login state before requesting.
     */
    final void loadStatistics() {
        viewHolder4.statefulLayout.showProgress();
        BirdApiService
                .getDataApi()
                .getInviteStatistic()
                .compose(RxTransformer.<RespStatistic>unwrapBaseResult())
                .subscribe(new StatisticsListener(this));
    }


    /**
     * Each PagerTag obj is a String array of {status, count}. FragmentInvitePager reads the status
     * for its request URL, and InviteTitleView reads the count for the tab label. With secondCount
     * 5, the first page gets {"3", "5"}.
     */
    final void setupPagers(int firstCount, int secondCount, int thirdCount) {
        pagers = new ArrayList<>();
        FragmentInvitePager fragmentfirst = new FragmentInvitePager();
        String[] objectParams = new String[]{"3", secondCount + ""};
        fragmentfirst.setPagerTag(new PagerTag("成功邀请", objectParams));
        pagers.add(fragmentfirst);

        FragmentInvitePager fragmentSecond = new FragmentInvitePager();
        // The second page uses status "0" and carries firstCount, so firstCount 2 gives {"0",
        // "2"}.
        objectParams = new String[]{"0", firstCount + ""};
        fragmentSecond.setPagerTag(new PagerTag("还在路上", objectParams));
        pagers.add(fragmentSecond);

        setFragments(pagers);
    }

    @Override
    public void onIndexDraw(PagerTitleScroller scroller, Canvas canvas, int index, float positionOffset, int positionOffsetPixels) {
        // indexHelper is created in initContent, so any draw before that is skipped.
        if (indexHelper != null) {
            indexHelper.bindTitleScroller(scroller, canvas, index, positionOffset);
            indexHelper.dispatchRect(this);
        }
    }

    @Override
    public void onIndicatorRect(Canvas canvas, int left, int top, int right, int bottom) {
        // The paint is created lazily on the first indicator draw and then reused for every later
        // draw.
        if (linePaint == null) {
            linePaint = new Paint();
            linePaint.setColor(getResources().getColor(R.color.c));
            linePaint.setStrokeWidth(3 * density);
            linePaint.setAntiAlias(true);
            linePaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // With left 100, right 200 and density 2, centerX is 150, delta is 12 and offsetDown is 8.
        // The line then runs from (138, top - 8) to (162, bottom - 8), a slanted stroke lifted 8
        // pixels.
        int centerX = left + (right - left) / 2;
        float offsetDown = 4 * density;
        float delta = 6 * density;
        canvas.drawLine(centerX - delta, top - offsetDown, centerX + delta, bottom - offsetDown, linePaint);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bs) {
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.bB;
    }

    static class StatisticsListener extends OnHttpStateListener<RespStatistic> {
        final FragmentInviteHost host;

        StatisticsListener(FragmentInviteHost host) {
            this.host = host;
        }

        @Override
        public void onSuccess(RespStatistic statistic) throws Throwable {
            if (statistic == null) {
                throw new BaseException("获取出错！");
            } else {
                this.host.viewHolder4.statefulLayout.showContent();
                // The reward is stored before binding, and the card receives it boxed as a Float
                // inside CardItemData.
                FragmentInviteHost.inviteReward = statistic.getReward();
                this.host.viewHolder4.titleCard.bindData(new CardItemData(Float.valueOf(FragmentInviteHost.inviteReward)));
                // The pages are built only after a successful response, so the tab counts always
                // come from the server values.
                this.host.setupPagers(statistic.getFirstCount(), statistic.getSecondCount(), statistic.getThirdCount());
            }
        }

        @Override
        public boolean onFailure(Throwable e) {
            // The lambda keeps the host, so a retry repeats the whole load, including the title
            // card and the pages.
            this.host.viewHolder4.statefulLayout.setLoadingListener((view) -> {
                this.host.loadStatistics();
            });
            return true;
        }

    }

    static class ViewHolder {
        LinearLayout backLayout;
        TextView titleText;
        InviteTitleCardImpl titleCard;
        HorizontalScrollView tabScroller;
        ViewPager viewPager;
        StatefulLayout statefulLayout;

        ViewHolder(View view) {
            this.backLayout = (LinearLayout)view.findViewById(R.id.bs);
            this.titleText = (TextView)view.findViewById(R.id.fS);
            this.titleCard = (InviteTitleCardImpl)view.findViewById(R.id.at);
            this.tabScroller = (HorizontalScrollView)view.findViewById(R.id.dE);
            this.viewPager = (ViewPager)view.findViewById(R.id.gl);
            this.statefulLayout = (StatefulLayout)view.findViewById(R.id.cB);
        }
    }
}
