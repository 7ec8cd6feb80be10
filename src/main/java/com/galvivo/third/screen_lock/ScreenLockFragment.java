/*
 * Default lock-screen fragment. It inflates layout R.layout.i and ignores every lock callback the
 * activity forwards, so those calls have no effect.
 */
package com.galvivo.third.screen_lock;

import com.galvivo.base.BaseFragment;
import com.galvivo.third.R;

public class ScreenLockFragment extends BaseFragment implements IScreenLockFragment {

    @Override
    protected void initView(){

    }
    @Override
    protected int getLayoutId(){
        return R.layout.i;
    }

    @Override
    public void setLockVisible(boolean visible) {
    }
    @Override
    public void resetState() {
    }
    @Override
    public void dismiss() {
    }
}
