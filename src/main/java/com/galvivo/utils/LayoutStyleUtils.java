/*
 * Inflates layouts after swapping certain layout ids for alternates when GCDefaultConst.isNewStyle
 * is true. inflate3 inflates with no parent; inflate2 maps the id and then inflates.
 */
package com.galvivo.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LayoutStyleUtils {

    public static View inflate3(Context context, int layout) {
        return inflate2(context, layout, null);
    }

    public static View inflate2(Context context, int layout, ViewGroup parent) {
        layout = mapLayoutForStyle(layout);
        // With a non-null parent the new view is attached and the parent is returned instead.
        return LayoutInflater.from(context).inflate(layout, parent);
    }

    /**
     * Unlisted ids come back unchanged; no replacement id is also a later source, so each id is
     * swapped at most once.
     */
    public static int mapLayoutForStyle(int layout) {
        // 新版电影样式改变
        if (GCDefaultConst.isNewStyle()) {
            if (layout == com.galvivo.bird.R.layout.cz) layout = com.galvivo.bird.R.layout.cA;
            if (layout == com.galvivo.bird.R.layout.aG) layout = com.galvivo.bird.R.layout.aH;
            if (layout == com.galvivo.bird.R.layout.dv) layout = com.galvivo.bird.R.layout.du;
            if (layout == com.galvivo.bird.R.layout.aE) layout = com.galvivo.bird.R.layout.aD;
            if (layout == com.galvivo.bird.R.layout.dr) layout = com.galvivo.bird.R.layout.ds;
            if (layout == com.galvivo.bird.R.layout.cX) layout = com.galvivo.bird.R.layout.db;
            if (layout == com.galvivo.bird.R.layout.bg) layout = com.galvivo.bird.R.layout.bf;
            if (layout == com.galvivo.bird.R.layout.cF) layout = com.galvivo.bird.R.layout.cE;
        }

        return layout;
    }
}
