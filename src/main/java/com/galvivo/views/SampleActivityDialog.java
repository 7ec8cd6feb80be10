/*
 * Shows a two-button dialog as its own Activity, filled from Intent extras that the Builder
 * collects. The Builder setters store title, content, button labels, an action string and a Uri in
 * one Bundle, and start launches this Activity with it. onCreate binds the layout, copies the
 * extras into the views and fields, then listens on both buttons. The left button only closes; the
 * right one first starts the stored action, with the Uri when one was given.
 */
package com.galvivo.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.galvivo.base.R;

public class SampleActivityDialog extends Activity implements View.OnClickListener {

    public ViewHolder views;
    private String action;
    private Uri actionUri;

    public static class Builder {
        /**
         * The keys written here must match the ones readExtras reads back.
         */
        public Bundle args = new Bundle();

        public Builder setLeftText(String text) {
            args.putString("leftText", text);
            return this;
        }

        public Builder setRightText(String text) {
            args.putString("rightText", text);
            return this;
        }

        public Builder setTitle(String text) {
            args.putString("title", text);
            return this;
        }

        public Builder setContent(String text) {
            args.putString("content", text);
            return this;
        }

        public Builder setAction(String text) {
            // Stored as a Serializable but read back with getString, which returns it because the
            // value is a String.
            args.putSerializable("action", text);
            return this;
        }

        public Builder setUri(Uri uri) {
            args.putParcelable("uri", uri);
            return this;
        }

        public void start(Context context) {
            Intent intent = new Intent(context, SampleActivityDialog.class);
            intent.putExtras(args);
            context.startActivity(intent);
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m);
        views = new ViewHolder(this);
        // Must run after the ViewHolder is built, because it writes into its views.
        readExtras();
        views.leftButton.setOnClickListener(this);
        views.rightButton.setOnClickListener(this);
    }
    private void readExtras(){
        Bundle extras = getIntent().getExtras();
        views.leftButton.setText(extras.getString("leftText"));
        views.rightButton.setText(extras.getString("rightText"));
        views.titleView.setText(extras.getString("title"));
        views.contentView.setText(extras.getString("content"));
        action = extras.getString("action");
        actionUri = extras.getParcelable("uri");
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Q){
            finish();
        }
        if (v.getId() == R.id.Y){
            // With both an action and a Uri, the Intent carries that data; with only an action, a
            // plain action Intent starts; with no action, nothing starts. The Activity finishes in
            // all three cases.
            if (!TextUtils.isEmpty(action) && actionUri != null){
                startActivity(new Intent(action,actionUri));
            }else if (!TextUtils.isEmpty(action)){
                startActivity(new Intent(action));
            }
            finish();
        }
    }

    public interface OnDialogListener{
    }

    /**
     * Finds the views in the Activity's content, so setContentView must have run first.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView contentView;
        public TextView leftButton;
        public TextView rightButton;
        public View divider;

        ViewHolder(Activity view) {
            titleView = (TextView) view.findViewById(R.id.an);
            contentView = (TextView) view.findViewById(R.id.ad);
            leftButton = (TextView) view.findViewById(R.id.Q);
            rightButton = (TextView) view.findViewById(R.id.Y);
            divider = (View) view.findViewById(R.id.au);
        }
    }
}
