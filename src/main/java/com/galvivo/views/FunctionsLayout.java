/*
 * Fills a grid with one type-49 card for each function tab from TabHelper, and hides itself when
 * there are no tabs.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.HomeTabs;
import com.galvivo.views.widgets.CustomGridView;

import java.util.List;

public class FunctionsLayout extends BaseLayout
{
    private List<HomeTabs> tabs;
    private CustomGridView gridView;
    public FunctionsLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void initViews(View container)
    {
        gridView = (CustomGridView) container.findViewById(R.id.grid_functions);

        tabs = TabHelper.getFunctionTabs();

        setVisibility(tabs.isEmpty() ? GONE : VISIBLE);
        // Clearing first means that calling initViews again rebuilds the grid instead of appending
        // duplicate cards.
        gridView.clearViews();
        for (int i = 0; i < tabs.size(); i++)
        {
            CardItemData itemData = new CardItemData();
            itemData.setData(tabs.get(i));
            // createCard below must receive the same type so that the card view matches this data.
            itemData.setType(49);

            AbsCardItemView itemView = CardFactoryImpl.getInstance().createCard(getContext(), 49);
            itemView.bindData(itemData);
            gridView.addView(itemView);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_functions;
    }
}
