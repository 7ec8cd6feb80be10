/*
 * Shows the first ad group as a looping carousel that the user cannot swipe; showList fills it and
 * showItem advances it. Its height follows the current model's height-to-width ratio. A tapped
 * item goes to the external click listener and is then opened through the presenter.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemView;
import com.galvivo.adv.R;
import com.galvivo.adv.model.AdvDataModel;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.presenter.AdvCardPresenter;
import com.galvivo.adv.views.cards.AdvItemViewImpl;
import com.galvivo.views.carousel.InfiniteCarouseAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdvCardView extends AbsAdvBaseView {

    private CardViewHolder holder;

    public AdvCardView(Context context) {
        super(context);
    }

    public AdvCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        holder = new CardViewHolder(this);
        holder.carousel.setLooping(true);
        holder.carousel.setScrollEnabled(false);
        presenter.clearData();
    }

    @Override
    protected AdvBasePresenter createPresenter() {
        return new AdvCardPresenter();
    }

    @Override
    public void setAdVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    public int getLayoutId() {
        return R.layout.adv_card_view;
    }

    @Override
    public void showList(List<AdvDataModel> dataList) {
        // Only the first group is shown; an empty list leaves the carousel as it was.
        if (dataList.isEmpty()) return;
        AdvDataModel dataModel = dataList.get(0);
        holder.carousel.setAdapter(new InfiniteCarouseAdapter() {
            @Override
            protected ICardItemView createItemView(CardItemData data) {
                return new AdvItemViewImpl(AdvCardView.this.getContext());
            }

            @Override
            protected void onItemClick(int position, Object data) {
                // Calling the base onClick with a null view notifies the external click listener,
                // so that listener must accept null.
                AdvCardView.super.onClick(null);
                AdvCardView.this.presenter.openSchema((AdvItemModel) data);
            }
        });
        // The items are copied into an Object list because the carousel takes untyped data, which
        // onItemClick casts back to AdvItemModel.
        ArrayList<Object> models = new ArrayList<>();
        for (int i = 0; i < dataModel.getItems().size(); i++) {
            models.add(dataModel.getItems().get(i));
        }
        holder.carousel.setItems(models, -1);
    }

    @Override
    public void showItem(int index, AdvItemModel item) {
        // The scroll flag is true only when the item's adStyle is 1.
        holder.carousel.scrollNext(item.getAdStyle() == 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        AdvDataModel data = presenter.getCurrentModel();
        // With a known size the height is forced from the width: a 1080 px width and a 750x300
        // model give a scale of 0.4 and an exact height of 432 px. Without a size the incoming
        // specs are used unchanged.
        if (data != null && data.getHeight() > 0 && data.getWidth() > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            float scale = (float) data.getHeight() / data.getWidth();
            int height = (int) (width * scale);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
