package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespAccountAddress;

/**
 * Address list row. A click on the select view dispatches event 1, and a click anywhere else
 * dispatches event 0.
 */
public class AccountAddressCardImpl extends AbsCardItemView implements View.OnClickListener {

    private AccountAddressCardImpl$ViewHolder holder;
    private RespAccountAddress address;

    public AccountAddressCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        // The holder looks up its views on this card, not on the inflated view passed in.
        holder = new AccountAddressCardImpl$ViewHolder(this);
        holder.selectView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a;
    }

    @Override
    public void bindData(CardItemData data) {
        address = (RespAccountAddress) data.getData();
        holder.numberView.setText(address.getNumber());
        // The mark is cleared when empty so a reused card does not show the previous address's
        // mark.
        if (!TextUtils.isEmpty(address.getMark())) {
            holder.markView.setText(" | " + address.getMark());
        } else {
            holder.markView.setText("");
        }
        holder.nameView.setText(address.getName());
        holder.typeView.setText(address.getType());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.el) {
            // address stays null until bindData has run once.
            dispatchEvent(1, address);
        } else {
            dispatchEvent(0, address);
        }
    }

}
