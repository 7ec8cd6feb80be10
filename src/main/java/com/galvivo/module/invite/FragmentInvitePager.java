/*
 * Shows one invite list, filtered by the status stored in its PagerTag. The base list fragment
 * fetches from getRequestUrl and hands the response text to parseData. parseData turns each entry
 * into a card for the shared card factory. loadData only obtains the Gson instance, so it must run
 * before parseData. Refreshing is switched off. A load error in state 0 or 1 installs a retry that
 * reloads from the first page.
 */
package com.galvivo.module.invite;

import android.view.View;

import com.google.gson.Gson;
import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespInviteList;
import com.galvivo.utils.utils.GsonWrapper;
import com.galvivo.views.fragment.PagerListFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentInvitePager extends PagerListFragment {

    private Gson gson;

    @Override
    public void loadData() {
        gson = GsonWrapper.getGson();
    }

    @Override
    public boolean isRefreshable() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.bC;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public String getRequestUrl() {
        // obj must be the {status, count} array set by FragmentInviteHost. For {"3", "5"}, the URL
        // is "/api/v2/invite/getList?status=3".
        String[] objData = (String[]) getPagerTag().obj;
        return "/api/v2/invite/getList?status=" + objData[0];
    }

    @Override
    public List<CardItemData> parseData(String content) {

        List<CardItemData> cardItemDatas = new ArrayList<>();

        RespInviteList respInviteList = gson.fromJson(content, RespInviteList.class);

        // A null response or a null list yields an empty list instead of an exception.
        if (respInviteList == null || respInviteList.getList() == null
                || respInviteList.getList() == null) {
            return cardItemDatas;
        }
        for (int i = 0; i < respInviteList.getList().size(); i++) {
            // 16 is the card type of an invite entry
            cardItemDatas.add(new CardItemData(16, respInviteList.getList().get(i)));
        }
        return cardItemDatas;
    }

    @Override
    public void onLoadError(int state, Throwable exception) {

        // Other error states leave the stateful layout without a retry listener.
        if (state == 0 || state == 1) {
            viewHolder.statefulLayout
                    .setLoadingListener(this::retry);
        }

    }

    private void retry(View v) {
        // Progress is shown before the reload, so the error view is replaced while page 1 loads.
        viewHolder.statefulLayout.showProgress();
        listHelper.loadPage(1, true);
    }
}
