/*
 * Supplies FragmentScreenLock as the content the screen-lock activity base builds through
 * createFragment.
 */
package com.galvivo.module;

import androidx.fragment.app.Fragment;

import com.galvivo.third.screen_lock.ScreenLockActivity;

public class ActivityScreenLock extends ScreenLockActivity {

    @Override
    protected Fragment createFragment() {
        return new FragmentScreenLock();
    }

}
