/*
 * Shows one filter tag and keeps it the only checked item among its siblings. initViews binds the
 * child views. bind shows a TagListBean's name and cover and chooses a pill or small-corner style
 * from its order. setChecked writes the state back into the bean, so a later bind restores it. The
 * OnSelectedListener hears of each click that is not ignored.
 */
package com.galvivo.views.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.data.ConfigIndexModels;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RoundFrameLayout;

/**
 * 筛选标签条目
 */
public class FilterItemViewHolder extends BaseLayout implements View.OnClickListener {
    private TextView label;
    private ImageView icon;
    private RoundFrameLayout frame;
    private View indicator;
    private ConfigIndexModels.TagListBean tag;
    private OnSelectedListener selectedListener;

    public FilterItemViewHolder(Context context) {
        super(context);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FilterItemViewHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View contentView) {
        this.label = (TextView) contentView.findViewById(R.id.fd);
        this.icon = (ImageView) contentView.findViewById(R.id.az);
        this.frame = (RoundFrameLayout) contentView.findViewById(R.id.D);
        this.indicator = contentView.findViewById(R.id.gk);
        // The whole item takes clicks, not just the label.
        this.setOnClickListener(this);
    }

    public void bind(ConfigIndexModels.TagListBean tag) {
        this.tag = tag;
        this.label.setText(tag.getName());
        // Order 0 gets a 30dp radius on every corner and an enabled indicator; any other order
        // gets 4dp and a disabled indicator.
        if (tag.getOrder() == 0) {
            this.frame.roundHelper.setRadii(this.dp * 30, this.dp * 30, this.dp * 30, this.dp * 30);
            this.indicator.setEnabled(true);
        } else {
            this.frame.roundHelper.setRadii(this.dp * 4, this.dp * 4, this.dp * 4, this.dp * 4);
            this.indicator.setEnabled(false);
        }

        BirdImageLoader.loadImage(this.icon, tag.getCover());
        this.setChecked(this.tag.isSelected());
    }

    public void setChecked(boolean check) {
        // The bean is updated first so that the checked state survives a rebind.
        this.tag.setSelected(check);
        this.icon.setSelected(check);
        this.indicator.setSelected(check);
        this.label.setSelected(check);
        this.label.setTextColor(getResources().getColor(check ? R.color.c : R.color.h));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ba;
    }

    @Override
    public void onClick(View v) {
        // Tags with a negative order cannot be picked.
        if (this.tag.getOrder() < 0) {
            return;
        }

        // Unchecks every FilterItemViewHolder child of the parent, this one included, so the
        // parent must be a ViewGroup.
        for(int i = 0; i < ((ViewGroup)this.getParent()).getChildCount(); ++i) {
            View child = ((ViewGroup)this.getParent()).getChildAt(i);
            if (child instanceof FilterItemViewHolder) {
                ((FilterItemViewHolder)child).setChecked(false);
            }
        }

        // This item was just unchecked, so the negation always yields true. A click therefore
        // checks the item and never toggles it off.
        this.setChecked(!this.tag.isSelected());
        if (this.selectedListener != null) {
            // Called even when this tag was already checked before the click.
            this.selectedListener.onSelected(this.tag);
        }
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Receives the clicked tag after the checked states have been updated.
     */
    public static interface OnSelectedListener {
        void onSelected(ConfigIndexModels.TagListBean item);
    }
}
