/*
 * Shows the user's saved web favorites as a vertical card list, with a header (date and clock
 * views, a grid card, a clickable container and a hot-search strip) and a footer that opens a
 * dialog for adding a favorite. Loading is split across threads. loadFavorites starts a new thread
 * that runs run(), which reads favorites from WebFavoriteService and posts an empty message to
 * workHandler. handleWork then asks listHelper to reload, and the list helper calls back into
 * parseData, which wraps the favorites field as cards. Card events and closing the add dialog both
 * start this cycle again, so the list reflects database changes.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.BaseListLayout;
import com.galvivo.bird.R;
import com.galvivo.card.WebGridCardImpl;
import com.galvivo.db.WebFavorite;
import com.galvivo.db.service.WebFavoriteService;
import com.galvivo.utils.WorkHandler;
import com.galvivo.views.DialogFavoriteAdd;

import java.util.ArrayList;
import java.util.List;

public class WebHomeLayout extends BaseListLayout implements View.OnClickListener, WorkHandler.IWorkHandler, Runnable {

    /**
     * Finds the header's child views once, so resetTimeViews and setOnItemClickListener can reach
     * them after getHeaderView has run.
     */
    class ViewHeadHolder {

        final WebHomeLayout layout;

        CustomTimerView timerView;
        CustomDateView dateView;
        WebGridCardImpl gridCard;
        TextView titleText;
        LinearLayout container;
        WebHotSearchLayout hotSearchLayout;

        ViewHeadHolder(WebHomeLayout layout, View contentView) {
            this.layout = layout;
            timerView = contentView.findViewById(R.id.an);
            dateView = contentView.findViewById(R.id.am);
            gridCard = contentView.findViewById(R.id.v);
            titleText = contentView.findViewById(R.id.fS);
            container = contentView.findViewById(R.id.cv);
            hotSearchLayout = contentView.findViewById(R.id.ao);
        }

    }

    /**
     * Written by run() on a background thread and read by parseData; it stays null until the first
     * read has finished.
     */
    private List<WebFavorite> favorites;
    private WorkHandler workHandler;
    private WebGridCardImpl.OnItemClickListener itemClickListener;
    private ViewHeadHolder headHolder;

    public WebHomeLayout(Context context) {
        super(context);
    }

    public WebHomeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHomeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        // Must be created before loadFavorites, because run() posts to it when the read completes.
        workHandler = new WorkHandler(this);
        loadFavorites();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dD;
    }

    /**
     * With no URL and a local request type, the rows come only from parseData and never from a
     * network response.
     */
    @Override
    public String getRequestUrl() {
        return null;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    /**
     * Ignores response and builds one card of type 25 per favorite, in service order: 3 favorites
     * give 3 items, and an empty list gives an empty page.
     */
    @Override
    public List<CardItemData> parseData(String response) {
        List<CardItemData> list = new ArrayList<>();
        for (int i = 0; i < favorites.size(); i++) {
            CardItemData data = new CardItemData();
            data.setType(25);
            data.setData(favorites.get(i));
            list.add(data);
        }
        return list;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public boolean isPagingEnabled() {
        return true;
    }

    /**
     * Inflated without a parent; storing headHolder here is what lets resetTimeViews and
     * setOnItemClickListener work later.
     */
    @Override
    public View getHeaderView() {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.dF, null);
        headHolder = new ViewHeadHolder(this, headView);
        headHolder.container.setOnClickListener(this);
        headHolder.hotSearchLayout.setOnItemClickListener(new WebHotSearchLayout.OnItemClickListener() {
            @Override
            public void onItemClick(String keyword) {
                // The tapped keyword is handed to ActivityWeb.startWithUrl as it stands.
                ActivityWeb.startWithUrl(getContext(), keyword);
            }
        });
        return headView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the header container is registered with this listener, so clicks from any other id
        // are ignored.
        if (id == R.id.cv) {
            ActivityWeb.start(getContext());
        }
    }

    @Override
    public View getFooterView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.dE, null);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads when the dialog is dismissed, whether or not a favorite was added, so a
                // newly saved entry appears in the list.
                DialogFavoriteAdd add = new DialogFavoriteAdd(getContext());
                add.show();
                add.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadFavorites();
                    }
                });
            }
        });
        return footerView;
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    }

    /**
     * A type 0 event forwards the favorite to the outside listener; every event type, including 0,
     * then reloads the list.
     */
    @Override
    public void onCardEvent(int type, Object obj, AbsCardItemView sender) {
        if (type == 0 && itemClickListener != null) {
            itemClickListener.onFavoriteClick((WebFavorite) obj);
        }
        loadFavorites();
    }

    @Override
    public void handleWork(Message message) {
        // Passes a null response because parseData reads the favorites field instead.
        listHelper.loadData(null, true);
    }

    @Override
    public void run() {
        // Reads at most 200 favorites on the thread that loadFavorites started, then hands control
        // back through workHandler.
        favorites = WebFavoriteService.getFavorites(200);
        workHandler.sendEmptyMessage(-1);
    }

    public void resetTimeViews() {
        // Before getHeaderView has run there are no time views to refresh.
        if (headHolder == null) return;
        headHolder.dateView.updateText();
        headHolder.timerView.updateText();
    }

    /**
     * Call only after getHeaderView, since headHolder is used without a check. The same listener
     * serves the header grid card and favorite card taps.
     */
    public void setOnItemClickListener(WebGridCardImpl.OnItemClickListener listener) {
        this.itemClickListener = listener;
        headHolder.gridCard.setOnItemClickListener(listener);
    }

    public void loadFavorites() {
        // Each call starts its own thread, so overlapping calls each replace favorites and each
        // trigger a reload.
        new Thread(this).start();
    }

}
