/*
 * Reads the adv_type XML attribute of an ad view once, at construction, and exposes it; type stays
 * 0 when no attribute set or no value is given.
 */
package com.galvivo.adv.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.galvivo.adv.R;

public class AdvAttrsHelper {

    private int type = 0;

    public AdvAttrsHelper() {
    }

    public AdvAttrsHelper(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.AdvView);
        type = attributes.getInt(R.styleable.AdvView_adv_type, 0);
        // The TypedArray is recycled right after the value has been copied into type.
        attributes.recycle();
    }

    public int getType() {
        return type;
    }
}
