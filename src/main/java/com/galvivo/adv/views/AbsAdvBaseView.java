/*
 * Base for ad views built on BaseLayout. initAttrs reads the ad type. initView creates the
 * subclass presenter, binds it to this view and then calls bindViews. Attaching to and detaching
 * from the window start and stop the presenter's timer, and clicks are forwarded to one optional
 * external listener.
 */
package com.galvivo.adv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adv.contract.IAdvBaseContract;
import com.galvivo.adv.presenter.AdvBasePresenter;
import com.galvivo.adv.utils.AdvAttrsHelper;
import com.galvivo.base.BaseLayout;

public abstract class AbsAdvBaseView extends BaseLayout implements View.OnClickListener, IAdvBaseContract.IView {

    protected AdvAttrsHelper attrsHelper;
    protected AdvBasePresenter presenter;
    private OnClickListener clickListener;

    public AbsAdvBaseView(Context context) {
        super(context);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsAdvBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(AttributeSet attrs) {
        super.initAttrs(attrs);
        attrsHelper = new AdvAttrsHelper(getContext(), attrs);
    }

    @Override
    protected void initView(View v) {
        // The presenter must exist before bindViews runs, because subclasses call presenter
        // methods there.
        presenter = createPresenter();
        presenter.init(getContext(), this);
        bindViews();
    }

    @Override
    public int getItemCount() {
        // The adv_type attribute is returned as the item count that IAdvBaseContract.IView asks
        // for.
        return attrsHelper.getType();
    }

    public void setClickListener(OnClickListener l) {
        clickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Tying start and stop to attachment means the timer runs only while the view is in a
        // window.
        presenter.startTimer();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.stopTimer();
    }

    protected abstract void bindViews();

    protected abstract AdvBasePresenter createPresenter();
}
