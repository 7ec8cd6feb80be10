/*
 * Callbacks the lock-screen activity forwards to the fragment it hosts.
 */
package com.galvivo.third.screen_lock;

public interface IScreenLockFragment {

    void setLockVisible(boolean visible);
    void resetState();
    void dismiss();


}
