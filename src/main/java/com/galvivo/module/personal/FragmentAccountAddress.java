/*
 * Loads the user's payout accounts once, when the view is set up, and adds one card per account to
 * a plain LinearLayout. Each card reports back to this fragment through onCardEvent. That method
 * returns the chosen account to the calling activity and closes it.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.base.IBaseEventInterface;
import com.galvivo.bird.R;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.RespAccountAddress;

import java.util.List;

/**
 * Picks the payout account for a withdrawal: the chosen account goes back as the extra "data".
 */
public class FragmentAccountAddress extends BaseFragment implements IBaseEventInterface {

    private LinearLayout listLayout;
    private View emptyView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_account_address;
    }

    @Override
    protected void initView() {
        listLayout = getContentView().findViewById(R.id.layout_list);
        emptyView = getContentView().findViewById(R.id.tv_empty);
        getContentView().findViewById(R.id.iv_back).setOnClickListener(v -> getActivity().finish());
        BirdApiService.getDataApi().getAddressList()
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpListener<List<RespAccountAddress>>() {
                    @Override
                    public void onSuccess(List<RespAccountAddress> addresses) {
                        // The response can arrive after the fragment has lost its context; then
                        // nothing is drawn.
                        if (getContext() == null) {
                            return;
                        }
                        // An empty list shows the empty view and adds no cards.
                        emptyView.setVisibility(addresses.isEmpty() ? View.VISIBLE : View.GONE);
                        for (RespAccountAddress address : addresses) {
                            AbsCardItemView card = CardFactoryImpl.getInstance().createCard(getContext(), 50);
                            card.bindData(new CardItemData(50, address));
                            // Without this, the card's events would not reach onCardEvent.
                            card.setEventInterface(FragmentAccountAddress.this);
                            listLayout.addView(card);
                        }
                    }
                });
    }

    @Override
    public void onCardEvent(int code, Object data, AbsCardItemView card) {
        // Any event code counts as a pick. The data is the account bound to the card, and the cast
        // selects the putExtra overload for its type.
        getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("data", (RespAccountAddress) data));
        getActivity().finish();
    }
}
