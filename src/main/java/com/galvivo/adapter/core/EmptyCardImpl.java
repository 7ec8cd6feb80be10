/*
 * Card that shows its item's data as JSON text in the R.id.ag TextView of layout R.layout.c.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.base.R;
import com.galvivo.utils.utils.GsonHelper;

public class EmptyCardImpl extends AbsCardItemView {

    public EmptyCardImpl(Context context) {
        super(context);
    }

    public EmptyCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.c;
    }

    @Override
    protected void initViews(View view) {

    }

    @Override
    public void bindData(CardItemData cardItemData) {
        // A null item or null data leaves the text unchanged.
        if(cardItemData==null||cardItemData.data==null){
            return;
        }
        // initViews keeps no references, so the TextView is looked up again on each bind.
        TextView textView = findViewById(R.id.ag);
        final String json = GsonHelper.getInstance().toJson(cardItemData.data);
        textView.setText(json);
    }
}
