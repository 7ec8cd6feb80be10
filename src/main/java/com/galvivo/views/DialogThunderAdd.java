/*
 * Reads a URL typed into a dialog, validates it and starts a download or playback through
 * DownloadPlayerCenter. When the device is not on wifi, the user must accept a second confirmation
 * dialog before the start happens.
 */
package com.galvivo.views;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.galvivo.bird.R;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.file.FileUtils;
import com.galvivo.utils.net.NetworkUtils;
import com.galvivo.views.widgets.CommonToast;

public class DialogThunderAdd extends Dialog implements View.OnClickListener {
    public ViewHolder viewHolder;

    @Override
    public void onClick(View v) {
        /**事件监听**/
        if(v.getId()== R.id.ay) {
            // Closing skips validation entirely.
            this.dismiss();
            return;
        }
        String url = viewHolder.urlInput.getText().toString().trim();
        // A null result means the URL is valid; otherwise it is the message shown to the user, and
        // the dialog stays open.
        String error = BirdFormatUtils.validateUrl(url);
        if (error == null) {
            if(v.getId()== R.id.dU) {
                startDownload(false, url);
            }
            if(v.getId()==R.id.eb){
                startDownload(true, url);
            }
            // Reached for any other clicked view once the URL is valid, so the dialog closes even
            // if neither action button matched.
            this.dismiss();
        } else {
            /**不是合法的的url地址**/
            CommonToast.showToast(error);
        }
    }

    /**
     * 开始下载操作
     *
     * @param isOpenPlay 是否打开播放器
     * @param path       下载地址
     */
    private void startDownload(final boolean isOpenPlay, final String path) {
        /**当前非wifi环境**/
        if (!NetworkUtils.isWifiConnected(getContext())) {
            /**显示提示对话框**/
            final SampleDialog sampleDialog = new SampleDialog(getContext());
            sampleDialog.setTitle("下载播放提示");
            sampleDialog.setContent("您现在处于非wifi环境，确定下载或播放？");
            sampleDialog.setListener(select -> startDownloadAfterConfirm(isOpenPlay, path, sampleDialog, select));
            sampleDialog.show();
        } else {
            // The second argument is the inverse of isOpenPlay; the file name is taken from the
            // URL.
            DownloadPlayerCenter.startPlayback(getContext(), !isOpenPlay, path, FileUtils.getFileName(path));
        }
    }

    private void startDownloadAfterConfirm(boolean isOpenPlay, String path, SampleDialog sampleDialog, boolean select) {
        if (select){
            DownloadPlayerCenter.startPlayback(getContext(), !isOpenPlay, path, FileUtils.getFileName(path));
        }
        // The confirm dialog closes whether or not the user accepted.
        sampleDialog.dismiss();
    }

    protected DialogThunderAdd(){
        super(null);
    }

    public static class ViewHolder {
        public EditText urlInput;
    }
}
