/*
 * Lists the live rooms of one category in a two-column grid, twenty per page. The base pager
 * fragment requests getRequestUrl, passes each response body to loadCards, and builds the cards
 * with the shared card factory.
 */
package com.galvivo.module.live;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.net.data.RespRoomWrapper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The rooms of one category (its id is the page tag's data), two to a row.
 */
public class FragmentLivePager extends PagerListFragment {
    /**
     * Card type of LiveRoomCardImpl in CardFactoryImpl.
     */
    private static final int CARD_LIVE_ROOM = 45;

    @Override
    public String getRequestUrl() {
        // A tag object of 3 gives /api/live/getList.do?cate=3. With no tag, or a tag with no
        // object, the category parameter is dropped.
        String url = "/api/live/getList.do";
        return pagerTag != null && pagerTag.obj != null ? url + "?cate=" + pagerTag.obj : url;
    }

    @Override
    public List<CardItemData> loadCards(String json) {
        List<CardItemData> cards = new ArrayList<>();
        RespRoomWrapper resp = GsonHelper.getInstance().fromJson(json, RespRoomWrapper.class);
        // A response that fails to parse, or has no room list, gives an empty page rather than an
        // error. Otherwise each room becomes one card, in the order the server sent them.
        if (resp != null && resp.getRooms() != null) {
            for (int i = 0; i < resp.getRooms().size(); i++) {
                cards.add(new CardItemData(CARD_LIVE_ROOM, resp.getRooms().get(i)));
            }
        }
        return cards;
    }

    @Override
    public ICardItemFactory getCardItemFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new GridLayoutManager(getContext(), 2);
    }

    @Override
    public int getPageSize() {
        return 20;
    }
}
