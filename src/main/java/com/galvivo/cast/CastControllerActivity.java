/*
 * Activity that only shows layout R.layout.c; initView sets nothing up.
 */
package com.galvivo.cast;

import com.galvivo.base.BaseActivity;
import com.wilbur.clingdemo.R;

public class CastControllerActivity extends BaseActivity {
    @Override
    protected void initView() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.c;
    }
}
