/*
 * Switches a frame between its ordinary children and a shared state view inflated on first use,
 * with an optional custom empty view. Every show method funnels into the private setState, which
 * sets child visibilities and the state view's progress, message and retry parts. It then fades
 * the newly shown view in when animation is on, stores the state and calls onStateChanged. Until
 * the first show call no state view exists and the frame shows its children as they are.
 */
package com.galvivo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvivo.views.R;

/**
 * Frame that shows either its own children (the content) or one state view: progress, empty,
 * error or offline. The state view's retry button has id g.
 */
public abstract class AbsStatefulLayout extends FrameLayout {

    public enum State {
        CONTENT, PROGRESS, EMPTY, ERROR, OFFLINE
    }

    /**
     * Starts as CONTENT; only setState changes it, and it does so before onStateChanged, so
     * subclasses see the new value there.
     */
    private State state = State.CONTENT;
    private boolean animateStateChange;
    private View stateView;
    private View emptyView;

    public AbsStatefulLayout(Context context) {
        super(context);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsStatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void onStateChanged(State state);

    public State getState() {
        return state;
    }

    public void setAnimateStateChange(boolean animateStateChange) {
        this.animateStateChange = animateStateChange;
    }

    /**
     * A view shown in place of the plain empty message.
     */
    public void setEmptyView(View view) {
        // Replaces any earlier empty view; the new one is added last, above the other children,
        // and starts visible only if the frame is already in EMPTY.
        if (emptyView != null) removeView(emptyView);
        emptyView = view;
        view.setVisibility(state == State.EMPTY ? VISIBLE : GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent() {
        setState(State.CONTENT, 0, null);
    }

    public void showProgress() {
        setState(State.PROGRESS, 0, null);
    }

    public void showLoading() {
        showProgress();
    }

    public void showEmpty() {
        setState(State.EMPTY, R.string.stateful_empty, null);
    }

    public void showError() {
        setState(State.ERROR, R.string.stateful_error, null);
    }

    public void showError(OnClickListener retryListener) {
        setState(State.ERROR, R.string.stateful_error, retryListener);
    }

    public void showOffline() {
        setState(State.OFFLINE, R.string.stateful_offline, null);
    }

    /**
     * Maps a state to its show method, so ERROR here gets no retry listener and CONTENT falls to
     * the default branch.
     */
    public void setState(State newState) {
        switch (newState) {
            case PROGRESS: showProgress(); break;
            case EMPTY: showEmpty(); break;
            case ERROR: showError(); break;
            case OFFLINE: showOffline(); break;
            default: showContent(); break;
        }
    }

    private void setState(State newState, int message, OnClickListener retryListener) {
        // Inflated once and kept; it is added as a child, which is why the loop below skips it.
        if (stateView == null) {
            stateView = LayoutInflater.from(getContext()).inflate(R.layout.layout_stateful_state, this, false);
            addView(stateView);
        }
        // Every other child counts as content: visible only in CONTENT, gone in any other state.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != stateView && child != emptyView) child.setVisibility(newState == State.CONTENT ? VISIBLE : GONE);
        }
        // A custom empty view takes the place of the state view only in EMPTY; e.g. showEmpty with
        // an empty view set shows that view and hides the state view, while without one the state
        // view shows the empty message.
        boolean customEmpty = newState == State.EMPTY && emptyView != null;
        if (emptyView != null) emptyView.setVisibility(customEmpty ? VISIBLE : GONE);
        stateView.setVisibility(newState == State.CONTENT || customEmpty ? GONE : VISIBLE);
        stateView.findViewById(R.id.stateful_progress).setVisibility(newState == State.PROGRESS ? VISIBLE : GONE);
        TextView messageView = stateView.findViewById(R.id.stateful_message);
        // A message of 0, as CONTENT and PROGRESS pass, hides the text instead of setting it.
        messageView.setVisibility(message == 0 ? GONE : VISIBLE);
        if (message != 0) messageView.setText(message);
        View retry = stateView.findViewById(R.id.g);
        retry.setVisibility(newState == State.ERROR || newState == State.OFFLINE ? VISIBLE : GONE);
        // Set on every call, so a call without a listener clears the one an earlier showError
        // gave.
        retry.setOnClickListener(retryListener);
        // Fades only on a real change: repeating the current state, or moving to CONTENT, shows no
        // animation.
        if (animateStateChange && newState != state) {
            View shown = newState == State.CONTENT ? null : customEmpty ? emptyView : stateView;
            if (shown != null) {
                shown.setAlpha(0f);
                shown.animate().alpha(1f).setDuration(200).start();
            }
        }
        state = newState;
        onStateChanged(newState);
    }
}
