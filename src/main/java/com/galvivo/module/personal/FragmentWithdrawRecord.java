/*
 * Shows the user's withdrawal records as one unpaged list, built on the list base class. The base
 * class receives a request path, a JSON parser, the shared card factory and paging turned off. The
 * back button closes the host activity. The add-account button opens the account-address screen
 * for a result, and the list is reloaded from page 1 when that screen returns.
 */
package com.galvivo.module.personal;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespWithdrawWrapper;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.List;

public class FragmentWithdrawRecord extends BaseListFragment implements View.OnClickListener {
    private ViewHolder viewHolder;

    @Override
    public void initViews() {
        // The holder is built from the layout view, so the layout must already be inflated. The
        // add-account button is looked up directly and is not kept in the holder.
        viewHolder = new ViewHolder(getLayoutView());
        viewHolder.backButton.setOnClickListener(this);
        getLayoutView().findViewById(R.id.btn_add_account).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_withdraw_record;
    }

    @Override
    public List<CardItemData> parseWithdrawList(String json) {
        RespWithdrawWrapper result = GsonHelper.getInstance().fromJson(json, RespWithdrawWrapper.class);
        List<CardItemData> list = new ArrayList<>();
        // Items are produced only for a 200 code with non-null data. Any other response shows the
        // server message as a toast and still returns an empty list, so the screen shows no rows
        // instead of failing.
        if (result.getCode() == 200 && result.getData() != null) {
            for (int i = 0; i < result.getData().size(); i++) {
                // Each record becomes one card item tagged with the constant 52, kept in server
                // order.
                list.add(new CardItemData(52, result.getData().get(i)));
            }
        } else {
            CommonToast.showToast(result.getMessage());
        }
        return list;
    }

    @Override
    public ICardItemFactory createCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public void onClick(View v) {
        // The two checks are separate, but the ids differ, so at most one branch runs per click.
        if (v.getId() == R.id.iv_back) {
            getActivity().finish();
        }
        if (v.getId() == R.id.btn_add_account) {
            // Request code 1000 must match the check in onActivityResult, or the list will not
            // refresh after an account is added.
            CommonFragmentActivity.startFragmentForResult(getActivity(), FragmentAccountAddressAdd.class, null, 1000);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs for any result code, so returning by cancel or back also refetches page
        // 1.
        if (requestCode == 1000) {
            listHelper.loadData(1, true);
        }
    }

    @Override
    public String getRequestUrl() {
        return "api/withdraw/getMyList";
    }

    @Override
    public boolean isPagingEnabled() {
        // With paging off, the single request to getRequestUrl has to return every record.
        return false;
    }

    /**
     * Looks up the header and list views from the fragment's inflated layout once, so they are not
     * searched again on each use.
     */
    static class ViewHolder {
        ImageView backButton;
        TextView titleText;
        StatefulLayout statefulLayout;
        RelativeLayout rootLayout;
        RecyclerView recyclerView;
        SwipeRefreshLayout swipeRefreshLayout;

        ViewHolder(View view){
            backButton = view.findViewById(R.id.iv_back);
            titleText = view.findViewById(R.id.tv_title);
            rootLayout = view.findViewById(R.id.layout_root);
            recyclerView = view.findViewById( R.id.recycler_view);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
            statefulLayout = view.findViewById( R.id.stateful_layout);
        }
    }
}
