package com.galvivo.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's plain screens: onPreCreate, the layout from getLayoutId, then the view hooks
 * (initView, initViews or setupViews: a screen overrides one).
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        onPreCreate();
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null));
        onContentCreated();
        setImmersiveStatusBar(this);
        initView();
        initViews();
        setupViews();
    }

    /** Runs before the window and content exist (themes, intent extras). */
    protected void onPreCreate() {
    }

    /** Set-up the bases do once the content exists, before the view hooks. */
    void onContentCreated() {
    }

    protected abstract int getLayoutId();

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    public void initImmersionBar(Context context) {
    }

    private static final int CALLBACK_REQUEST = 1999;
    private OnResultCallback resultCallback;

    /**
     * Starts the intent for a result that goes to the callback.
     */
    public void startActivityWithCallback(Intent intent, OnResultCallback callback) {
        resultCallback = callback;
        startActivityForResult(intent, CALLBACK_REQUEST);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CALLBACK_REQUEST && resultCallback != null) {
            OnResultCallback callback = resultCallback;
            resultCallback = null;
            callback.onResult(requestCode, resultCode, data);
        }
    }

    public interface OnResultCallback {
        void onResult(int requestCode, int resultCode, Intent data);
    }

    public void setImmersiveStatusBar(Context context) {
    }
}
