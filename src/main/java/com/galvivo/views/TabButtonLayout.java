/*
 * Tab button showing an icon and a label whose look follows the selected state. Icons, colors and
 * texts come from XML attributes in initAttrs or from setters, and updateAppearance applies the
 * set for the current state whenever setSelected runs. An icon loaded from a URL replaces the
 * resource icons in both states. A click is tracked, then offered to the OnTabSelectedListener,
 * which can veto the selection by returning true; otherwise the tab becomes selected.
 */
package com.galvivo.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.net.NetHelper;
import com.galvivo.net.image.ImageLoadCallBack;
import com.galvivo.net.image.ImageLoader;
import com.galvivo.utils.StatisticsHelper;

/**
 * tab button layout
 */
public class TabButtonLayout extends BaseLayout implements View.OnClickListener {

    TabButtonLayout.ViewHolder viewHolder;

    private boolean selectedFlag = false;
    private String iconUrl;
    BitmapDrawable iconDrawable;
    private int selectedIconRes, unselectedIconRes;
    private int selectedColor, unselectedColor;
    private boolean selectedColorSet, unselectedColorSet;
    private String selectedText, unselectedText;
    
    public TabButtonLayout(Context context) {
        super(context);
    }

    public TabButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initAttrs(android.util.AttributeSet attrs) {
        if(attrs == null) return;

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.aD);

        // Starting state, applied in initView through setSelected.
        selectedFlag = array.getBoolean(R.styleable.aD_aE, false);

        // -1 marks "no color" unless the attribute is present (opaque white is also -1).
        // updateAppearance then leaves the icon tint and text color untouched.
        selectedColor = array.getColor(R.styleable.aD_aF, -1);
        unselectedColor = array.getColor(R.styleable.aD_aG, -1);
        selectedColorSet = array.hasValue(R.styleable.aD_aF);
        unselectedColorSet = array.hasValue(R.styleable.aD_aG);

        // R.mipmap.a doubles as the "no icon given" value; updateAppearance skips setting an icon
        // equal to it.
        selectedIconRes = array.getResourceId(R.styleable.aD_aH, R.mipmap.a);
        unselectedIconRes = array.getResourceId(R.styleable.aD_aI, R.mipmap.a);

        array.recycle();
    }

    @Override
    protected void initView(android.view.View view) {
        viewHolder = new TabButtonLayout.ViewHolder(view);
        setOnClickListener(this);

        // Applies the appearance for the state read from attributes, so the first draw matches
        // selectedFlag.
        setSelected(selectedFlag);
    }

    private void updateAppearance(boolean state) {
        if (state) {
            if (selectedIconRes != R.mipmap.a)
                viewHolder.icon.setImageResource(selectedIconRes);
            // A loaded remote icon wins over the resource icon just set.
            if (iconDrawable != null)
                viewHolder.icon.setImageDrawable(iconDrawable);

            // Color is applied when it was set explicitly or is not -1, so the setters work even
            // for -1 because they also set the flag.
            if (selectedColorSet || selectedColor != -1) {
                viewHolder.icon.setColorFilter(selectedColor);
                viewHolder.text.setTextColor(selectedColor);
            }

            // An empty text keeps whatever label the layout already shows.
            if (!TextUtils.isEmpty(selectedText))
                viewHolder.text.setText(selectedText);
        } else {
            if (unselectedIconRes != R.mipmap.a)
                viewHolder.icon.setImageResource(unselectedIconRes);
            if (iconDrawable != null)
                viewHolder.icon.setImageDrawable(iconDrawable);

            if (unselectedColorSet || unselectedColor != -1) {
                viewHolder.icon.setColorFilter(unselectedColor);
                viewHolder.text.setTextColor(unselectedColor);
            }

            if (!TextUtils.isEmpty(unselectedText))
                viewHolder.text.setText(unselectedText);
        }
    }

    @Override
    public void onClick(View v) {
        // Tracked with the unselected label, which is null if setUnselectedText was never called.
        StatisticsHelper.instance.trackTab(unselectedText);
        // A listener returning true keeps the tab in its current state; the listener then decides
        // what happens.
        if (tabSelectedListener != null && tabSelectedListener.onTabSelected(this)) {
            return;
        }
        // Clicking only ever selects; an already selected tab stays selected.
        setSelected(true);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Reads the state back from the view so the field matches what super stored.
        selectedFlag = isSelected();
        updateAppearance(selectedFlag);
    }


    /**
     * The color setters, text setters and icon setters only store values; they show on the next
     * setSelected call.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        this.selectedColorSet = true;
    }

    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        this.unselectedColorSet = true;
    }

    public void setSelectedText(String selectedText) {
        this.selectedText = selectedText;
    }

    public void setUnselectedText(String unselectedText) {
        this.unselectedText = unselectedText;
    }

    public void setSelectedIconRes(int selectedIconRes) {
        this.selectedIconRes = selectedIconRes;
    }

    public void setUnselectedIconRes(int unselectedIconRes) {
        this.unselectedIconRes = unselectedIconRes;
    }

    public void loadIcon(String iconUrl) {
        // The formatted URL is kept and also used for the request.
        this.iconUrl = NetHelper.formatUrl(iconUrl);
        ImageLoader.getInstance().loadBitmap(getContext(), this.iconUrl, new ImageLoadCallBack() {
            @Override
            public void onBitmapLoaded(@Nullable Bitmap bitmap) {
                super.onBitmapLoaded(bitmap);
                // The bitmap is kept so later state changes reuse it, and it is shown at once
                // whatever the current state.
                iconDrawable = new BitmapDrawable(bitmap);
                viewHolder.icon.setImageDrawable(iconDrawable);
            }
        });
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    public void setSelectedFlag(boolean selectedFlag) {
        // Only changes the field; appearance updates when setSelected runs.
        this.selectedFlag = selectedFlag;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dj;
    }

    public TabButtonLayout.OnTabSelectedListener tabSelectedListener;

    public void setOnTabSelectedListener(OnTabSelectedListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }

    private String extraTag;
    public void setExtraTag(String tag) {
        extraTag = tag;
    }
    public String getExtraTag() {return extraTag;}

    public interface OnTabSelectedListener {
        boolean onTabSelected(TabButtonLayout target);
    }

    /**
     * Holds the icon (id dz) and label (id dB) found in the inflated layout.
     */
    static class ViewHolder {

        ImageView icon;
        TextView text;

        ViewHolder(android.view.View rootView) {
            icon = (ImageView) rootView.findViewById(R.id.dz);
            text = (TextView) rootView.findViewById(R.id.dB);
        }
    }

}
