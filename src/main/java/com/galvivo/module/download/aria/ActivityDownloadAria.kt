/*
 * Screen that shows the download list and can start a download when it is launched with a URL. The
 * URL goes from startWithUrl as the "url" extra into onNewIntent. onNewIntent hands it to
 * AriaDownloadHandler and posts CreateDownloadTaskEvent so that subscribed list pages reload. The
 * back button closes the screen and the add button opens the add-download dialog.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.galvivo.base.BaseFragmentActivity
import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.utils.file.FileUtils
import com.galvivo.utils.utils.IntentUtils
import com.galvivo.views.DialogDownloadAdd
import com.galvivo.views.widgets.TextDrawableView
import org.greenrobot.eventbus.EventBus

class ActivityDownloadAria : BaseFragmentActivity(), View.OnClickListener {


    /**
     * Last URL read from an incoming intent; it is null when the screen was opened through start,
     * and then nothing is downloaded.
     */
    private var downloadUrl: String? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_download_aria
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<LinearLayout>(R.id.layout_back)?.setOnClickListener(this)
        findViewById<TextDrawableView>(R.id.btn_add)?.setOnClickListener(this)
        // Runs only on first creation, so a restored instance does not start the same download a
        // second time.
        if (savedInstanceState == null) onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        downloadUrl = intent?.getStringExtra("url")
        downloadUrl?.let {
            val fileName = FileUtils.getFileName(it)
            // When no file name can be derived from the URL, a fixed placeholder name is passed
            // instead.
            AriaDownloadHandler.getInstance()
                    .startDownload(it,
                            if (TextUtils.isEmpty(fileName)) "未知文件" else fileName, "")
            EventBus.getDefault().post(CreateDownloadTaskEvent())
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.layout_back) {
            finish()
        } else if (v?.id == R.id.btn_add) {
            DialogDownloadAdd.showNew(this)
        }
    }

    companion object {
        fun start(context: Context) {
            IntentUtils.startActivity(context, Intent(context, ActivityDownloadAria::class.java))
        }

        fun startWithUrl(context: Context, url: String) {
            val intent = Intent(context, ActivityDownloadAria::class.java)
            intent.putExtra("url", url)
            IntentUtils.startActivity(context, intent)
        }
    }

}
