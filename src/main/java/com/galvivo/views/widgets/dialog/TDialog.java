/*
 * Shows a DialogFragment whose fields the nested Builder writes straight into one instance before
 * create returns it. In onCreateView the layout is inflated, and each click id found in it gets a
 * listener that forwards the holder, the clicked view and the dialog. onStart then sizes the
 * window to the chosen width and a wrapped height. showDialog shows it on the Builder's
 * FragmentManager under the tag TDialog.
 */
package com.galvivo.views.widgets.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.galvivo.views.widgets.dialog.base.BindViewHolder;

/**
 * A dialog built from a layout: the listener hears clicks on the ids added with
 * addOnClickListener.
 */
public class TDialog extends DialogFragment {
    private FragmentManager fragmentManager;
    private int layoutRes;
    /**
     * WRAP_CONTENT unless setScreenWidthAspect gives a pixel width.
     */
    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    private boolean cancelableOutside = true;
    private int[] clickIds = new int[0];
    private OnViewClickListener clickListener;

    public interface OnViewClickListener {
        void onViewClick(BindViewHolder holder, View view, TDialog dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Title and outside-touch settings are applied only when a dialog exists.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            getDialog().setCanceledOnTouchOutside(cancelableOutside);
        }
        View view = inflater.inflate(layoutRes, container, false);
        BindViewHolder holder = new BindViewHolder(view);
        for (int id : clickIds) {
            View target = holder.getView(id);
            // Ids not found in the layout are skipped without error.
            if (target != null) {
                target.setOnClickListener(v -> {
                    // The listener is read at click time, so with none set the clicks do nothing.
                    if (clickListener != null) clickListener.onViewClick(holder, v, this);
                });
            }
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // Only the width is configurable; the height always wraps the content.
            getDialog().getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public TDialog showDialog() {
        show(fragmentManager, "TDialog");
        return this;
    }

    public static class Builder {
        private final TDialog dialog = new TDialog();

        public Builder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        /**
         * The dialog's width as a part of the screen width.
         */
        public Builder setScreenWidthAspect(Context context, float aspect) {
            // E.g. a 1080 px wide screen with aspect 0.8 gives 864 px; the cast cuts any fraction
            // rather than rounding.
            dialog.width = (int) (context.getResources().getDisplayMetrics().widthPixels * aspect);
            return this;
        }

        public Builder setLayoutRes(int layoutRes) {
            dialog.layoutRes = layoutRes;
            return this;
        }

        public Builder setCancelableOutside(boolean cancelable) {
            dialog.cancelableOutside = cancelable;
            return this;
        }

        public Builder addOnClickListener(int... ids) {
            // Replaces, not adds to, the ids of an earlier call.
            dialog.clickIds = ids;
            return this;
        }

        public Builder setOnViewClickListener(OnViewClickListener listener) {
            dialog.clickListener = listener;
            return this;
        }

        public TDialog create() {
            return dialog;
        }
    }
}
