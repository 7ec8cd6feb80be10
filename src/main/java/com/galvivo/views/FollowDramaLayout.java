/*
 * Shows the user's followed dramas as a horizontal row of cards and hides the row when there are
 * none. refreshData asks VideoFollowService for the first page of follows. onLoaded turns the
 * result into JSON for listHelper, and loadCards parses JSON of that shape back into type-48 cards
 * that CardFactoryImpl builds. Refresh, load-more and paging are all switched off, so each refresh
 * reloads only that first page.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.db.service.VideoFollowService;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.List;

import org.qcode.qskinloader.base.utils.CollectionUtils;

public class FollowDramaLayout extends BaseListLayout implements VideoFollowService.OnLoadListener
{
    public FollowDramaLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void refreshData()
    {
        loadFollows();
    }

    public void loadFollows()
    {
        // Requests page 0 with 20 entries; this layout is the callback, so the results arrive in
        // onLoaded.
        VideoFollowService.loadFollowPage(0, 20, this);
    }

    @Override
    public void onLoaded(List<VideoFollow> follows)
    {
        // An empty or null list hides the whole layout.
        setVisibility(CollectionUtils.isEmpty(follows) ? GONE : VISIBLE);
        String dramas = GsonHelper.getInstance().toJson(follows);
        listHelper.onDataLoaded(dramas, true);
        // Scrolls back to the start so the reloaded row is shown from its first card.
        viewHolder.recyclerView.scrollToPosition(0);
    }

    @Override
    public List<CardItemData> loadCards(String json)
    {
        final List<CardItemData> cardItems = new ArrayList<>();
        final List<VideoFollow> follows = GsonHelper.getInstance().parseList(json, VideoFollow.class);
        for (int i = 0; i < follows.size(); i++)
        {
            CardItemData item = new CardItemData();
            item.setData(follows.get(i));
            // The factory builds the view for each follow item from type 48.
            item.setType(48);
            cardItems.add(item);
        }
        return cardItems;
    }

    @Override
    public ICardItemFactory getCardItemFactory()
    {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager()
    {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.layout_follow_drama;
    }

    @Override
    public boolean isRefreshEnabled()
    {
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled()
    {
        return false;
    }

    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public boolean isPagingEnabled()
    {
        return false;
    }
}
