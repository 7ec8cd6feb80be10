/*
 * Shows or hides a view with a fade, keeping its visibility in step with the animation: a fade-in
 * leaves it VISIBLE, and a fade-out ends with it GONE.
 */
package com.galvivo.player;

import android.view.View;

import com.galvivo.anim.AnimUtils;

public class PlayerAnimHelper {

    public static void animateVisibility(final View view, boolean isShow) {
        // Cancels any running animation so the new fade does not compete with it.
        view.clearAnimation();
        if (!isShow) {
            //消失
            AnimUtils.fadeOut(view, new AnimUtils.AnimListener() {
                @Override
                public void onStart(View animView) {
                    super.onStart(animView);
                    // Set visible at the start so that a view which is already GONE still shows
                    // its fade-out.
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(View animView) {
                    super.onEnd(animView);
                    view.setVisibility(View.GONE);
                }
            });
        } else {
            // 淡入淡出动画
            AnimUtils.fadeIn(view, new AnimUtils.AnimListener() {
                @Override
                public void onStart(View animView) {
                    super.onStart(animView);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEnd(View animView) {
                    super.onEnd(animView);
                    view.setVisibility(View.VISIBLE);
                }
            });

        }
    }
}
