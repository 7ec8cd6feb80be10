package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.GCDefaultConst;

import java.util.HashMap;

/**
 * A horizontal strip of recommended dramas, fetched once when views are built. bindData does
 * nothing.
 */
public class SearchRecommendCardImpl extends AbsCardItemView implements View.OnClickListener {
    SearchRecommendCardImpl$ViewHolder holder;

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
        holder = new SearchRecommendCardImpl$ViewHolder(rootView);
        holder.moreButton.setOnClickListener(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.scrollView.getLayoutParams();
        layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
        // The height is cardSpacing times 140 in the new style, and times 230 otherwise. A
        // cardSpacing of 2 gives 280 or 460 pixels.
        layoutParams.height = GCDefaultConst.isNewStyle() ? cardSpacing * 140 : cardSpacing * 230;
        holder.scrollView.setLayoutParams(layoutParams);
        HashMap<String, Object> params = new HashMap<>();
        // Asks for the first page of six dramas from the search_recommend topic.
        params.put("page", 1);
        params.put("pagesize", 6);
        params.put("topicName", "search_recommend");
        // SearchRecommendCardImpl$1 rebuilds the item row when the response arrives.
        BirdApiService.getDataApi().getDramaList(params, BirdFormatUtils.buildCacheHeaders()).compose(RxTransformer.ioMainFlowable).subscribe(new SearchRecommendCardImpl$1(this));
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

    @Override
    public void bindData(CardItemData data) {

    }
}
