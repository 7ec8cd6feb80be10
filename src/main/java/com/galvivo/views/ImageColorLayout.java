/*
 * A plain view whose only addition is setting a solid background color.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

public class ImageColorLayout extends View
{
    public ImageColorLayout(Context context)
    {
        super(context);
    }

    public ImageColorLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ImageColorLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public void setSolidColor(@ColorInt int color)
    {
        // Sets the background to the given color, which is a packed ARGB int and not a resource
        // id.
        this.setBackgroundColor(color);
    }
}
