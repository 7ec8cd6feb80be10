/*
 * Opens a screen around a search host fragment and turns launch extras into search events.
 * Keywords from the "searchKey" and "suggestKey" extras are posted on the default EventBus during
 * initData(). Back presses go to the fragment first, and the enter and exit transitions are paired
 * between launch and finish().
 */
package com.galvivo.module.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvivo.adv.views.AdvInterstitialDialog;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;

import org.greenrobot.eventbus.EventBus;

public class ActivitySearch extends BaseFragmentActivity {
    private FragmentSearchHost searchFragment;
    private String searchKey;
    private String suggestKey;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must exist in the layout, because onBackPressed() dereferences it
        // unconditionally.
        searchFragment = (FragmentSearchHost) getSupportFragmentManager().findFragmentById(R.id.search_host_fragment);
        if (getIntent() != null) {
            searchKey = getIntent().getStringExtra("searchKey");
            suggestKey = getIntent().getStringExtra("suggestKey");
            // A direct keyword is posted as event type 0 and a suggestion as type 1; if both
            // extras are present, both events are posted in that order.
            if (!TextUtils.isEmpty(searchKey)) {
                SearchEvent searchEvent = new SearchEvent(0);
                searchEvent.keyword = searchKey;
                EventBus.getDefault().post(searchEvent);
            }
            if (!TextUtils.isEmpty(suggestKey)) {
                SearchEvent searchEvent = new SearchEvent(1);
                searchEvent.keyword = suggestKey;
                EventBus.getDefault().post(searchEvent);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen requests the interstitial again with
        // argument 4.
        AdvInterstitialDialog.showDialog(this, 4);
    }

    @Override
    public void onBackPressed() {
        // A true result means the fragment consumed the back press, and the activity stays open.
        if (searchFragment.handleBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the enter transition set by the launchers, so the screen leaves with the exit
        // animation.
        overridePendingTransition(R.anim.hold_anim, R.anim.exit_anim);
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, ActivitySearch.class);
        context.startActivity(intent);
        // The transition can only be overridden when the caller is an Activity; other contexts
        // start the screen with default animations.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.enter_anim, R.anim.hold_anim);
        }
    }

    public static void launchWithKey(Context context, String key) {
        Intent intent = new Intent(context, ActivitySearch.class);
        // Only the searchKey extra is set here, so the screen opens with a type 0 search event for
        // this key.
        intent.putExtra("searchKey", key);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.enter_anim, R.anim.hold_anim);
        }
    }
}
