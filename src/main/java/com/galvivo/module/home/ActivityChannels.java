package com.galvivo.module.home;

import android.content.Context;
import android.content.Intent;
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
            CategoryHelper.getInstance().requestCategories();
        }
        dataLoader.loadData(null, true);
    }

    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> data = new ArrayList<>();
        for (RespCategory category : CategoryHelper.getInstance().getCategoriesByType(0, true)) {
            data.add(new CardItemData(17, category));
        }
        return data;
    }

    @Override
    public BaseListHelper.RequestType getRequestType() {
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
