/*
 * Runs a full-screen account screen where the user can set a new avatar, open the profile editor,
 * or log out when engineer mode is on. To set an avatar, pickImage checks camera and storage
 * permissions and then opens the gallery, and startCrop sends the chosen image to UCrop. The
 * cropped file returns through onActivityResult, which uploads it, and updateAvatar saves the
 * first returned URL on the user profile. The StatefulLayout shows progress from the start of the
 * upload until the upload or the profile edit ends.
 */
package com.galvivo.module.personal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.galvivo.base.BaseActivity;
import com.galvivo.bird.R;
import com.galvivo.engineer.EngineerConfig;
import com.galvivo.module.task.TaskHelper;
import com.galvivo.net.BaseHttpService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.OnHttpListener;
import com.galvivo.net.resp.UploadResp;
import com.galvivo.permissions.PermissionsCallback;
import com.galvivo.permissions.PermissionsChecker;
import com.galvivo.user.UserProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.user.net.UserModel;
import com.galvivo.utils.utils.BitmapUtils;
import com.galvivo.views.StatefulLayout;
import com.galvivo.views.widgets.CommonToast;
import com.yalantis.ucrop.UCrop;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every way this screen closes goes through the overridden finish, so none of them plays a
 * transition animation.
 */
public class ActivityAccountManager extends BaseActivity implements View.OnClickListener {

    ViewHolder viewHolder;
    /**
     * Both permissions must be granted before the gallery picker opens.
     */
    public static String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set in pickImage and read again by onRequestPermissionsResult, so permission results reach
     * the checker that made the request.
     */
    private PermissionsChecker permissionsChecker;

    @Override
    protected void setupViews() {
        // Stretches the window to fill the screen in both directions.
        setWindowLayout();
        viewHolder = new ViewHolder(this);
        viewHolder.backIcon.setOnClickListener(this);
        viewHolder.pickAvatarButton.setOnClickListener(this);
        viewHolder.logoutButton.setOnClickListener(this);
        viewHolder.editButton.setOnClickListener(this);
        // The logout button becomes visible only in engineer mode, and otherwise keeps the
        // visibility set in the layout.
        if (EngineerConfig.getInstance().enabled) {
            viewHolder.logoutButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_manager;
    }

    private void setWindowLayout() {
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        }

        // The screen closes before the editor opens, so going back from the editor does not return
        // here.
        if (view.getId() == R.id.btn_edit) {
            finish();
            ActivityMiniEditor.start(this, 1);
        }

        if (view.getId() == R.id.btn_avatar) {
            pickImage();
        }

        if (view.getId() == R.id.btn_logout) {
            logout2();
        }
    }

    /**
     * Writes the crop to a new file in the external cache directory, squares it at 1:1 and caps it
     * at 256 by 256 pixels. UCrop sends its result back under UCrop.REQUEST_CROP.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = BitmapUtils.createImageName();
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getExternalCacheDir(), destinationFileName)))
                .withAspectRatio(1, 1)
                .withMaxResultSize(256, 256);
        uCrop.start(ActivityAccountManager.this);
    }

    /**
     * 选择头像
     */

    private void pickImage() {
        // A new checker is created on each tap and kept in the field so later permission results
        // can be forwarded to it.
        permissionsChecker = new PermissionsChecker(this);
        permissionsChecker.check(ActivityAccountManager.permissions, new PermissionsCallback() {
            @Override
            public void onDenied(List<String> deniedPermissions) {
                CommonToast.showToast("获取权限失败！");
            }

            @Override
            public void onGranted() {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // The pick result goes to onPicked through the callback, not through the crop
                // handling in onActivityResult.
                startActivityWithCallback(intent, (requestCode, resultCode, data) -> onPicked(requestCode, resultCode, data));
            }

            private void onPicked(int requestCode, int resultCode, Intent data) {
                // A cancelled pick, or one without a content URI, ends the flow without a message.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri uri = data.getData();
                startCrop(uri);
            }
        });
    }

    private void updateAvatar(UploadResp uploadResp) {
        // Only the first uploaded entry is used. The caller has already rejected a null or empty
        // list.
        String avatar = uploadResp.getData().get(0).getUrl();
        Map<String, String> params = new HashMap<>();
        params.put("avatar", avatar);
        UserProvider.getInstance().editUser(params, new OnHttpListener<BaseResult<UserModel>>() {
            @Override
            public void onSuccess(BaseResult<UserModel> userModelBaseResult) throws Throwable {
                viewHolder.statefulLayout.showContent();
                finish();
                CommonToast.showToast("修改成功！");
                // Other listeners learn of the changed user through the EventBus, and the
                // avatar-change task is then triggered.
                EventBus.getDefault().post(new UserEvent(4));
                TaskHelper.getInstance().executeTask(TaskHelper.TaskType.CHANGE_AVATAR);
            }

            @Override
            public boolean onFailure(Throwable throwable) {
                viewHolder.statefulLayout.showContent();
                CommonToast.showToast("修改失败！");
                return true;
            }
        });
    }

    private void logout2() {
        UserProvider.getInstance().logout();
        finish();
        CommonToast.showToast("退出账号成功！");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Handles only the UCrop result. It uploads the cropped file and hands a usable upload
     * response to updateAvatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed crop arrives with a result code other than RESULT_OK and is
        // ignored, so the layout never leaves content mode.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case UCrop.REQUEST_CROP: {
                final Uri resultUri = UCrop.getOutput(data);
                viewHolder.statefulLayout.showProgress();
                BaseHttpService.uploadImage(resultUri, new OnHttpListener<UploadResp>() {
                    @Override
                    public void onSuccess(UploadResp uploadResp) throws Throwable {
                        // A missing or empty data list would break updateAvatar's get(0), so it is
                        // reported here instead.
                        if (uploadResp == null || uploadResp.getData() == null || uploadResp.getData().isEmpty()) {
                            viewHolder.statefulLayout.showContent();
                            CommonToast.showToast("上传出错");
                            return;
                        }
                        updateAvatar(uploadResp);
                    }

                    @Override
                    public boolean onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        throwable.printStackTrace();
                        viewHolder.statefulLayout.showContent();
                        // The toast shows the raw exception message.
                        CommonToast.showToast(throwable.getMessage());
                        return true;
                    }
                });
                break;
            }
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, ActivityAccountManager.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards permission results to the checker created in pickImage, which then calls
        // onGranted or onDenied.
        permissionsChecker.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Looks up the screen's views once by id so the click handlers and network callbacks can reuse
     * them.
     */
    static class ViewHolder {

        StatefulLayout statefulLayout;
        Button logoutButton;
        Button editButton;
        ImageView backIcon;
        Button pickAvatarButton;

        ViewHolder(BaseActivity activity) {
            this.backIcon = activity.findViewById(R.id.iv_back);
            this.pickAvatarButton = activity.findViewById(R.id.btn_avatar);
            this.logoutButton = activity.findViewById(R.id.btn_logout);
            this.editButton = activity.findViewById(R.id.btn_edit);
            this.statefulLayout = activity.findViewById(R.id.stateful_layout);
        }
    }
}
