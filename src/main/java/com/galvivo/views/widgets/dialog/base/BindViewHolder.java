/*
 * Finds views under one root by id and caches each lookup in a SparseArray.
 */
package com.galvivo.views.widgets.dialog.base;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of a TDialog's layout, found once by id.
 */
public class BindViewHolder {
    private final View root;
    private final SparseArray<View> views = new SparseArray<>();

    public BindViewHolder(View root) {
        this.root = root;
    }

    public View getView(int id) {
        View view = views.get(id);
        // A failed lookup is stored as null, which reads back as a miss, so an id not in the
        // layout is searched again each time.
        if (view == null) {
            view = root.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
