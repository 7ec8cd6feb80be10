/*
 * Stateful container whose retry view (id g) forwards taps to an OnLoadingListener. Registering
 * the listener first switches the layout to its offline state via showOffline, then looks up the
 * retry view and attaches the click handler. If no retry view is found, the listener is still
 * stored but nothing will call it.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.views.widgets.AbsStatefulLayout;
import com.galvivo.views.widgets.AbsStatefulLayout.State;

public class StatefulLayout extends AbsStatefulLayout implements View.OnClickListener {

    private OnLoadingListener loadingListener;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onStateChanged(State state) {

    }

    public void setLoadingListener(OnLoadingListener listener) {
        super.showOffline();
        loadingListener = listener;
        View view = findViewById(R.id.g);
        // Without a retry view in the current layout no click handler is attached.
        if (view == null) return;
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.g && loadingListener != null) {
            loadingListener.onRetry(v);
        }
    }

    public interface OnLoadingListener {
        void onRetry(View view);
    }

}
