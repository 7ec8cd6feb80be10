/*
 * An activity styled as a dialog that offers an available update in one of two modes taken from
 * its start intent: confirm download or confirm install. start finishes any current instance and
 * launches a new one with the mode and version info as extras. onPreCreate reads those extras
 * before choosing a theme, and initView binds the text and buttons for the mode. While open it
 * listens on the EventBus; in download mode, Progress events switch it to a progress view and
 * Error events show the message. A forced update (version type 0) hides the confirm button and
 * ignores the back key.
 */
package com.galvivo.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.anim.AnimUtils;

import com.galvivo.base.BaseActivity;
import com.galvivo.base.R;
import com.galvivo.net.resp.VersionInfoResp;
import com.galvivo.utils.InstallHelper;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.ProgressView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateDialog extends BaseActivity implements View.OnClickListener {


    /**
     * Most recently created dialog. It is cleared in onDestroy only if it still points here, so an
     * older dialog's late onDestroy does not wipe a newer one.
     */
    protected static UpdateDialog instance;

    private VersionInfoResp versionInfo;
    private ViewHolder views;
    /**
     * Either UpdateEvent.Type.Confirm_download or Confirm_install; stays -1 when the extra is
     * missing, in which case no mode text is bound and both buttons do nothing.
     */
    int mode = -1;


    @Override
    protected void onPreCreate() {
        super.onPreCreate();
        // Must be read before setTheme and initView, because isForceUpdate and bindVersionInfo
        // both dereference versionInfo.
        versionInfo = (VersionInfoResp) getIntent().getSerializableExtra("data");
        mode = getIntent().getIntExtra("type", -1);
        setTheme(isForceUpdate() ? R.style.update_dialog_theme_force : R.style.update_dialog_theme);
    }


    @Override
    protected void initView() {
        instance = this;
        views = new ViewHolder(this);
        // Paired with unregister in onDestroy; events arrive on the main thread, as the
        // subscriber's ThreadMode.MAIN requests.
        EventBus.getDefault().register(this);
        bindVersionInfo();
        if (mode == UpdateEvent.Type.Confirm_download) {
            bindDownloadState();
        } else if (mode == UpdateEvent.Type.Confirm_install) {
            bindInstallState();
        }

        views.confirmButton.setOnClickListener(this);
        views.cancelButton.setOnClickListener(this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_dialog;
    }


    @Override
    public void onClick(View view) {
        // The action runs when the scale animation ends, not on the tap itself. Labels are crossed
        // with the ids: in download mode btn_confirm reads "background" and btn_cancel "download
        // now"; in install mode btn_cancel is the install button.
        AnimUtils.scaleIn(view, new AnimUtils.AnimListener() {
            @Override
            public void onEnd(View animView) {
                if (view.getId() == R.id.btn_confirm) {
                    if (mode == UpdateEvent.Type.Confirm_download) {
                        CommonToast.show(getString(R.string.update_toast_background));
                        // manual=true makes UpdateHelper download even without Wi-Fi; the dialog
                        // closes at once, so no progress is shown.
                        UpdateHelper.getInstance().checkUpdate(true);
                        finish();
                    } else if (mode == UpdateEvent.Type.Confirm_install) {
                        finish();
                    }
                }
                if (view.getId() == R.id.btn_cancel) {
                    if (mode == UpdateEvent.Type.Confirm_download) {
                        CommonToast.show(getString(R.string.update_toast_downloading));
                        // If UpdateHelper is already running, this call only logs and returns,
                        // though the progress view still opens at 0%.
                        UpdateHelper.getInstance().checkUpdate(true);
                        showProgress(0);
                    } else if (mode == UpdateEvent.Type.Confirm_install) {
                        // The dialog stays open after handing the APK path to the installer.
                        InstallHelper.install(UpdateDialog.this, LocalVersionInfo.getApkPath());
                    }
                }
            }
        });
    }


    private void bindVersionInfo() {
        // A forced update leaves only btn_cancel, the primary action in both modes.
        views.confirmButton.setVisibility(isForceUpdate() ? View.GONE : View.VISIBLE);
        views.detailText.setText(versionInfo.getDetail());
        views.progressLayout.setVisibility(View.GONE);
        views.buttonLayout.setVisibility(View.VISIBLE);
    }


    private void bindInstallState() {
        bindVersionInfo();
        views.progressLayout.setVisibility(View.GONE);
        views.buttonLayout.setVisibility(View.VISIBLE);
        views.titleText.setText(getString(R.string.update_install_title));
        views.confirmButton.setText(getString(R.string.update_install_cancel));
        views.cancelButton.setText(getString(R.string.update_install_confirm));
    }


    private void bindDownloadState() {
        bindVersionInfo();
        views.progressLayout.setVisibility(View.GONE);
        views.buttonLayout.setVisibility(View.VISIBLE);
        views.titleText.setText(getString(R.string.update_download_title));
        views.confirmButton.setText(getString(R.string.update_download_background));
        views.cancelButton.setText(getString(R.string.update_download_now));
    }


    private void showProgress(float percent) {
        views.progressLayout.setVisibility(View.VISIBLE);
        views.buttonLayout.setVisibility(View.GONE);
        views.progressView.setProgress(percent);
        views.titleText.setText(getString(R.string.update_downloading_title));
        // percent is a 0..1 fraction, and the int cast truncates: 0.437 shows as "43".
        views.percentText.setText(getString(R.string.update_progress_format, String.valueOf((int) (percent * 100))));
        // During a download the "download now" button is hidden; the background button stays
        // unless the update is forced.
        if (isForceUpdate()) {
            views.confirmButton.setVisibility(View.GONE);
            views.cancelButton.setVisibility(View.GONE);
        } else {
            views.confirmButton.setVisibility(View.VISIBLE);
            views.cancelButton.setVisibility(View.GONE);
        }
    }


    private boolean isForceUpdate() {
        // Type 0 counts as a forced update: it selects the force theme, hides confirm and blocks
        // back.
        return versionInfo.getType() == 0;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateEvent(UpdateEvent event) {
        DLog.log(event);
        // An install-mode dialog ignores every event. The casts below follow UpdateHelper:
        // Progress carries a Float fraction and Error a Throwable.
        if (mode != UpdateEvent.Type.Confirm_download) return;
        if (event.type == UpdateEvent.Type.Progress) {
            float percent = (float) event.payload;
            showProgress(percent);
        }
        if (event.type == UpdateEvent.Type.Error) {
            Throwable th = (Throwable) event.payload;
            views.titleText.setText(th.getMessage());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    public void onBackPressed() {
        // For a forced update the press is swallowed, so only the buttons can leave the dialog.
        if (versionInfo != null && versionInfo.getType() == 0) {
            return;
        }
        super.onBackPressed();
    }


    public static void start(Context context, int mode, VersionInfoResp versionInfo) {
        if (instance != null) {
            instance.finish();
        }
        instance = null;
        // The given context starts the activity as is; no intent flags are added.
        Intent intent = new Intent(context, UpdateDialog.class);
        intent.putExtra("type", mode);
        intent.putExtra("data", versionInfo);
        context.startActivity(intent);
    }

    /**
     * Built in initView; findViewById gives null for any id that is not in the inflated layout.
     */
    static class ViewHolder {
        RelativeLayout progressLayout;
        RelativeLayout buttonLayout;
        TextView       cancelButton;
        TextView       confirmButton;
        LinearLayout   buttonContainer;
        ProgressView   progressView;
        TextView detailText;
        TextView percentText;
        TextView titleText;

        ViewHolder(Activity activity) {
            titleText = activity.findViewById(R.id.tv_title);
            progressView = activity.findViewById(R.id.progress_view);
            progressLayout = activity.findViewById(R.id.layout_progress);
            detailText = activity.findViewById(R.id.tv_detail);
            buttonLayout = activity.findViewById(R.id.layout_buttons);
            buttonContainer = activity.findViewById(R.id.layout_button_container);
            confirmButton = activity.findViewById(R.id.btn_confirm);
            cancelButton = activity.findViewById(R.id.btn_cancel);
            percentText = activity.findViewById(R.id.tv_percent);
        }
    }
}
