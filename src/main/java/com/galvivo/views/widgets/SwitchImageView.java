/*
 * Shows one of two image resources according to a checked flag and flips the flag on each click.
 * setChecked is the one place that stores the flag and swaps the image, so the setters for either
 * image call it to redraw with the current state.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvivo.views.R;

/**
 * A simple on/off image view
 */
public class SwitchImageView extends AppCompatImageView implements View.OnClickListener {
    private Boolean checked = false;
    public OnSwitcherListener listener;
    private int onImageRes;
    private int offImageRes;


    public SwitchImageView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public SwitchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public SwitchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Registered before the null check, so even the context-only constructor toggles on click;
        // a later setOnClickListener from outside replaces this listener and toggling stops.
        setOnClickListener(this);
        if (attrs == null) {
            return;
        }
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.by);
        checked = a.getBoolean(R.styleable.by_bz, false);
        // Missing image attributes fall back to R.mipmap.b for on and R.mipmap.a for off.
        onImageRes = a.getResourceId(R.styleable.by_bA, R.mipmap.b);
        offImageRes = a.getResourceId(R.styleable.by_bB, R.mipmap.a);
        setChecked(checked);
        a.recycle();
    }


    public void setChecked(Boolean checked) {
        this.checked = checked;
        setImageResource(checked ? onImageRes : offImageRes);
        invalidate();
    }

    public void setOnImageResource(int resId) {
        this.onImageRes = resId;
        setChecked(checked);
    }

    public void setOffImageResource(int resId) {
        this.offImageRes = resId;
        setChecked(checked);
    }

    public Boolean isChecked() {
        return checked;
    }

    @Override
    public void onClick(View view) {
        // Switch the value.
        setChecked(!checked);
        // The listener is told after the image has changed and receives the new state.
        if (listener != null) {
            listener.onStateChanged(checked);
        }
    }

    public void setOnSwitcherListener(OnSwitcherListener listener) {
        this.listener = listener;
    }

    /**
     * Listen to changes in the state of the switch.
     */
    public interface OnSwitcherListener {
        void onStateChanged(boolean state);
    }
}
