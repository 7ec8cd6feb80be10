/*
 * Fetches dramas for the search_recommend topic as soon as its views exist and lays them out as a
 * horizontally scrolling row of item cards. initViews sizes the scroll view and then subscribes to
 * getDramaList through RxTransformer.ioMainFlowable. RecommendListListener receives the response
 * and fills holder.itemContainer with SearchRecommendItemCardImpl views, so bindData has nothing
 * to do. Each item's width is a fraction of the screen width, so that a set number of items fits
 * across the screen.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.ScreenUtils;

import java.util.HashMap;

public class SearchRecommendCardImpl extends AbsCardItemView implements View.OnClickListener {
    ViewHolder holder;

    public SearchRecommendCardImpl(Context context) {
        super(context);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchRecommendCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initViews(View rootView) {
        holder = new ViewHolder(rootView);
        holder.moreButton.setOnClickListener(this);
        // The cast assumes the scroll view sits in a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.scrollView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // cardSpacing is inherited and serves as a unit: with a cardSpacing of 2, the height is
        // 280 in the new style and 460 otherwise.
        layoutParams.height = GCDefaultConst.isNewStyle() ? cardSpacing * 140 : cardSpacing * 230;
        holder.scrollView.setLayoutParams(layoutParams);
        HashMap<String, Object> params = new HashMap<>();
        // Asks for the first page, with up to six entries per page.
        params.put("page", 1);
        params.put("pagesize", 6);
        params.put("topicName", "search_recommend");
        // RecommendListListener rebuilds the item row when the response arrives.
        BirdApiService.getDataApi().getDramaList(params, BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.ioMainFlowable).subscribe(new RecommendListListener(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dc;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.eU:
                break;
        }
    }

    /**
     * The content comes from the request in initViews, not from bound data.
     */
    @Override
    public void bindData(CardItemData data) {

    }

    /**
     * Keeps a strong reference to the card for as long as the subscription holds this listener.
     */
    static class RecommendListListener extends OnHttpStateListener<RespDrama> {
        final SearchRecommendCardImpl owner;

        RecommendListListener(SearchRecommendCardImpl owner) {
            this.owner = owner;
        }

        @Override
        public void onSuccess(RespDrama respDrama) throws Throwable {
            // If any level of the response is null, the existing row stays untouched.
            if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
                // The row is cleared only once a usable list has arrived.
                this.owner.holder.itemContainer.removeAllViews();

                for (int i = 0; i < respDrama.getData().getList().size(); ++i) {
                    double screenWidth = ScreenUtils.getScreenWidth();
                    // number of items visible across the screen width
                    double visibleItems = GCDefaultConst.isNewStyle() ? 2.4f : 2.8;
                    // On a 1080-pixel-wide screen, the old style gives (int)(1080 / 2.8) = 385
                    // pixels per item; in the new style, 2.4f widens to slightly more than 2.4, so
                    // 1080 divided by it is just under 450 and truncates to 449.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (screenWidth / visibleItems), LinearLayout.LayoutParams.WRAP_CONTENT);
                    SearchRecommendItemCardImpl itemCard = new SearchRecommendItemCardImpl(this.owner.getContext());
                    // Each item card is created and bound directly here rather than through an
                    // adapter.
                    itemCard.bindData(new CardItemData(20, respDrama.getData().getList().get(i)));
                    this.owner.holder.itemContainer.addView(itemCard, layoutParams);
                }

            }
        }
    }

    /**
     * Holds the header, the more button and the scrolling row, all resolved once in initViews.
     */
    static class ViewHolder {
        TextView titleView;
        TextView moreButton;
        LinearLayout itemContainer;
        HorizontalScrollView scrollView;


        ViewHolder(View root) {
            titleView = (TextView) root.findViewById(R.id.fS);
            moreButton = (TextView) root.findViewById(R.id.eU);
            itemContainer = (LinearLayout) root.findViewById(R.id.bz);
            scrollView = (HorizontalScrollView) root.findViewById(R.id.cu);
        }
    }
}
