/*
 * Shows browser history as a vertical list of type 24 cards, with no pull-to-refresh and no
 * paging. refreshData creates the handler and calls loadHistory, which reads up to 100 rows on a
 * new thread, stores them in histories and sends message -1; handleWork then reports a response to
 * listHelper, and loadCards builds the cards from histories. A card event with action 0 posts a
 * type 0 WebEvent with the entry's URL, which FragmentWeb runs through search.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.utils.WorkHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebHistoryLayout extends BaseListLayout
        implements WorkHandler.IWorkHandler, Runnable {

    /**
     * Written by the loader thread in run and read by loadCards; it is null until run first sets
     * it.
     */
    private List<WebHistory> histories;

    private WorkHandler workHandler;

    public WebHistoryLayout(Context context) {
        super(context);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.web_history_layout;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void refreshData() {
        // Created before loadHistory because run sends through it, so loading before refreshData
        // would have no handler.
        workHandler = new WorkHandler(this);
        loadHistory();
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public void onCardEvent(int action, Object data, AbsCardItemView cardItemView) {
        super.onCardEvent(action, data, cardItemView);

        // Action 0 opens the entry; after every action, this one included, the list reloads.
        if (action == 0) {
            WebEvent webEvent = new WebEvent(0);
            webEvent.data = ((WebHistory) data).getUrl();
            EventBus.getDefault().post(webEvent);
        }

        loadHistory();
    }

    @Override
    public List<CardItemData> loadCards(String data) {

        List<CardItemData> itemDatas = new ArrayList<>();
        for (int i = 0; i < histories.size(); i++) {
            CardItemData itemData = new CardItemData();
            itemData.setType(24);
            itemData.setData(histories.get(i));
            itemDatas.add(itemData);
        }
        return itemDatas;
    }

    public void loadHistory() {
        // Each call starts a new thread; overlapping calls each replace histories and each send
        // message -1.
        new Thread(this).start();
    }

    @Override
    public ICardItemFactory getCardItemFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public void run() {
        // The database read runs on the loader thread. The message carries no data, so handleWork
        // relies on this field.
        histories = WebHistoryService.getRecent(100);
        workHandler.sendEmptyMessage(-1);
    }

    @Override
    public void handleWork(Message message) {
        listHelper.onResponse(null, true);
    }
}
