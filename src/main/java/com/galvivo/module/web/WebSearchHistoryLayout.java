/*
 * Lists recent web searches below a static header, with paging and pull-to-refresh off.
 * loadHistory starts a new thread that runs run(), which reads the history from
 * WebSearchHistoryService and posts to workHandler. handleWork then reloads listHelper, and
 * parseData wraps each entry as a card. Tapping an entry posts its keyword as a WebEvent on the
 * EventBus, and every card event reloads the list.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.db.WebSearchHistory;
import com.galvivo.db.service.WebSearchHistoryService;
import com.galvivo.event.WebEvent;
import com.galvivo.utils.WorkHandler;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebSearchHistoryLayout extends BaseListLayout implements WorkHandler.IWorkHandler, Runnable {

    /**
     * Written by run() off the main path and read by parseData; it stays null until the first read
     * finishes.
     */
    private List<WebSearchHistory> histories;
    private WorkHandler workHandler;

    public WebSearchHistoryLayout(Context context) {
        super(context);
    }

    public WebSearchHistoryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebSearchHistoryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void initView() {
        // Must exist before loadHistory, because run() posts to it when the read completes.
        workHandler = new WorkHandler(this);
        loadHistory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dJ;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public boolean isPagingEnabled() {
        return false;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onCardEvent(int type, Object obj, AbsCardItemView sender) {
        super.onCardEvent(type, obj, sender);
        // Type 0 sends the entry's keyword, not the entry itself, as the WebEvent data.
        if (type == 0) {
            WebEvent event = new WebEvent(0);
            event.data = ((WebSearchHistory) obj).getKeyword();
            EventBus.getDefault().post(event);
        }
        // Reloads after every event type, so entries removed through a card disappear from the
        // list.
        loadHistory();
    }

    /**
     * Ignores response and makes one card of type 26 per history entry, in service order; an empty
     * history gives an empty list.
     */
    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> list = new ArrayList<>();
        for (int i = 0; i < histories.size(); i++) {
            CardItemData data = new CardItemData();
            data.setType(26);
            data.setData(histories.get(i));
            list.add(data);
        }
        return list;
    }

    @Override
    public View getHeaderView() {
        // Inflated without a parent; it is a fixed view with no listeners attached.
        return LayoutInflater.from(getContext()).inflate(R.layout.cj, null);
    }

    public void loadHistory() {
        // Each call starts a new thread; overlapping calls each replace histories and each reload.
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Reads at most 100 entries, then hands control back through workHandler.
        histories = WebSearchHistoryService.getHistories(100);
        workHandler.sendEmptyMessage(-1);
    }

    @Override
    public void handleWork(Message message) {
        // Passes a null response because parseData reads the histories field instead.
        listHelper.loadData(null, true);
    }

}
