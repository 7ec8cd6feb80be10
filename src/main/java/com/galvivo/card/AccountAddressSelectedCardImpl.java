/*
 * Display-only card for an account address. bindData fills the number, optional mark, name and
 * type from a RespAccountAddress, using the same child view ids as the selectable address card but
 * its own layout and no click handling.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespAccountAddress;

public class AccountAddressSelectedCardImpl extends AbsCardItemView {

    private ViewHolder holder;
    private RespAccountAddress address;

    public AccountAddressSelectedCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        holder = new ViewHolder(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.b;
    }

    @Override
    public void bindData(CardItemData data) {
        // The item data must hold a RespAccountAddress; the cast fails otherwise.
        address = (RespAccountAddress) data.getData();
        holder.numberView.setText(address.getNumber());
        // A non-empty mark is shown after a " | " separator. An empty or null mark sets the text
        // to "", so reusing the card for another address clears the old mark.
        if (!TextUtils.isEmpty(address.getMark())) {
            holder.markView.setText(" | " + address.getMark());
        } else {
            holder.markView.setText("");
        }
        holder.nameView.setText(address.getName());
        holder.typeView.setText(address.getType());
    }

	static class ViewHolder {

		final TextView typeView;
		final TextView markView;
		final TextView nameView;
		final TextView numberView;

		ViewHolder(View parent) {
			typeView = parent.findViewById(R.id.fS);
			markView = parent.findViewById(R.id.dL);
			nameView = parent.findViewById(R.id.fd);
			numberView = parent.findViewById(R.id.dF);
		}

	}
}
