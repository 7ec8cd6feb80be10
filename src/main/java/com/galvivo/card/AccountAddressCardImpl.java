/*
 * Card view for one account address in a list. bindData fills it from a RespAccountAddress, and
 * clicks are reported to the container through dispatchEvent. A click on the select view and a
 * click on the rest of the card are told apart by event code.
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

public class AccountAddressCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    private RespAccountAddress address;

    public AccountAddressCardImpl(Context context) {
        super(context);
    }

    @Override
    protected void initViews(View view) {
        // Child views are looked up from the card itself. The select view and the whole card share
        // this listener.
        holder = new ViewHolder(this);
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
        // A mark of "home" shows as " | home" after the number. An empty mark clears the view, so
        // a rebind leaves no earlier mark behind.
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
        // Event 1 is sent for the select view and 0 for any other click; both carry the address
        // from the last bindData.
        if (v.getId() == R.id.el) {
            dispatchEvent(1, address);
        } else {
            dispatchEvent(0, address);
        }
    }

	static class ViewHolder {

		final TextView typeView;
		final TextView markView;
		final TextView nameView;
		final TextView numberView;
		final TextView selectView;

		ViewHolder(View parent) {
			typeView = parent.findViewById(R.id.fS);
			markView = parent.findViewById(R.id.dL);
			nameView = parent.findViewById(R.id.fd);
			numberView = parent.findViewById(R.id.dF);
			selectView = parent.findViewById(R.id.el);
		}

	}
}
