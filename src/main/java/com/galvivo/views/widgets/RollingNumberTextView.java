/*
 * Displays a number in a text view, either at once or by counting up from 0 with a ValueAnimator.
 * setNumber turns the number into text and drops repeats, and display chooses instant or animated
 * output. Every actual text change goes through WorkerHandler messages, which can place the number
 * into a format containing %s and color just the number.
 */
package com.galvivo.views.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;

public class RollingNumberTextView extends AppCompatTextView {
    /**
     * Built with the no-argument Handler constructor, so it delivers on the Looper of the thread
     * that creates the view.
     */
    public WorkerHandler handler;
    String format;
    /**
     * integerMode truncates toward zero, so 3.9 shows as 3; highlightColor starts as the default
     * text color, and the value -1, which equals Color.WHITE, means no span is added.
     */
    boolean integerMode = false;
    @ColorInt
    int highlightColor = Color.WHITE;
    /**
     * lastText holds the last text setNumber accepted so an identical value is skipped; values
     * whose absolute value is under animationThreshold are not animated, and duration is in
     * milliseconds.
     */
    private boolean filterDuplicates = true;
    private String lastText;
    private int duration = 800;
    private int animationThreshold = 1;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    public RollingNumberTextView(Context context) {
        super(context);
        initHandler();
    }

    public RollingNumberTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public RollingNumberTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHandler();
    }

    private void initHandler() {
        handler = new WorkerHandler(this);
        highlightColor = (this.getTextColors().getDefaultColor());
    }

    /**
     * Set the number.
     *
     * @param number
     */
    public void setNumber(float number, boolean animate) {
        // Floats use Java's default text, e.g. 12.5f becomes "12.5" and 1.0E7f stays in exponent
        // form.
        String text = "" + (integerMode ? (long) number : number);
        if (filterDuplicates) {
            // If we were empty, we should be set right now.
            if (TextUtils.isEmpty(lastText)) {
                lastText = text;
                display(text, animate);
            } else if (lastText.equals(text)) {
                // Skip: No point setting number to the same thing
            } else {
                lastText = text;
                display(text, animate);
            }
        } else {
            display(text, animate);
        }
    }

    public void display(String str, boolean animate) {
        if (TextUtils.isEmpty(str) || !isNumeric(str)) {
            return;
        }
        if (!animate) {
            Message message = Message.obtain();
            message.obj = str;
            handler.sendMessage(message);
            return;
        }
        // Commas are removed and the sign is kept, so "-5.0" counts from 0 to -5.0.
        String digits = str.replace(",", "");
        try {
            float number = Float.parseFloat(digits);
            // With the default threshold of 1, a value such as 0.5 or -0.9 is shown at once.
            if (Math.abs(number) < animationThreshold) {
                Message message = Message.obtain();
                message.obj = str;
                handler.sendMessage(message);
                return;
            }
            ValueAnimator animator = new ValueAnimator();
            // Counts from 0 to the value over duration ms; ValueUpdateListener formats and posts
            // each frame, so the final text comes from its formatting rather than from str.
            animator = ValueAnimator.ofFloat(0, number);
            animator.setDuration(duration);
            ValueUpdateListener valueUpdateListener = new ValueUpdateListener(this);
            animator.addUpdateListener(valueUpdateListener);
            animator.start();
        } catch (NumberFormatException e) {
            Message message = Message.obtain();
            message.obj = str;
            handler.sendMessage(message);
        }

    }
    /**
     * Accepts anything Float.parseFloat accepts, such as " 2 " or "1e3"; null and other failures
     * give false.
     */
    public static boolean isNumeric(String str) {
        try {
            Float.parseFloat(str);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public class WorkerHandler extends Handler {
        SpannableStringBuilder spannedText;
        private WeakReference<RollingNumberTextView> viewRef;

        public WorkerHandler(RollingNumberTextView textView) {
            super();
            this.viewRef = new WeakReference<>(textView);
        }


        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The view is only weakly held, so messages arriving after it is collected are
            // ignored.
            if (this.viewRef.get() == null) {
                return;
            }
            try {
                final RollingNumberTextView text = this.viewRef.get();
                String s = (String) msg.obj;
                if (!TextUtils.isEmpty(RollingNumberTextView.this.format) && RollingNumberTextView.this.format.contains("%s")) {
                    String format = RollingNumberTextView.this.format.replace("%s", (String) msg.obj);
                    if (RollingNumberTextView.this.highlightColor == -1) {
                        text.setText(format);
                    } else {
                        // E.g. format "Score: %s pts" with "12" gives "Score: 12 pts" and colors
                        // characters 7 to 9; the span sits on the first match of the number
                        // anywhere in the string.
                        int indexOf = format.indexOf(s);
                        this.spannedText = new SpannableStringBuilder(format);
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(RollingNumberTextView.this.highlightColor);
                        this.spannedText.setSpan(foregroundColorSpan, indexOf, indexOf + s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        RollingNumberTextView.this.setText(this.spannedText);
                    }
                } else {
                    text.setText(s);
                }
            } catch (Exception e) {
                // A failure while formatting or setting text is printed and that message is
                // dropped.
                e.printStackTrace();
            }
        }
    }
}
