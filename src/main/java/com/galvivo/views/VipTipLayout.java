/*
 * Clickable tip bar showing the user's VIP level name. Tapping it opens the member screen for a
 * logged-in user and the login screen otherwise.
 */
package com.galvivo.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.module.personal.ActivityMember;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.JumpCenter;

public class VipTipLayout extends BaseLayout implements View.OnClickListener {

    private VipTipLayout.ViewHolder viewHolder;

    public VipTipLayout(Context context) {
        super(context);
    }

    public VipTipLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VipTipLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(View view) {
        // Views are looked up from the layout itself rather than the passed view.
        viewHolder = new VipTipLayout.ViewHolder(this);
        // The level name is read once when the view is built and not refreshed afterwards.
        viewHolder.tipText.setText(BirdVipControl.getVipLevelName());
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Login state is checked at tap time, so a user who logs in later goes straight to the
        // member screen.
        if(UserProvider.getInstance().isLogin()){
            ActivityMember.start(getContext());
        }else
            JumpCenter.startLogin(getContext());
    }

    @Override
    public int getLayoutId() {
        return R.layout.dw;
    }

    static class ViewHolder {

        TextView tipText;
        LinearLayout container;

        ViewHolder(View rootView) {
            tipText = (TextView) rootView.findViewById(R.id.eY);
            container = (LinearLayout) rootView.findViewById(R.id.cP);
        }
    }

}
