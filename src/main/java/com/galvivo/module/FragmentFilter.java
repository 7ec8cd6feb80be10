/*
 * Loads drama lists from api/v3/drama/list, using parameters merged from the screen's base map,
 * the menu filters and the parent class, and shows each returned drama as a card of type 800.
 */
package com.galvivo.module;

import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespDrama;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.filter.FilterMenuBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 影片筛选: the dramas of the screen's base parameters (channel, tag, actor, VIP, order), narrowed
 * by the menu choices and the tag and actor chips; each drama a card 800.
 */
public class FragmentFilter extends FragmentMoviesFilter {

    private HashMap<String, String> params = new HashMap<>();

    public void setParams(HashMap<String, String> params) {
        // A null map becomes an empty one, so params.get in initView and the copy in
        // getExtraParams never meet null.
        this.params = params == null ? new HashMap<>() : params;
    }

    @Override
    public void initView() {
        super.initView();
        applyFilters(0);
        FilterMenuBarView menuBar = getContentView().findViewById(R.id.aa);
        menuBar.selectTag(params.get("searchTag"));
        menuBar.selectActor(params.get("searchActor"));
    }

    @Override
    public String getApiPath() {
        return "api/v3/drama/list";
    }

    @Override
    public Map<String, String> getExtraParams() {
        // Later puts win: base params first, then the menu filters, then the parent's extras.
        // Example: params order=hot and filterParams order=new send order=new.
        Map<String, String> merged = new HashMap<>(params);
        if (filterParams != null) merged.putAll(filterParams);
        merged.putAll(super.getExtraParams());
        return merged;
    }

    @Override
    public List<CardItemData> parseData(String json) {
        List<CardItemData> data = new ArrayList<>();
        RespDrama respDrama = GsonHelper.getInstance().fromJson(json, RespDrama.class);
        // A missing body, data or list yields an empty card list.
        if (respDrama != null && respDrama.getData() != null && respDrama.getData().getList() != null) {
            for (int i = 0; i < respDrama.getData().getList().size(); i++) {
                data.add(new CardItemData(800, respDrama.getData().getList().get(i)));
            }
        }
        return data;
    }

    @Override
    public boolean isCacheEnabled() {
        return false;
    }
}
