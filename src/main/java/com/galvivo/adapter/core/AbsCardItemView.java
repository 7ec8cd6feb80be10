/*
 * Base for card views. Each constructor runs initAttributes and then initView, which inflates the
 * subclass layout into this RelativeLayout and hands the inflated root to initViews. Events from a
 * card go through dispatchEvent to the list interface when one is set, otherwise to the plain
 * event interface.
 */
package com.galvivo.adapter.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvivo.base.IBaseEventInterface;
import com.galvivo.base.IBaseListInterface;
import com.galvivo.utils.utils.DensityUtil;

public abstract class AbsCardItemView extends RelativeLayout implements ICardItemView<CardItemData> {


    private IBaseListInterface listInterface;
    private IBaseEventInterface eventInterface;

    public AbsCardItemView(Context context) {
        super(context);
        initAttributes(null);
        initView();
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
        initView();
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
        initView();
    }

    protected void initAttributes(AttributeSet attrs) {
    }

    protected void initView() {
        cardSpacing = DensityUtil.dip2px(1.0F);
        // Runs inside the base constructor, before a subclass's field initializers. Any subclass
        // field that is set in initViews and also has an initializer is therefore overwritten
        // afterwards.
        initViews(LayoutInflater.from(getContext()).inflate(getLayoutId(), this));
    }

    protected int cardSpacing = 1;

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setListInterface(IBaseListInterface listInterface) {
        this.listInterface=listInterface;
        // An IBaseListInterface is also an IBaseEventInterface, so both slots hold the same
        // object; dispatchEvent prefers listInterface anyway.
        this.eventInterface=listInterface;
    }

    @Override
    public void setEventInterface(IBaseEventInterface eventInterface) {
        this.eventInterface=eventInterface;
    }

    public void dispatchEvent(int code, Object data) {
        if (listInterface != null) {
            listInterface.onEvent(code, data, this);
        } else if (eventInterface != null) {
            eventInterface.onEvent(code, data, this);
        }
    }
}
