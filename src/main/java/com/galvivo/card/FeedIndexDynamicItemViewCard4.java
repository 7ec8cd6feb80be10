/*
 * Pages through a list of dramas in a looping InfiniteCarouseView. initViews configures the
 * carousel and installs an adapter whose item views are horizontal or portrait movie cards, chosen
 * by isHorizontal. bindData sizes the carousel from the screen width for that orientation,
 * preloads the covers and hands the list to the carousel. setHorizontal has to be called before
 * bindData and before items are created for the sizing and card type to agree.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.utils.ScreenUtils;
import com.galvivo.utils.utils.ViewUtils;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;
import com.galvivo.views.carousel.InfiniteCarouseView;

import java.util.ArrayList;

public class FeedIndexDynamicItemViewCard4 extends AbsCardItemView {
    private ViewHolder holder;
    /**
     * False by default, so portrait sizing and portrait item cards are used unless
     * setHorizontal(true) is called.
     */
    boolean isHorizontal = false;

    public FeedIndexDynamicItemViewCard4(Context context) {
        super(context);
    }

    public FeedIndexDynamicItemViewCard4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FeedIndexDynamicItemViewCard4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(view);
        holder.carousel.setPageListener(true);
        holder.carousel.setLooping(true);
        holder.carousel.getViewPager().setScrollDuration(400);
        holder.carousel.setAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData itemData) {
                // The flag is read when each item view is created, so changing it later leaves
                // already created views of the old type.
                MovieItemCardImpl itemView;
                if (isHorizontal){
                    itemView = new MovieItemCardOfHorizonImpl(FeedIndexDynamicItemViewCard4.this.getContext());
                }else{
                    itemView = new MovieItemCardOfPortraitImpl(FeedIndexDynamicItemViewCard4.this.getContext());
                }
                // Carousel items are reduced versions of the movie card: no info text, simple
                // cover style, and a centred title at size 14.
                itemView.viewHolder.infoText.setVisibility(GONE);
                itemView.viewHolder.coverLayout.setSimpleStyle(true);
                itemView.viewHolder.titleText.setGravity(Gravity.CENTER);
                itemView.viewHolder.titleText.setTextSize(14);
                return itemView;
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.aO;
    }

    @Override
    public void bindData(CardItemData itemData) {
        int sWidth = ScreenUtils.getScreenWidth();

        if(!isHorizontal){
            // Example with a 1080-pixel-wide screen: height 756, page margin -36 (1080/29.2 is
            // about 36.99, and the int cast truncates toward zero), horizontal padding 332
            // (1080/3.25 is about 332.3), scale 0.84.
            ViewUtils.setHeight(holder.carousel, (int) (sWidth * 0.7f));
            holder.carousel.setPageMargin((int) (-sWidth / 29.2f));
            holder.carousel.setHorizontalPadding((int) (sWidth / 3.25f));
            holder.carousel.setScale(0.84f);
        }else{
            // Same 1080-pixel screen in horizontal mode: height 475, page margin -45, horizontal
            // padding 234, scale 0.85.
            ViewUtils.setHeight(holder.carousel, (int) (sWidth * 0.44f));
            holder.carousel.setPageMargin((int) (-sWidth / 24f));
            holder.carousel.setHorizontalPadding((int) (sWidth / 4.6f));
            holder.carousel.setScale(0.85f);
        }

        RespDrama data = (RespDrama) itemData.getData();
        ArrayList<Object> list = new ArrayList<>();
        // Every entry is copied into a new list. The cast requires each entry to be a DramaBean;
        // entries without a cover are still added, only their preload is skipped.
        for (int i = 0; i < data.getData().getList().size(); i++) {
            list.add(data.getData().getList().get(i));
            DramaBean bean = (DramaBean) data.getData().getList().get(i);
            // items without a cover are shown without preloading
            if (bean.getCoverImage() != null) {
                ImageLoader.getInstance().preload(getContext(), bean.getCoverImage().getUrl());
            }
        }
        holder.carousel.setItems(list, -1);
        holder.carousel.scrollNext(false);
    }

    /**
     * Only stores the flag; it takes effect at the next bindData and for item views created
     * afterwards.
     */
    public void setHorizontal(boolean horizontal) {
        isHorizontal = horizontal;
    }

    static class ViewHolder {
        InfiniteCarouseView carousel;

        ViewHolder(View itemView) {
            carousel = (InfiniteCarouseView) itemView.findViewById(R.id.x);
        }
    }
}
