/*
 * Recommendation grid under a drama: each bindData asks the drama list API for one random page of
 * seven, then on success rebuilds the grid with portrait cards for the results other than the
 * drama being shown. The request is made on every bind and its answer arrives later, so the grid
 * is filled asynchronously.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.views.widgets.CustomGridView;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情 - 猜你喜欢: a grid of other dramas (a random page), bound with the drama id shown.
 */
public class MovieSpotGridCardImpl extends AbsCardItemView {

    private CustomGridView gridView;

    public MovieSpotGridCardImpl(Context context) {
        super(context);
    }

    public MovieSpotGridCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_movie_spot_grid;
    }

    @Override
    protected void initViews(View view) {
        gridView = view.findViewById(R.id.grid_view);
    }

    @Override
    public void bindData(CardItemData data) {
        // Without data the id is -1, and only a result whose id is -1 would then be skipped.
        final int dramaId = data == null || data.getData() == null ? -1 : (int) data.getData();
        Map<String, Object> params = new HashMap<>();
        params.put("page", 1);
        params.put("pagesize", 7);
        params.put("randomEnable", "true");
        BirdApiService.getDataApi().getDramaList(params, BirdFormatUtils.buildCacheHeaders())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpStateListener<RespDrama>() {
                    @Override
                    public void onSuccess(RespDrama respDrama) throws Throwable {
                        if (respDrama == null || respDrama.getData() == null || respDrama.getData().getList() == null) return;
                        // The grid is cleared only on a usable response, so a failed or empty
                        // answer leaves earlier cards; when several binds overlap, the last
                        // response to arrive decides the cards.
                        gridView.clearViews();
                        int count = 0;
                        for (Object item : respDrama.getData().getList()) {
                            DramaBean drama = (DramaBean) item;
                            // At most six cards: seven results that include the shown drama give
                            // six cards, seven that do not give the first six and skip the
                            // seventh.
                            if (drama.getId() == dramaId || count == 6) continue;
                            MovieItemCardOfPortraitImpl card = new MovieItemCardOfPortraitImpl(getContext());
                            card.bindData(new CardItemData(801, drama));
                            gridView.addView(card);
                            count++;
                        }
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        return true;
                    }
                });
    }
}
