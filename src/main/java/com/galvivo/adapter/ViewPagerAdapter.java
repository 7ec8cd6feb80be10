/*
 * Pages through a list of CardItemData, building each page with the factory from the item's type,
 * binding it and adding it to the pager's container. The page view itself is the key object
 * returned to the pager, so isViewFromObject is an identity check.
 */
package com.galvivo.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardAdapter;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.adapter.core.ICardItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter implements ICardAdapter {

    protected List<CardItemData> items = new ArrayList<>();
    private ICardItemFactory itemFactory;
    private Map<Integer, View> views = new HashMap<>();

    public void setItemFactory(ICardItemFactory factory) {
        this.itemFactory = factory;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ICardItemView cardItemView = itemFactory.createItemView(container.getContext(), items.get(position).type);
        container.addView(cardItemView.getView());
        cardItemView.bindData(items.get(position));
        // The last view created for each position is remembered. destroyItem only detaches the
        // view and leaves this entry, so getViews can include pages no longer in the container.
        views.put(position, cardItemView.getView());
        return cardItemView.getView();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public Map<Integer, View> getViews() {
        return views;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
