/*
 * Builds a bar with a back button, a title and a right button by inflating a layout into itself,
 * then styles those views from XML attributes. init reads the attributes into the fields below and
 * refresh pushes them onto the views the holder found, so refresh must run after the attributes
 * are read. Clicks on all three views go to onClick, which asks an optional listener first and,
 * for the back button, finishes the hosting activity unless the listener consumes the click.
 */
package com.galvivo.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.views.R;

/**
 * @apiNote a navigation bar with a back button, a title and a right button.
 */
public class CustomNavigationBar extends RelativeLayout implements View.OnClickListener {
    private View contentView;

    private ViewHolder holder;

    private float density;

    public CustomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CustomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attributeSet) {
        // Inflating with this bar as root attaches the layout's views directly under it, so the
        // holder can look them up by id.
        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.custom_navigation_bar, this);
        this.holder = new ViewHolder(this.contentView);
        // All three clickable parts share one handler that tells them apart by view id.
        this.holder.backButton.setOnClickListener(this);
        this.holder.rightButton.setOnClickListener(this);
        this.holder.titleView.setOnClickListener(this);

        // The exact display density: the multiplier for the dp defaults below, e.g. title size
        // 14 dp and button size 40 dp.
        this.density = getResources().getDisplayMetrics().density;

        // Without an attribute set, every styling field below keeps its Java default of zero or
        // null when refresh applies it.
        if (attributeSet != null) {
            TypedArray array = this.getContext().obtainStyledAttributes(attributeSet, R.styleable.CustomNavigationBar);

            title = array.getString(R.styleable.CustomNavigationBar_title);
            titleColor = array.getColor(R.styleable.CustomNavigationBar_titleColor, Color.BLACK);
            // Example: at density 2.75 the default is round(38.5) = 39 px.
            titleSize = array.getDimensionPixelSize(R.styleable.CustomNavigationBar_titleSize, Math.round(density * 14));

            rightIcon = array.getDrawable(R.styleable.CustomNavigationBar_rightIcon);
            rightPadding = array.getDimension(R.styleable.CustomNavigationBar_rightPadding, density * 12);
            rightSize = array.getDimension(R.styleable.CustomNavigationBar_rightSize, density * 40);
            rightColor = array.getColor(R.styleable.CustomNavigationBar_rightColor, Color.TRANSPARENT);

            backIcon = array.getDrawable(R.styleable.CustomNavigationBar_backIcon);
            backPadding = array.getDimension(R.styleable.CustomNavigationBar_backPadding, density * 12);
            backSize = array.getDimension(R.styleable.CustomNavigationBar_backSize, density * 40);
            backColor = array.getColor(R.styleable.CustomNavigationBar_backColor, Color.TRANSPARENT);

            // 0.5 dp is 1.5 px at density 3, which refresh truncates to 1 px; at density 1 it
            // becomes 0 px.
            dividerHeight = array.getDimension(R.styleable.CustomNavigationBar_dividerHeight, density * 0.5f);
            dividerColor = array.getColor(R.styleable.CustomNavigationBar_dividerColor, Color.TRANSPARENT);


            array.recycle();
        }

        this.refresh();
    }


    private String title;
    private int titleColor;
    private float titleSize;

    private Drawable backIcon;
    private float backPadding;
    private float backSize;
    private int backColor;

    private Drawable rightIcon;
    private float rightPadding;
    private float rightSize;
    private int rightColor;

    private float dividerHeight;
    private int dividerColor;

    /**
     * One listener serves all three parts and tells them apart by the click type it receives.
     */
    private OnTitleClickListener titleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        this.titleClickListener = listener;
    }


    /**
     * Copies the stored fields onto the holder's views; pixel sizes and paddings are truncated to
     * int.
     */
    private void refresh() {
        holder.titleView.setText(this.title);
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.titleSize);
        holder.titleView.setTextColor(this.titleColor);

        // An unset icon leaves whatever drawable the inflated layout gave the button.
        if (rightIcon != null) {
            holder.rightButton.setImageDrawable(this.rightIcon);
        }
        holder.rightButton.setPadding((int) rightPadding, (int) rightPadding, (int) rightPadding, (int) rightPadding);
        RelativeLayout.LayoutParams rightButtonParams = (LayoutParams) holder.rightButton.getLayoutParams();
        // Width and height both take rightSize, so the button is square: 40 dp at density 2 gives
        // 80 px.
        rightButtonParams.height = (int) this.rightSize;
        rightButtonParams.width = (int) this.rightSize;
        holder.rightButton.setLayoutParams(rightButtonParams);
        holder.rightButton.setColorFilter(this.rightColor);

        if (backIcon != null) {
            holder.backButton.setImageDrawable(this.backIcon);
        }
        holder.backButton.setPadding((int) backPadding, (int) backPadding, (int) backPadding, (int) backPadding);
        RelativeLayout.LayoutParams backButtonParams = (LayoutParams) holder.backButton.getLayoutParams();
        backButtonParams.height = (int) this.backSize;
        backButtonParams.width = (int) this.backSize;
        holder.backButton.setLayoutParams(backButtonParams);
        holder.backButton.setColorFilter(this.backColor);


        holder.divider.setBackgroundColor(this.dividerColor);
        // Only the divider's height changes; its width stays as the layout defines it.
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) holder.divider.getLayoutParams();
        layoutParams.height = (int) this.dividerHeight;
        holder.divider.setLayoutParams(layoutParams);

    }


    @Override
    public void onClick(View v) {
        // A listener returning true consumes the click; otherwise the back button finishes the
        // hosting activity, but only when the context is an Activity.
        if (v.getId() == R.id.nav_back) {
            if (this.titleClickListener != null) {
                if (this.titleClickListener.onNavigationClick(0))
                    return;
            }
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
        // The title and right button have no default action; only the listener reacts to them.
        if (v.getId() == R.id.nav_title) {
            if (this.titleClickListener != null) {
                if (this.titleClickListener.onNavigationClick(1))
                    return;
            }
        }
        if (v.getId() == R.id.nav_right) {
            if (this.titleClickListener != null) {
                if (this.titleClickListener.onNavigationClick(2))
                    return;
            }
        }
    }

    /**
     * Clicked part of the navigation bar: 0 back button, 1 title, 2 right button.
     */
    public static @interface ClickType {
    }

    public static interface OnTitleClickListener {
        boolean onNavigationClick(@ClickType int clickType);
    }

    /**
     * Holds the four views found by id in the inflated layout; the casts expect ImageViews for the
     * back and right ids and a TextView for the title.
     */
    static class ViewHolder {
        ImageView backButton;
        TextView titleView;
        ImageView rightButton;
        View divider;

        ViewHolder(View view) {
            backButton = (ImageView) view.findViewById(R.id.nav_back);
            titleView = (TextView) view.findViewById(R.id.nav_title);
            rightButton = (ImageView) view.findViewById(R.id.nav_right);
            divider = view.findViewById(R.id.nav_divider);
        }
    }
}
