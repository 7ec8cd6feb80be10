/*
 * A RelativeLayout with two links, user agreement and privacy policy, that opens the matching web
 * page when tapped. All three constructors end in initView, so the view works whether it is built
 * in code or inflated from XML. initView inflates the layout into this view, wires both links to
 * this listener and hides the whole view unless BuildConfig.enableDanmu is set. On each tap the
 * current ConfigPolicyAgreement is read, its path turned into a full URL and the app name appended
 * as a name query parameter before JumpCenter opens it.
 */
package com.galvivo.module.personal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.config.BuildConfig;
import com.galvivo.net.NetHelper;
import com.galvivo.net.data.ConfigPolicyAgreement;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.JumpCenter;

public class PrivacyAgreementView extends RelativeLayout implements View.OnClickListener {

    private View rootView;
    private ViewHolder viewHolder;

    public PrivacyAgreementView(Context context) {
        super(context);
        initView();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PrivacyAgreementView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated children straight to this layout, so
        // rootView is this view itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_privacy_agreement, this);
        viewHolder = new ViewHolder(rootView);
        viewHolder.userAgreementView.setOnClickListener(this);
        viewHolder.privacyPolicyView.setOnClickListener(this);
        // Visibility is decided once at construction; a later change to the flag does not show or
        // hide an existing view.
        setVisibility(BuildConfig.enableDanmu? VISIBLE: GONE);
    }

    @Override
    public void onClick(View v) {
        // The config is read on every tap rather than cached, so the newest agreement URLs are
        // always used.
        ConfigPolicyAgreement data = ConfigPolicyAgreement.getConfig();
        if (v.getId() == R.id.tv_user_agreement) {
            // The app name is added with a plain "?name=" suffix. For a path such as
            // agreement.html, the result is the full URL for agreement.html, then "?name=", then
            // the app_name string.
            String url = NetHelper.getFullUrl(data.getUserAgreementUrl())+ "?name="+ GlobalApp.getAppContext().getString(R.string.app_name);
            JumpCenter.jumpToUrl(getContext(), url);
        }
        if (v.getId() == R.id.tv_privacy_policy) {
            String url = NetHelper.getFullUrl(data.getPrivacyPolicyUrl())+ "?name="+ GlobalApp.getAppContext().getString(R.string.app_name);
            JumpCenter.jumpToUrl(getContext(), url);
        }
    }

    static class ViewHolder {
        TextView userAgreementView;
        TextView privacyPolicyView;

        ViewHolder(View view){
            userAgreementView = view.findViewById(R.id.tv_user_agreement);
            privacyPolicyView = view.findViewById(R.id.tv_privacy_policy);
        }
    }
}
