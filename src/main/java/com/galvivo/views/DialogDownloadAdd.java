/*
 * Dialog with a URL field and two actions: tv_negative starts a download and tv_positive starts
 * playback. BirdFormatUtils.validateUrl checks the URL first, and a null result means it is valid.
 * On Wi-Fi the job goes straight to DownloadPlayerCenter; on other networks the user must confirm
 * in a SampleDialog first. The static helpers open the dialog either empty or prefilled.
 * checkClipboardOnStart reads the first clipboard item on the UI thread; when it looks like a
 * download link, it opens the dialog prefilled with it and then clears the clipboard.
 */
package com.galvivo.views;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galvivo.bird.R;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.SPConst;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.CommonToast;

public class DialogDownloadAdd extends Dialog implements View.OnClickListener {

    public ViewHolder holder;
    private View contentView;

    public DialogDownloadAdd(@NonNull Context context) {
        this(context, R.style.DialogDownloadAddStyle);
    }

    public DialogDownloadAdd(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.initView();
    }

    protected void initView() {
        this.contentView = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_download_add, null);
        this.setContentView(this.contentView);
        this.holder = new ViewHolder(this.contentView);
        this.holder.downloadButton.setOnClickListener(this);
        this.holder.playButton.setOnClickListener(this);
        this.holder.closeButton.setOnClickListener(this);
    }

    /**
     * Safe to call right after construction, because the constructor already runs initView.
     */
    public void setInputText(String text) {
        this.holder.urlInput.setText(text);
    }

    public void setDownloadVisible(boolean visible) {
        // 8 and 0 are View.GONE and View.VISIBLE. Hiding either button also hides the divider, but
        // showing a button leaves the divider's visibility as it is, so the divider does not come
        // back.
        this.holder.buttonRow.setVisibility(visible ? this.holder.buttonRow.getVisibility() : 8);
        this.holder.downloadButton.setVisibility(visible ? 0 : 8);
    }

    public void setPlayVisible(boolean visible) {
        this.holder.buttonRow.setVisibility(visible ? this.holder.buttonRow.getVisibility() : 8);
        this.holder.playButton.setVisibility(visible ? 0 : 8);
    }

    @Override
    public void onClick(View v) {
        // Close is handled before validation, so an invalid URL never blocks closing.
        if (v.getId() == R.id.iv_close) {
            this.dismiss();
            return;
        }

        // Surrounding whitespace is trimmed before validation, and the trimmed text is what gets
        // downloaded or played.
        String url = this.holder.urlInput.getText().toString().trim();
        String err = BirdFormatUtils.validateUrl(url);

        if (err == null) {
            // The dialog closes before the job starts or the network prompt appears, and only when
            // the URL is valid; an invalid URL keeps it open and shows the error text.
            this.dismiss();
            // tv_negative is the download button, so forPlay is false; tv_positive is the play
            // button, so forPlay is true.
            if (v.getId() == R.id.tv_negative) {
                this.startDownloadOrPlay(false, url);
            }
            if (v.getId() == R.id.tv_positive) {
                this.startDownloadOrPlay(true, url);
            }
        } else {
            CommonToast.b(err);
        }
    }

    private void startDownloadOrPlay(boolean forPlay, String url) {
        if (NetworkUtils.isWifi(this.getContext())) {
            // The second argument is !forPlay. For example, the play button gives forPlay true, so
            // false is passed; the download button passes true. The name argument is the file name
            // taken from the URL.
            DownloadPlayerCenter.startPlayback(this.getContext(), !forPlay, url, FileUtils.getFileName(url));
        } else {
            SampleDialog sampleDialog = new SampleDialog(this.getContext());
            sampleDialog.setTitleText("下载播放提示");
            sampleDialog.setContent("您现在处于非wifi环境，确定下载或播放？");
            DialogDownloadAdd download = this;
            final boolean isPlay = forPlay;
            final String downloadUrl = url;
            final SampleDialog dialog = sampleDialog;
            // The lambda captures final copies of the arguments and the prompt, so onWifiConfirmed
            // can dismiss the prompt it came from.
            dialog.setListener(ok -> {
                download.onWifiConfirmed(isPlay, downloadUrl, dialog, ok);
            });
            sampleDialog.show();
        }
    }

    private void onWifiConfirmed(boolean forPlay, String url, SampleDialog dialog, boolean confirmed) {
        // Starts the job only on confirmation; in both cases the prompt is dismissed.
        if (confirmed) {
            DownloadPlayerCenter.startPlayback(this.getContext(), !forPlay, url, FileUtils.getFileName(url));
        }
        dialog.dismiss();
    }

    // ==================== 剪切板自动下载 ====================

    /** 检查剪切板中的下载链接 */
    public static void checkClipboardOnStart(Activity activity) {
        // With a null activity or the feature turned off, the clipboard is not read at all.
        if (activity == null) return;
        if (!SPConst.featureEnabled) return;
        // runOnUiThread runs the read at once when already on the UI thread, and posts it to that
        // thread otherwise.
        activity.runOnUiThread(() -> readClipboardUrl(activity));
    }

    private static void readClipboardUrl(Activity activity) {
        try {
            // Focus is requested first because newer Android versions let only the app with input
            // focus read the clipboard.
            activity.findViewById(android.R.id.content).requestFocus();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (!clipboard.hasPrimaryClip()) return;
            ClipData clip = clipboard.getPrimaryClip();
            // Only the first clip item is examined.
            if (clip == null || clip.getItemCount() == 0) return;
            ClipData.Item item = clip.getItemAt(0);
            if (item == null) return;
            String text = item.getText().toString();
            if (text != null && isDownloadLink(text)) {
                showWithUrl(activity, text);
                // The clipboard is cleared after the dialog opens, so the same link does not open
                // the dialog again on a later check.
                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Throwable e) {
            // Any failure while reading the clipboard is only printed.
            e.printStackTrace();
        }
    }

    private static boolean isDownloadLink(String url) {
        if (TextUtils.isEmpty(url)) return false;
        // Scheme prefixes must match at the start, but ".torrent" may appear anywhere. For
        // example, "abc.torrent" matches, while plain text without one of these schemes does not.
        return url.startsWith("http://") || url.startsWith("https://")
                || url.contains(".torrent") || url.startsWith("ed2k://")
                || url.startsWith("magnet:?") || url.startsWith("ftp://")
                || url.startsWith("cvod://");
    }

    /** 显示下载弹窗并预填 URL */
    public static DialogDownloadAdd showWithUrl(Activity activity, String url) {
        DialogDownloadAdd dialog = new DialogDownloadAdd(activity);
        dialog.setInputText(url);
        dialog.show();
        return dialog;
    }

    /** 显示空白下载弹窗（手动输入 URL） */
    public static DialogDownloadAdd showNew(Activity activity) {
        DialogDownloadAdd dialog = new DialogDownloadAdd(activity);
        dialog.show();
        return dialog;
    }

    /**
     * downloadButton and playButton map to the tv_negative and tv_positive ids that onClick tests,
     * and buttonRow is the divider view.
     */
    public static class ViewHolder {
        public TextView titleText;
        public EditText urlInput;
        public TextView downloadButton;
        public View buttonRow;
        public TextView playButton;
        public LinearLayout extraLayout;
        public ImageView closeButton;

        ViewHolder(View root) {
            this.titleText = (TextView) root.findViewById(R.id.tv_title);
            this.urlInput = (EditText) root.findViewById(R.id.et_url);
            this.downloadButton = (TextView) root.findViewById(R.id.tv_negative);
            this.buttonRow = root.findViewById(R.id.view_divider);
            this.playButton = (TextView) root.findViewById(R.id.tv_positive);
            this.extraLayout = (LinearLayout) root.findViewById(R.id.ll_buttons);
            this.closeButton = (ImageView) root.findViewById(R.id.iv_close);
        }
    }
}
