/*
 * A member page that shows the stored user's name and VIP level, cards for the configured user
 * levels, the invite link and a QR code for that link. initView binds the views and builds the
 * level cards. If a user is stored, it prepares the QR image: a file already on disk is used as it
 * is, otherwise one is made on a pool thread. Both paths send message -1 to WorkHandler, which
 * loads the image file into the avatar view on the handler's thread. Clicks open the share page or
 * invite details, or copy the invite share text.
 */
package com.galvivo.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.galvivo.ActivityTab;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.card.TaskItemCardImpl;
import com.galvivo.global.GlobalConfig;
import com.galvivo.module.invite.ActivityInviteDetail;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.net.data.UserLevelsModel;
import com.galvivo.third.qrcode.QRCodeHelper;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.BirdVipControl;
import com.galvivo.utils.GCDefaultConst;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.encrypt.Md5Utils;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.thread.ThreadPools;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.widgets.CommonToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class FragmentMember extends BaseFragment implements View.OnClickListener {

    private ViewHolder viewHolder;
    private WorkHandler workHandler;
    private UserModel user;
    private String qrImagePath = null;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // viewHolder must already be set by initView here, otherwise this line throws.
        if (getActivity() instanceof ActivityTab) {
            viewHolder.tabBadgeView.setVisibility(View.VISIBLE);
        }

        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bI;
    }

    @Override
    protected void initView() {
        viewHolder = new ViewHolder(getContentView());
        // Created with no Looper argument, so it uses the Looper of the thread that runs initView;
        // messages sent from the pool thread are handled there.
        workHandler = new WorkHandler(this);

        viewHolder.shareButton.setOnClickListener(this);
        viewHolder.inviteButton.setOnClickListener(this);
        viewHolder.copyInviteCard.setOnClickListener(this);
        viewHolder.inviteCodeView.setText(BirdFormatUtils.buildInviteUrl(-1));

        // Level list read from the "config.user.levels" config entry, with built-in defaults as
        // the fallback.
        List<UserLevelsModel> userLevels = GlobalConfig.getInstance().getList("config.user.levels", UserLevelsModel.class,
                GCDefaultConst.getUserLevels());
        viewHolder.levelContainer.removeAllViews();
        for (int i = 0; i < userLevels.size(); i++) {
            // Levels below zero get no card; for example levels -1, 0 and 1 give two cards.
            if(userLevels.get(i).getLevel()<0)continue;

            TaskItemCardImpl levelCard = new TaskItemCardImpl(getContext());
            viewHolder.levelContainer.addView(levelCard);
            levelCard.bindData(new CardItemData(userLevels.get(i)));
        }

        user = UserProvider.getInstance().read();
        // The user info and the QR image appear only when a stored user with user info exists.
        if (user != null && user.getUserInfo() != null) {
            viewHolder.userNameView.setText(user.getUserInfo().getName());
            String vipLevelName = BirdVipControl.getVipLevelName();
            if (!TextUtils.isEmpty(vipLevelName))
                viewHolder.vipStatusView.setText(vipLevelName);

            prepareQrImage();

        }
    }

    private void prepareQrImage() {

        // The file name is the MD5 of the invite URL, so each distinct URL maps to its own file;
        // generateQrCode saves with the same name.
        qrImagePath = BitmapUtils.getImageDir() + "/" + Md5Utils.getMd5(BirdFormatUtils.buildInviteUrl(-1)) + ".jpg";

        // reuse the cached QR image, otherwise generate it in the background
        if (new File(qrImagePath).exists()) {
            Message message = new Message();
            message.what = -1;
            workHandler.sendMessage(message);
            return;
        }

        // Generating the bitmap and writing the file happen off the calling thread.
        ThreadPools.getInstance().execute(() -> generateQrCode());
    }

    private void generateQrCode() {
        String url = BirdFormatUtils.buildInviteUrl(-1);
        // A square QR bitmap, 100 dp on each side, drawn in opaque colour 0xFFFCAA01.
        Bitmap bitmap = QRCodeHelper.createQrBitmap(url, 0, 0xFFFCAA01, dp * 100, dp * 100);
        BitmapUtils.saveBitmap(getContext(), bitmap, Md5Utils.getMd5(url) + ".jpg");

        Message message = new Message();
        message.what = -1;
        // What -1 is the only message code that handleWork acts on.
        workHandler.sendMessage(message);
    }

    final void handleWork(Message msg) {
        if (msg.what == -1) {
            // Loads whatever file is at qrImagePath into the avatar view; the path is set in
            // prepareQrImage before either path sends the message.
            BirdImageLoader.loadImageDefault(viewHolder.avatar, qrImagePath);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.t) {
            ActivityShare.startShare(getContext());
        }

        if (v.getId() == R.id.j) {
            ActivityInviteDetail.start(getActivity());
        }

        if (v.getId() == R.id.bZ) {
            // The share text is built around the same invite URL shown on the page, copied to the
            // clipboard, and a toast confirms the copy.
            String link = BirdFormatUtils.buildShareText(BirdFormatUtils.buildInviteUrl(-1), null);
            CommonUtils.copyToClipboard(getContext(), link);
            CommonToast.showToast("已复制到剪贴板！");
        }
    }

    /**
     * Looks up every view once from the content view; the ids must exist in layout bI.
     */
    static class ViewHolder {
        ImageView avatar;
        TextView nameView;
        TextView userNameView;
        TextView vipStatusView;
        CardView vipCard;
        TextView subtitleView;
        TextView countView;
        TextView inviteCodeView;
        CardView copyInviteCard;
        Button inviteButton;
        LinearLayout levelContainer;
        Button shareButton;
        TextView tabBadgeView;

        ViewHolder(View parent) {
            avatar = parent.findViewById(R.id.aT);
            nameView = parent.findViewById(R.id.eI);
            userNameView = parent.findViewById(R.id.eG);
            vipStatusView = parent.findViewById(R.id.eP);
            inviteButton = parent.findViewById(R.id.j);
            vipCard = parent.findViewById(R.id.bW);
            subtitleView = parent.findViewById(R.id.eS);
            countView = parent.findViewById(R.id.eR);
            inviteCodeView = parent.findViewById(R.id.eQ);
            copyInviteCard = parent.findViewById(R.id.bZ);
            levelContainer = parent.findViewById(R.id.bz);
            shareButton = parent.findViewById(R.id.t);
            tabBadgeView = parent.findViewById(R.id.fS);
        }
    }

    /**
     * Holds the fragment only weakly, so queued messages don't keep a finished fragment in memory.
     * Once the fragment has been collected, messages are dropped.
     */
    public static class WorkHandler extends Handler {

        public WeakReference<FragmentMember> memberRef;

        public WorkHandler(FragmentMember member) {
            memberRef = new WeakReference<>(member);
        }

        @Override
        public void handleMessage(Message msg) {
            if (memberRef != null && memberRef.get() != null)
                memberRef.get().handleWork(msg);
        }
    }
}
