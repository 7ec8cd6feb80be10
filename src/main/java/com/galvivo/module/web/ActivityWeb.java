/*
 * Hosts FragmentWeb and either loads a URL passed in through the "url" extra or focuses the
 * fragment's input when none is given. The back key is offered to the fragment first, and the
 * activity closes only if the fragment does not consume it.
 */
package com.galvivo.module.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;

public class ActivityWeb extends BaseFragmentActivity {

    private String url;
    private FragmentWeb fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        url = getIntent().getStringExtra("url");
        // The fragment is declared in the layout, so it exists once the layout is set and is
        // looked up by its id.
        fragment = (FragmentWeb) getSupportFragmentManager().findFragmentById(R.id.fragment_web);
        // TextUtils.isEmpty covers both null and "", so start, which passes null, always ends in
        // focusInput.
        if (!TextUtils.isEmpty(url)) {
            fragment.search(url);
        } else {
            fragment.focusInput();
        }
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment handled the back key, for example by moving back inside
        // its own page, so the activity stays open.
        if (fragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public static void start(Context context) {
        startWithUrl(context, null);
    }

    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, ActivityWeb.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
}
