/*
 * Shows the configured hot search keywords as tappable cards in a horizontal, two-row grid.
 * initView reads the keyword list from GlobalConfig and loads it straight away, and parseData
 * turns each keyword into a card. A tap is both posted on the EventBus as a WebEvent and passed to
 * the listener set with setOnItemClickListener.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.event.WebEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.utils.GCDefaultConst;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class WebHotSearchLayout extends BaseListLayout {

    private List<String> keywords;
    private OnItemClickListener itemClickListener;

    public WebHotSearchLayout(Context context) {
        super(context);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHotSearchLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public void initView() {
        // Read synchronously on each initView; if the config key "config.web.hotkey" has no list,
        // the defaults from GCDefaultConst are used.
        keywords = GlobalConfig.getInstance().getList("config.web.hotkey", String.class, GCDefaultConst.getHotKeywords());
        listHelper.loadData(null, true);
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dH;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Two rows that scroll sideways, so the keywords fill the strip column by column.
        return new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
    }

    /**
     * Ignores response and makes one card of type 27 per keyword, in config order.
     */
    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> list = new ArrayList<>();
        for (int i = 0; i < keywords.size(); i++) {
            list.add(new CardItemData(27, keywords.get(i)));
        }
        return list;
    }

    @Override
    public void onCardEvent(int type, Object obj, AbsCardItemView sender) {
        // The base class handles the event first; only type 0 is then treated as a keyword tap.
        super.onCardEvent(type, obj, sender);
        if (type == 0) {
            // EventBus subscribers and the direct listener receive the same keyword string;
            // WebHomeLayout's listener opens ActivityWeb with it.
            WebEvent event = new WebEvent(0);
            event.data = (String) obj;
            EventBus.getDefault().post(event);
            if (itemClickListener != null) {
                itemClickListener.onItemClick(event.data);
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(String keyword);
    }
}
