package com.galvivo.module.personal;

import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;

/**
 * Looks up the two link views of view_privacy_agreement by id.
 */
class PrivacyAgreementView$ViewHolder {
    TextView userAgreementView;
    TextView privacyPolicyView;

    PrivacyAgreementView$ViewHolder(View view){
        userAgreementView = view.findViewById(R.id.tv_user_agreement);
        privacyPolicyView = view.findViewById(R.id.tv_privacy_policy);
    }
}
