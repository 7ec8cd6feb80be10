/*
 * Product tile: bindData casts the item's data to RespProduct, keeps it and fills name,
 * description and price, and getProduct hands the kept product to whoever reads the tile's choice.
 */
package com.galvivo.card;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.RespProduct;

/**
 * One VIP product on the join screen; its selected state is the chosen product.
 */
public class VipsItemCardImpl extends AbsCardItemView {

    /**
     * Null until bindData runs, so getProduct returns null for an unbound tile.
     */
    private RespProduct product;
    private TextView titleText;
    private TextView descText;
    private TextView priceText;

    public VipsItemCardImpl(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_vips_item;
    }

    @Override
    protected void initViews(View view) {
        titleText = view.findViewById(R.id.tv_title);
        descText = view.findViewById(R.id.tv_desc);
        priceText = view.findViewById(R.id.tv_price);
    }

    @Override
    public void bindData(CardItemData data) {
        product = (RespProduct) data.getData();
        titleText.setText(product.getName());
        descText.setText(product.getDes());
        // The price is shown as getPrice returns it, with a ¥ prefix: a price of 30 reads ¥30.
        priceText.setText("¥" + product.getPrice());
    }

    public RespProduct getProduct() {
        return product;
    }
}
