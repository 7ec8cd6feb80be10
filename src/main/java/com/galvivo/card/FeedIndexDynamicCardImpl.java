/*
 * Builds one home-feed topic section whose content is paged from the drama list API. bindData
 * takes a TopicListBean, sets the title and picks the content view and page size by style: a grid
 * for styles 0 to 2, a horizontal scrolling row for 3 and 4, and a FeedIndexDynamicItemViewCard4
 * for 5 and 6. refresh then requests the current page of the topic's comma-separated vodIds and,
 * on success, fills whichever view that style created. The next-page button advances the page and
 * calls refresh again, while both more links open ActivityTopicMovieList.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.feed.ActivityTopicMovieList;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.ConfigIndexTopics;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.IRefreshInterface;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;

/**
 * 首页动态卡片
 */
public class FeedIndexDynamicCardImpl extends AbsCardItemView implements  View.OnClickListener, IRefreshInterface{

    private ViewHolder viewHolder;
    /**
     * Set by bindData. refresh, the response handler and onClick all read it, and refresh does
     * nothing while it is null.
     */
    ConfigIndexTopics.TopicListBean topic;
    /**
     * bindData replaces this for grid styles with maxLines times the column count; styles 3 to 6
     * keep 6.
     */
    private int pageSize = 6;
    /**
     * A 1-based page number. onClick increments it, and refresh wraps it back to 1 once it passes
     * the last page.
     */
    private int page = 1;
    /**
     * bindData creates only the view that matches the topic's style; the other two stay null.
     */
    private CustomGridView gridView;

    private LinearLayout movieRow;

    private FeedIndexDynamicItemViewCard4 card4View;
    /**
     * When set, the more links open the topic list by this key instead of by the topic object.
     * FeedIndexDynamicCardWrapImpl sets it to its config key.
     */
    private String tag;

    /**
     * True from the start of a request until success or error; onClick ignores next-page taps
     * while it is true.
     */
    boolean loading = false;
    /**
     * The most recent response, kept so refresh can decide whether to hide the card while it
     * reloads.
     */
    RespDrama lastResponse = null;

    public FeedIndexDynamicCardImpl(Context context) {
        super(context);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View convertView) {
        viewHolder = new ViewHolder(convertView);
        viewHolder.topMoreView.setText("查看更多");
        viewHolder.bottomMoreView.setText("查看更多");
        viewHolder.topMoreView.setOnClickListener(this);
        viewHolder.bottomMoreView.setOnClickListener(this);
        viewHolder.nextPageView.setOnClickListener(this);

        // refresh returns early until bindData has set a topic with a non-empty list.
        refresh();

    }

    @Override
    public void refresh() {
        // The pageSize guard covers a topic whose maxLines yields 0, which would otherwise cause
        // an integer division by zero in the page count below.
        if(topic == null || topic.getList() == null || topic.getList().isEmpty() || pageSize <= 0) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        if(topic.getList() != null){
            // wrap back to the first page once past the last one
            int totalPage = topic.getList().split(",").length / pageSize + (topic.getList().split(",").length % pageSize == 0 ? 0 : 1);
            // totalPage is the ceiling of the id count over pageSize. For example, 7 ids with
            // pageSize 6 give 1 + 1 = 2 pages, so page 3 wraps back to 1.
            if(page > totalPage){
                page = 1;
            }
        } else {
            page = 1;
        }

        // The request carries the page, the page size and the raw comma-separated id list.
        params.put("page", page);
        params.put("pagesize", pageSize);
        params.put("vodIds", topic.getList());

        loading = true;

        // The card stays hidden until a successful response with data exists; after that, it stays
        // visible while the next page loads.
        if(lastResponse == null || lastResponse.getCode() != 200 || lastResponse.getData() == null){
            setVisibility(GONE);
        }

        // The result arrives through OnHttpStateListener, and both callbacks update views and the
        // loading flag.
        BirdApiService.getDataApi().getDramaList(params, BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.ioMainFlowable).subscribe(new OnHttpStateListener<RespDrama>() {
            @Override
            public void onSuccess(RespDrama respDrama) throws Throwable {
                // The response is stored before the null checks, so a reply without data also
                // becomes the last response and hides the card on the next refresh.
                lastResponse = respDrama;
                loading = false;

                if(respDrama == null || respDrama.getData() == null || respDrama.getData().getList() == null){
                    return;
                }

                // Dispatches on the same style that chose the content view in bindData. An unknown
                // style returns before the card is made visible.
                switch (topic.getStyle()){
                    case 0:
                    case 1:
                    case 2:
                        bindItems(respDrama.getData());
                        break;
                    case 3:
                    case 4:
                        bindMovies(respDrama.getData());
                        break;
                    case 5:
                    case 6:
                        // Styles 5 and 6 hand the whole response to card4View rather than only its
                        // data, then request a new layout pass.
                        bindDrama(respDrama);
                        requestLayout();
                        break;
                    default:
                        return;
                }

                setVisibility(VISIBLE);

            }

            @Override
            public boolean onError(Throwable e) {
                // A failed request hides the card and clears loading so the next-page button works
                // again.
                setVisibility(GONE);
                loading = false;

                return true;
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The next-page button bumps page and reloads unless a request is in flight; refresh wraps
        // page back to 1 past the end.
        if(v.getId() == R.id.tv_next_page) {
            if(loading){
                return;
            }
            page++;
            refresh();
        } else{
            // Any other clicked view is one of the two more links.
            if(!TextUtils.isEmpty(tag)){
                ActivityTopicMovieList.start(getContext(), tag, topic.getName());
            }else {
                ActivityTopicMovieList.start(getContext(), topic, topic.getName());
            }
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_feed_index_dynamic;
    }

    /**
     * Fills the grid for styles 0 to 2 with one item view per returned drama, choosing the item
     * class by style. Clearing first replaces the previous page.
     */
    private void bindItems(RespDrama.DataBean respDrama){


        gridView.removeAllViews();

        for(int i = 0; i < respDrama.getList().size(); i++) {
            AbsCardItemView item;

            switch (topic.getStyle()) {
                case 0:
                    item = new FeedIndexDynamicItemViewCard0(getContext());
                    break;
                case 1:
                    item = new FeedIndexDynamicItemViewCard1(getContext());
                    break;
                case 2:
                    item = new FeedIndexDynamicItemViewCard2(getContext());
                    break;
                default:
                    item = new FeedIndexDynamicItemViewCard0(getContext());
            }


            gridView.addView(item);
            item.bindData(new CardItemData(respDrama.getList().get(i)));
        }
    }

    /**
     * Fills the horizontal row for styles 3 and 4. Style 3 uses portrait items 140 * cardSpacing
     * wide and style 4 uses landscape items 170 * cardSpacing wide; each item matches the row
     * height.
     */
    final void bindMovies(RespDrama.DataBean respDrama){

        movieRow.removeAllViews();

        for(int i = 0; i < respDrama.getList().size(); i++) {
            AbsCardItemView item;

            if(topic.getStyle() == 3){
                item = new MovieItemCardOfPortraitImpl(getContext());
            } else {
                item = new MovieItemCardOfHorizonImpl(getContext());
            }

            movieRow.addView(item, new LinearLayout.LayoutParams(topic.getStyle() == 3 ? cardSpacing * 140 : cardSpacing * 170, ViewGroup.LayoutParams.MATCH_PARENT));
            item.bindData(new CardItemData(respDrama.getList().get(i)));
        }
    }

    private void bindDrama(RespDrama respDrama){
        card4View.bindData(new CardItemData(respDrama));
    }

    @Override
    public void bindData(CardItemData data) {
        // A missing topic or an empty id list hides the card and creates no content view, so later
        // refresh calls return early.
        topic = (ConfigIndexTopics.TopicListBean) data.getData();

        if(topic == null || topic.getList() == null || topic.getList().isEmpty()){
            setVisibility(GONE);
            return;
        }

        viewHolder.title.setText(topic.getName());

        switch (topic.getStyle()){
            case 0:
                gridView = new CustomGridView(getContext());
                gridView.setRatio(1.8f);
                gridView.setColumns(3);
                // Three columns make pageSize maxLines * 3; for example, maxLines 2 requests 6
                // dramas per page.
                pageSize = topic.getMaxLines() * 3;
                viewHolder.container.addView(gridView);
                setGridMode(false);
                break;
            case 1:
                gridView = new CustomGridView(getContext());
                gridView.setRatio(1.21f);
                gridView.setColumns(2);
                // Styles 1 and 2 both use two columns and differ only in item ratio, so pageSize
                // is maxLines * 2.
                pageSize = topic.getMaxLines() * 2;
                viewHolder.container.addView(gridView);
                setGridMode(false);
                break;
            case 2:
                gridView = new CustomGridView(getContext());
                gridView.setRatio(0.82f);
                gridView.setColumns(2);
                pageSize = topic.getMaxLines() * 2;
                viewHolder.container.addView(gridView);
                setGridMode(false);
                break;
            case 3:
            case 4:

                // Clipping is turned off on this card, the row and the scroll view so items can
                // draw into the negative margins and the padding set below.
                setClipToPadding(false);
                setClipChildren(false);

                movieRow = new LinearLayout(getContext());
                movieRow.setOrientation(LinearLayout.HORIZONTAL);
                movieRow.setClipToPadding(false);
                movieRow.setClipChildren(false);
                movieRow.setPadding(cardSpacing * 14, 0, 0, 0);

                HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
                scrollView.setClipToPadding(false);
                scrollView.setClipChildren(false);
                scrollView.setHorizontalScrollBarEnabled(false);
                scrollView.addView(movieRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                scrollView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Negative margins of 10 * cardSpacing on each side widen the scroll area past the
                // card's own horizontal bounds.
                layoutParams.setMargins(cardSpacing * -10, 0, cardSpacing * -10, 0);

                viewHolder.container.addView(scrollView, layoutParams);
                setGridMode(true);
                break;
            case 5:
            case 6:

                setClipToPadding(false);
                setClipChildren(false);

                card4View = new FeedIndexDynamicItemViewCard4(getContext());
                card4View.setClipToPadding(false);
                card4View.setClipChildren(false);
                // Only style 6 passes true to setHorizontal.
                card4View.setHorizontal(topic.getStyle() == 6);

                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams1.setMargins(cardSpacing * -10, 0, cardSpacing * -10, 0);

                viewHolder.container.addView(card4View, layoutParams1);
                setGridMode(true);
                break;
            default:
                // An unknown style hides the card; the response handler in refresh also ignores
                // such styles.
                setVisibility(GONE);
                return;
        }

        setVisibility(VISIBLE);
    }

    /**
     * Grid styles pass false, which shows the top more link and the next-page button. Horizontal
     * styles pass true, which shows only the bottom more link.
     */
    protected void setGridMode(boolean isHorizon){
        viewHolder.topMoreView.setVisibility(isHorizon ? GONE : VISIBLE);
        viewHolder.nextPageView.setVisibility(isHorizon ? GONE : VISIBLE);
        viewHolder.bottomMoreView.setVisibility(isHorizon ? VISIBLE : GONE);
    }

    static class ViewHolder{
        TextView title;
        TextView topMoreView;
        TextView bottomMoreView;
        TextView nextPageView;
        FrameLayout container;

        ViewHolder(View itemView){
            title = (TextView) itemView.findViewById(R.id.tv_title);
            topMoreView = (TextView) itemView.findViewById(R.id.tv_more);
            bottomMoreView = (TextView) itemView.findViewById(R.id.tv_more_bottom);
            nextPageView = (TextView) itemView.findViewById(R.id.tv_next_page);
            container = (FrameLayout) itemView.findViewById(R.id.layout_content);
        }
    }

}
