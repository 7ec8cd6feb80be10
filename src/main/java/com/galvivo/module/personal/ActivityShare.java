/*
 * Opens the system share chooser for either an image file or a share text, then finishes.
 * startShare and startShareMovie pass a drama name and id; for the invite these are null and -1.
 * startShareImage passes a file path instead. onCreate builds the matching ACTION_SEND intent, and
 * openSheet launches the chooser for a result. The static pendingFlag is shared by all instances
 * and stays set until another screen calls consumePendingFlag.
 */
package com.galvivo.module.personal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.FileProvider;

import com.galvivo.module.task.TaskHelper;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.ShareProxyUtils;
import com.galvivo.utils.utils.IntentUtils;

import java.io.File;

/**
 * Hands the invite text, a drama's share text or an image to Android's share sheet. Coming back
 * from the sheet counts as a share: the pending flag is set and the share task is reported.
 */
public class ActivityShare extends Activity {

    public enum ShareWay {
        WECHAT_FRIEND
    }

    private static final int REQUEST_SHARE = 100;
    /**
     * Static, so it outlives this activity, which finishes as soon as the chooser returns.
     */
    private static boolean pendingFlag;

    public static void startShare(Context context) {
        startShareMovie(context, null, -1);
    }

    /**
     * A null name shares the invite text; otherwise the drama's text with its invite url.
     */
    public static void startShareMovie(Context context, String name, int id) {
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("name", name);
        intent.putExtra("id", id);
        IntentUtils.start(context, intent);
    }

    public static void startShareImage(Context context, String path) {
        Intent intent = new Intent(context, ActivityShare.class);
        intent.putExtra("image", path);
        IntentUtils.start(context, intent);
    }

    /**
     * True once after a share finished; reading it clears it.
     */
    public static boolean consumePendingFlag() {
        boolean flag = pendingFlag;
        pendingFlag = false;
        return flag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the chooser is already open or has already run, so it is not launched
        // a second time.
        if (savedInstanceState != null) {
            return;
        }
        String image = getIntent().getStringExtra("image");
        if (image != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("image/*");
            // The file is shared as a content URI through the package's FileProvider, whose
            // authority has to be the package name plus .fileprovider. The read grant lets the
            // receiving app open the file.
            send.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(image)));
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            openSheet(send);
            return;
        }
        String name = getIntent().getStringExtra("name");
        // The id defaults to -1 when absent, which is also the value startShare passes. The URL
        // conversion answers through a callback, so the sheet is opened on the UI thread once the
        // answer arrives.
        ShareProxyUtils.getInstance(this).convertUrl(BirdFormatUtils.buildInviteUrl(getIntent().getIntExtra("id", -1)),
                url -> runOnUiThread(() -> {
                    Intent send = new Intent(Intent.ACTION_SEND);
                    send.setType("text/plain");
                    send.putExtra(Intent.EXTRA_TEXT, BirdFormatUtils.buildShareText(url, name));
                    openSheet(send);
                }));
    }

    private void openSheet(Intent send) {
        // The conversion callback can arrive after the activity has started finishing; in that
        // case no chooser is started.
        if (!isFinishing()) {
            startActivityForResult(Intent.createChooser(send, "分享到"), REQUEST_SHARE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SHARE) {
            // The flag is set before the share task is reported and before the activity finishes,
            // so a screen that resumes afterwards can read it.
            pendingFlag = true;
            TaskHelper.getInstance().executeTask(TaskHelper.TaskType.SHARE);
            finish();
        }
    }
}
