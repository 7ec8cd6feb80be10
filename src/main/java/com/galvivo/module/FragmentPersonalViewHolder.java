/*
 * Looks up each view of the personal screen once, by resource id, and keeps them in
 * package-private fields that FragmentPersonal reads and wires directly. The lookup happens only
 * in the constructor, so the fragment's repeated refreshes never search the view tree again.
 */
package com.galvivo.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.views.FollowDramaLayout;
import com.galvivo.views.widgets.RoundFrameLayout;

/**
 * The class and its fields are package-private and have no getters. Only code in this package,
 * such as FragmentPersonal, can reach them.
 */
class FragmentPersonalViewHolder {

    LinearLayout homeTab;
    ImageView shareIcon;
    RelativeLayout headerLayout;
    ImageView avatar;
    RoundFrameLayout accountLayout;
    TextView userName;

    TextView nickname;
    TextView userInfoText;
    TextView vipLevelText;

    ImageView iconView;

    TextView shareLabel;
    TextView inviteLabel;
    TextView favoriteLabel;
    TextView recordLabel;

    FollowDramaLayout followDramaLayout;


    TextView coinCountText;
    LinearLayout balanceLayout;
    TextView downloadCountText;
    LinearLayout downloadCountLayout;
    TextView recordCountText;
    LinearLayout recordLayout;
    TextView signBonusText;
    TextView signStatusText;
    LinearLayout signLayout;

    RelativeLayout bindInviteLayout;
    RelativeLayout inviteCodeLayout;
    RelativeLayout memberLayout;
    RelativeLayout downloadLayout;
    RelativeLayout favoriteLayout;
    RelativeLayout historyLayout;
    RelativeLayout shareLayout;
    RelativeLayout qrcodeLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout clearCacheLayout;
    RelativeLayout screenLockLayout;

    TextView inviterText;
    TextView inviteCodeText;
    RelativeLayout copyInviteLayout;


    ImageView vipBadge;

    TextView versionText;

    /**
     * Each findViewById result is cast to its field type. An id absent from the view leaves that
     * field null, and a view of another class makes construction fail with ClassCastException.
     */
    FragmentPersonalViewHolder(View view) {
        // UserInfo
        homeTab = (LinearLayout) view.findViewById(R.id.bs);
        shareIcon = (ImageView) view.findViewById(R.id.aY);
        headerLayout = (RelativeLayout) view.findViewById(R.id.cM);
        avatar = (ImageView) view.findViewById(R.id.bc);
        // The fragment only attaches a click listener to this RoundFrameLayout, which opens
        // account management or login.
        accountLayout = (RoundFrameLayout) view.findViewById(R.id.cL);
        nickname = (TextView) view.findViewById(R.id.fd);
        userInfoText = (TextView) view.findViewById(R.id.eB);
        // The fragment writes the VIP level name into this text and also makes it clickable,
        // opening the user-role URL.
        vipLevelText = (TextView) view.findViewById(R.id.ec);
        iconView = (ImageView) view.findViewById(R.id.aw);

        // Info Grid
        coinCountText = (TextView) view.findViewById(R.id.dJ);
        balanceLayout = (LinearLayout) view.findViewById(R.id.cF);
        downloadCountText = (TextView) view.findViewById(R.id.fe);
        downloadCountLayout = (LinearLayout) view.findViewById(R.id.cH);
        recordCountText = (TextView) view.findViewById(R.id.eq);
        recordLayout = (LinearLayout) view.findViewById(R.id.cI);
        signBonusText = (TextView) view.findViewById(R.id.fC);
        signStatusText = (TextView) view.findViewById(R.id.fE);
        signLayout = (LinearLayout) view.findViewById(R.id.cG);

        favoriteLabel = (TextView) view.findViewById(R.id.eI);
        recordLabel = (TextView) view.findViewById(R.id.eH);
        userName = (TextView) view.findViewById(R.id.eG);
        // This row is hidden while logged out. A tap copies the profile's invite code.
        inviteCodeLayout = (RelativeLayout) view.findViewById(R.id.bW);
        inviteLabel = (TextView) view.findViewById(R.id.eS);
        shareLabel = (TextView) view.findViewById(R.id.eR);
        inviteCodeText = (TextView) view.findViewById(R.id.eQ);
        // A tap copies share text that wraps the invite URL.
        copyInviteLayout = (RelativeLayout) view.findViewById(R.id.bZ);

        //membership layout
        memberLayout = (RelativeLayout) view.findViewById(R.id.bV);

        // Func Items
        downloadLayout = (RelativeLayout) view.findViewById(R.id.bE);
        favoriteLayout = (RelativeLayout) view.findViewById(R.id.bI);
        historyLayout = (RelativeLayout) view.findViewById(R.id.cl);
        clearCacheLayout = (RelativeLayout) view.findViewById(R.id.bx);
        screenLockLayout = (RelativeLayout) view.findViewById(R.id.cs);
        vipBadge = (ImageView) view.findViewById(R.id.aO);
        // Shows the inviter's name, or a prompt when the user has none or is logged out.
        inviterText = (TextView) view.findViewById(R.id.fc);
        bindInviteLayout = (RelativeLayout) view.findViewById(R.id.ce);

        qrcodeLayout = (RelativeLayout) view.findViewById(R.id.cj);
        shareLayout = (RelativeLayout) view.findViewById(R.id.cy);
        feedbackLayout = (RelativeLayout) view.findViewById(R.id.bJ);

        // Receives a fixed version label and is passed to EngineerHelper.attach in initView.
        versionText = (TextView) view.findViewById(R.id.gb);
        // The fragment calls loadFollows on this layout during each refreshData.
        followDramaLayout = (FollowDramaLayout) view.findViewById(R.id.af);
    }
}
