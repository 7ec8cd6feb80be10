/*
 * Shows the date and weekday lines of the lock screen, with text taken from ScreenLockDateHelper.
 * An AttrsModel built from two dimensions sets its offset, and applyProgress also fades the
 * weekday line. updateText can be called again to refresh the text, and it does nothing before
 * inflation.
 */
package com.galvivo.third.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galvivo.third.R;
import com.galvivo.third.screen_lock.ScreenLockDateHelper;
import com.galvivo.utils.utils.DensityUtil;

public class ScreenLockItemDateView extends ScreenLockBaseItemView {
    protected ViewHolder viewHolder;
    protected AttrsModel attrsModel;
    private float titleSize, subtitleSize, titleGap;

    public ScreenLockItemDateView(Context context) {
        super(context);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemDateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onContentInflated(View content) {
        // The holder searches this whole view rather than only the inflated content.
        viewHolder = new ViewHolder(this);
        titleSize = getResources().getDimension(R.dimen.b);
        subtitleSize = getResources().getDimension(R.dimen.c);
        // The difference between the two text sizes is added to the vertical offset. For example,
        // sizes of 48 and 32 give a gap of 16, so translationY is 10dp plus 16.
        titleGap = titleSize - subtitleSize;
        float translationX = DensityUtil.dpToPx(90);
        float translationY = DensityUtil.dpToPx(10) + titleGap;
        attrsModel = new AttrsModel(translationX, translationY);
        updateText();
    }

    public void updateText() {
        if (viewHolder == null) {
            return;
        }
        viewHolder.dateText.setText(ScreenLockDateHelper.getDateText());
        viewHolder.weekText.setText(ScreenLockDateHelper.getWeekText());
    }

    @Override
    public void applyProgress(float progress) {
        super.applyProgress(progress);
        if (viewHolder == null) {
            return;
        }
        // The weekday line starts at half opacity and fades to none: progress 0 gives 0.5,
        // progress 0.4 gives 0.3 and progress 1 gives 0.
        viewHolder.weekText.setAlpha(0.5f - progress * 0.5f);
    }

    @Override
    public int getLayoutId() {
        return R.layout.e;
    }

    @Override
    protected AttrsModel getAttrsModel() {
        return attrsModel;
    }

    public static class ViewHolder {
        TextView dateText;
        TextView weekText;

        public ViewHolder(View content) {
            dateText = (TextView) content.findViewById(R.id.v);
            weekText = (TextView) content.findViewById(R.id.w);
        }
    }
}
