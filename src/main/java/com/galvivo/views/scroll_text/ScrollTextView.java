/*
 * Cycles a list of text items in a vertical ticker, sliding the current line up and out while the
 * next slides in. A background Timer only queues messages on WorkHandler, which holds the view
 * weakly and calls showNextItem on the handler's thread. showNextItem builds a ScrollItemFlowView
 * for items[index], appends it and animates the two children. setItems posts applyItems to the
 * view, which replaces the list, shows the chosen item after 100 ms via message -2, and starts the
 * timer; detaching cancels the timer and pending -1 messages.
 */
package com.galvivo.views.scroll_text;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import com.galvivo.bird.R;
import com.galvivo.utils.CommomListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * ScrollTextView
 * </p><p>
 * 熟悉的滚动垂直文字
 *
 *
 */
public class ScrollTextView extends LinearLayout implements View.OnClickListener {

    /**
     * Interval between timer ticks in ms; startTimer overwrites it and keeps it above
     * animDuration.
     */
    private long period = 2000;
    /**
     * Slide length in ms, shared by both animators.
     */
    private long animDuration = 500;
    private String tag = "SearchScrollerView";
    private List<ScrollItemFlowModel> items;
    private Timer timer;
    /**
     * Position in items of the next item to show; advanced and wrapped after each show.
     */
    private int index = 0;
    public CommomListener.Callback listener;
    /**
     * Guards startTimer so a later setItems call does not reschedule an already running timer.
     */
    private boolean running = false;
    /**
     * Default item text colour, replaced by the textColor attribute when one is given.
     */
    private int textColor = 0xFF999999;
    /**
     * Animators for the outgoing child (first) and the incoming child (second), kept so a new step
     * can cancel one still in progress.
     */
    ObjectAnimator firstAnimator;
    ObjectAnimator secondAnimator;
    WorkHandler workHandler;

    public ScrollTextView(Context context) {
        super(context);
        initAttributes(null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    private void initAttributes(AttributeSet attrs) {
        textColor = 0xFF999999;
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ScrollTextView);
            textColor = typedArray.getColor(R.styleable.ScrollTextView_textColor, 0xFF999999);
            typedArray.recycle();
        }
        // Seeds one placeholder item and shows it after one second, before any setItems call.
        workHandler = new WorkHandler(this);
        items = new ArrayList<>();
        items.add(new ScrollItemFlowModel("去搜索电影~"));
        workHandler.sendEmptyMessageDelayed(-1, 1000);
    }

    /**
     * Removes only pending -1 messages; queued -2 messages still fire.
     */
    private void stop() {
        if (workHandler != null) {
            workHandler.removeMessages(-1);
        }
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    /**
     * Fires after initial ms, then every period ms. Each tick runs on the Timer's thread and only
     * requeues message -1 (delayed 500 ms when first, else 1500 ms), so view work stays on the
     * handler's thread; removing the pending -1 first keeps ticks from stacking up.
     */
    private void startTimer(final boolean first, long initial, long peri) {
        if(running) return;
        running = true;
        long start = initial;
        // Negative start delays are clamped to 0 because Timer.schedule rejects them.
        if(start<0){
            start = 0;
        }
        try {
            // Cancels any earlier timer before a new one replaces it; it also clears running,
            // which is set back to true once scheduling succeeds.
            stop();
            timer = new Timer();
            period = peri;
            // Keeps each period longer than one slide, e.g. peri 300 gives 500 + 100 = 600 ms.
            if(period<=animDuration){
                period = animDuration+100;
            }
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    workHandler.removeMessages(-1);
                    workHandler.sendEmptyMessageDelayed(-1, first ? 500 : 1500);
                }
            }, start, period);
            running = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-measures every child with specs built in EXACTLY mode after LinearLayout's own pass.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = MeasureSpec.makeMeasureSpec(widthMeasureSpec, MeasureSpec.EXACTLY);
        int measureHeight = MeasureSpec.makeMeasureSpec(heightMeasureSpec, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            measureChild(v, measureWidth, measureHeight);

        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }


    /**
     * Holds the view through a WeakReference so queued messages do not keep a detached view alive;
     * messages arriving after the view is collected are dropped.
     */
    public static class WorkHandler extends Handler {

        public WeakReference<ScrollTextView> viewRef;

        public WorkHandler(ScrollTextView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            viewRef.get().showNextItem(msg);
        }
    }

    /**
     * Accepts only codes -1 (timer) and -2 (setItems). With one child the new item just appears;
     * with two, both slide up by the view's measured height, the old child is removed at the end,
     * and the new one, which then lays out at the top, has its offset reset to 0.
     */
    private void showNextItem(Message msg) {
        if (msg.what != -1 && msg.what != -2) {
            return;
        }
        try {
            if(items==null||items.isEmpty()) return;
            // Cancelling fires onAnimationEnd, so an unfinished step removes its old child and
            // resets the new one before another child is added.
            if (secondAnimator != null && secondAnimator.isRunning()) {
                secondAnimator.cancel();
            }
            if (firstAnimator != null && firstAnimator.isRunning()) {
                firstAnimator.cancel();
            }
            ScrollItemFlowView itemFlowView = new ScrollItemFlowView(getContext());
            itemFlowView.setOnClickListener(this);
            itemFlowView.setTextColor(textColor);
            itemFlowView.setModel(items.get(index));
            itemFlowView.setGravity(Gravity.CENTER);
            addView(itemFlowView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Wrap example: with 3 items, showing index 2 moves index back to 0.
            ++index;
            if (index >= items.size()) index = 0;
            // The first item shown has no predecessor to slide out.
            if (getChildCount() < 2) {
                return;
            }
            firstAnimator = ObjectAnimator.ofFloat(getChildAt(0), "translationY", 0, -getMeasuredHeight());
            secondAnimator = ObjectAnimator.ofFloat(getChildAt(1), "translationY", 0, -getMeasuredHeight());
            secondAnimator.setInterpolator(new DecelerateInterpolator());
            firstAnimator.setInterpolator(new DecelerateInterpolator());
            secondAnimator.setDuration(animDuration);
            firstAnimator.setDuration(animDuration);
            secondAnimator.setRepeatMode(ValueAnimator.REVERSE);
            firstAnimator.setRepeatMode(ValueAnimator.REVERSE);
            secondAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ((View) secondAnimator.getTarget()).setTranslationY(0F);
                }
            });
            firstAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    ScrollTextView.this.removeView((View) firstAnimator.getTarget());
                }
            });
            secondAnimator.start();
            firstAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Forwards the tapped item's model with event code 0; taps are ignored while no listener
        // is set.
        if (!(v instanceof ScrollItemFlowView) || listener == null) return;
        ScrollItemFlowView item = (ScrollItemFlowView) v;
        listener.onEvent(0, item.getModel());
    }
    public void setListener(CommomListener.Callback listener) {
        this.listener = listener;
    }

    /**
     * Posts the change to the view's queue so applyItems runs on the UI thread. showIndex must be
     * a valid position in mItems, or items.get in showNextItem throws and its catch logs it.
     * duration is both the first delay and the period in ms.
     */
    public void setItems(final List<ScrollItemFlowModel> mItems, final int showIndex, final int duration){
        post(new Runnable() {
            @Override
            public void run() {
                applyItems(mItems,showIndex,duration);
            }
        });
    }

    private void applyItems(List<ScrollItemFlowModel> mItems, int showIndex, int duration){
        try {
            if(items==null){
                items = new ArrayList<>();
            }
            // An empty list keeps the old index and leaves items empty, so showNextItem returns
            // early until a non-empty list arrives.
            if(!mItems.isEmpty()){
                this.index = showIndex;
            }
            items.clear();
            items.addAll(mItems);
            workHandler.removeMessages(-2);
            // Shows the chosen item 100 ms later, replacing any earlier pending -2.
            workHandler.sendEmptyMessageDelayed(-2, 100);
            // With duration 3000 the first tick comes at 3000 ms, and each tick shows the next
            // item 500 ms later; if the timer is already running this call leaves it unchanged.
            startTimer(true, duration, duration);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
