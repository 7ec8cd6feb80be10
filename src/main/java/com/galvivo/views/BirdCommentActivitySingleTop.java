package com.galvivo.views;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.galvivo.base.CommonFragmentActivity;
import com.galvivo.utils.utils.IntentUtils;

/**
 * Shows one fragment like CommonFragmentActivity, as a single-top screen: launching it again
 * while it is on top reuses it.
 */
public class BirdCommentActivitySingleTop extends CommonFragmentActivity {

    public static <T extends Fragment> void launchFragment(Context context, Class<T> clazz) {
        Intent intent = new Intent(context, BirdCommentActivitySingleTop.class);
        intent.putExtra("fragment_clazz_name", clazz.getName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        IntentUtils.startActivity(context, intent);
    }
}
