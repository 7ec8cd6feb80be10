/*
 * Lists drama categories from CategoryHelper's cache rather than the network: parseData ignores
 * the json and builds one tile per category in a four-column grid. When nothing is cached yet,
 * initView asks CategoryHelper to fetch the categories and listens on the bird_settings
 * preferences. It reloads once the categories key changes, and onDestroy removes that listener.
 */
package com.galvivo.module.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListHelper;
import com.galvivo.base.SwipeListActivity;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespCategory;
import com.galvivo.utils.CategoryHelper;
import com.galvivo.utils.SPConst;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部频道: every drama category as a tile (card 17); a tile opens the filter screen for it.
 */
public class ActivityChannels extends SwipeListActivity {

    @Override
    public int getLayoutId() {
        return R.layout.y;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.fS)).setText("全部频道");
        findViewById(R.id.bs).setOnClickListener(v -> finish());
        if (CategoryHelper.getInstance().getCachedCategories() == null) {
            // the list is built again once the categories are cached
            getSharedPreferences("bird_settings", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(onCategoriesCached);
            CategoryHelper.getInstance().requestCategories();
        }
        // Loads at once even when the cache is empty, showing what is there; the listener loads
        // again when the categories arrive.
        dataLoader.loadData(null, true);
    }

    /**
     * Held in a field because SharedPreferences keeps its listeners only weakly; a lambda passed
     * inline could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener onCategoriesCached = (sp, key) -> {
        if (SPConst.KEY_CATEGORIES.equals(key)) dataLoader.loadData(null, true);
    };

    @Override
    protected void onDestroy() {
        // Unregistered on every destroy, whether or not initView registered it.
        getSharedPreferences("bird_settings", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(onCategoriesCached);
        super.onDestroy();
    }

    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> data = new ArrayList<>();
        List<RespCategory> categories = CategoryHelper.getInstance().getCategoriesByType(0, true);
        // A null category list gives an empty grid.
        for (int i = 0; categories != null && i < categories.size(); i++) {
            data.add(new CardItemData(17, categories.get(i)));
        }
        return data;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
        // Local request type, matching parseData, which builds the cards from the cache and
        // ignores its json.
        return BaseListHelper.RequestType.REQUEST_LOCAL;
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        return new GridLayoutManager(this, 4);
    }

    @Override
    public ICardItemFactory createCardItemFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public boolean isRefreshEnabled() {
        // Refresh and load-more are off; the whole list comes from one cached read.
        return false;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return false;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityChannels.class));
    }
}
