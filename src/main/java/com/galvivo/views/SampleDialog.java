/*
 * A confirm-style Dialog that inflates a layout, exposes its title, content and button views
 * through a ViewHolder, and reports which button was pressed to one listener. The constructor
 * builds the views at once, so the chained text setters can be called right after construction.
 * Subclasses can swap the layout through getLayoutId if it has the ids ViewHolder looks up. Clicks
 * do not dismiss the dialog by themselves.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.base.R;

public class SampleDialog extends Dialog implements View.OnClickListener {

    private View contentView;

    public SampleDialog(@NonNull Context context) {
        this(context, R.style.a);
    }

    public SampleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Runs from the constructor, so an overriding getLayoutId is called before any subclass
        // field is initialized.
        initView();
    }
    protected void initView(){
        // Inflated with a null root, so the root element's layout params are not resolved against
        // a parent here.
        contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setContentView(contentView);
        viewHolder = new ViewHolder(contentView);
        viewHolder.leftButton.setOnClickListener(this);
        viewHolder.rightButton.setOnClickListener(this);
    }

    protected int getLayoutId() {
        return R.layout.m;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing; the left button reports false and the right one
        // reports true.
        if (v.getId() == R.id.Q && listener != null) listener.onItemClick(false);
        if (v.getId() == R.id.Y && listener != null) listener.onItemClick(true);
    }

    public SampleDialog setLeftText(CharSequence text){
        viewHolder.leftButton.setText(text);
        return this;
    }
    public SampleDialog setRightText(CharSequence text){
        viewHolder.rightButton.setText(text);
        return this;
    }
    public SampleDialog setTitleText(CharSequence text){
        viewHolder.titleView.setText(text);
        return this;
    }
    public SampleDialog setContent(CharSequence text){
        viewHolder.contentView.setText(text);
        return this;
    }

    public ViewHolder viewHolder;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public SampleDialog setListener(OnDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private OnDialogListener listener;
    public interface OnDialogListener{
        void onItemClick(boolean rightButton);
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView leftButton;
        public TextView rightButton;
        public View divider;
        public TextView hintView;
        public ProgressBar progressBar;

        ViewHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.an);
            contentView = (TextView) view.findViewById(R.id.ad);
            leftButton = (TextView) view.findViewById(R.id.Q);
            rightButton = (TextView) view.findViewById(R.id.Y);
            divider = (View) view.findViewById(R.id.au);
            // These two are looked up as well; in a layout without those ids they come back null.
            hintView = (TextView) view.findViewById(R.id.tv_dialog_hint);
            progressBar = (ProgressBar) view.findViewById(R.id.progress_dialog);
        }
    }
}
