/*
 * One row of the scrolling ticker: a full-size RelativeLayout holding a single-line, vertically
 * centred TextView that shows a model's text. ScrollTextView creates one per step, sets its colour
 * and model, and reads the model back on click.
 */
package com.galvivo.views.scroll_text;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.galvivo.bird.R;

public class ScrollItemFlowView extends RelativeLayout {

    private ScrollItemFlowModel model;
    private TextView textView;

    public ScrollItemFlowView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView = new TextView(getContext());
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textView.setLayoutParams(layoutParams);
        textView.setSingleLine(true);
        textView.setSelected(true);
        // Starts from the resource colour; setTextColor later overrides it per instance.
        textView.setTextColor(getResources().getColor(R.color.scroll_item_text));
        textView.setMaxLines(1);
        // The value is in scaled pixels, the default unit of setTextSize(float).
        textView.setTextSize(13);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        addView(textView);
    }

    public void setTextColor(@ColorInt int textColor) {
        textView.setTextColor(textColor);
    }

    public ScrollItemFlowModel getModel() {
        return model;
    }

    /**
     * Null is ignored, which keeps the previous model and its text in place.
     */
    public void setModel(ScrollItemFlowModel m) {
        if (m == null) return;
        this.model = m;
        textView.setText(model.text);
    }
}
