/*
 * Full-screen image preview overlay. The companion keeps at most one current PreviewImageView.
 * show removes any attached previous one, adds a new view to the given parent or the activity's
 * content root, fades it in and loads the URL. Tapping the close button or the image calls
 * dismiss, which fades the view out and detaches it when the fade ends.
 */
package com.galvivo.views

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.galvivo.anim.AnimUtils
import com.galvivo.base.BaseLayout
import com.galvivo.bird.R
import com.galvivo.utils.BirdImageLoader
import com.galvivo.views.widgets.preview_image.ImageViewTouch

/**
 * 图片预览
 */
class PreviewImageView(context: Context) : BaseLayout(context) {
    override fun layoutId(): Int = R.layout.cO

    override fun initView(view: View?) {
        // Both click handlers call the companion's dismiss, which acts on currentView rather than
        // on this instance specifically.
        findViewById<ImageView?>(R.id.ay)?.setOnClickListener {
            dismiss()
        }

        findViewById<ImageViewTouch?>(R.id.ar)?.setOnClickListener {
            dismiss()
        }
    }

    /**
     * The loader receives the view found by id, with R.color.q as the placeholder.
     */
    private fun loadImage(url: String?) {
        BirdImageLoader.loadImageWithPlaceholder(findViewById<ImageViewTouch?>(R.id.ar),
            url, R.color.q
        )
    }

    companion object {
        /**
         * Shared across the whole process, so only one preview is tracked at a time.
         */
        private var currentView: PreviewImageView? = null

        /**
         * This is true only while the tracked view is attached to a parent. It becomes false as
         * soon as the view is removed at the end of its fade-out.
         */
        val isShowing: Boolean
            get() = currentView?.parent != null

        /**
         * 展示图片
         *
         * @param activity
         * @param url          url
         * @param parentView   放置的视图
         */
        fun show(
            activity: Activity, url: String?, parentView: ViewGroup?
        ) {
            // A previous preview is removed at once with no fade-out, even if its fade-out is
            // still running.
            currentView?.takeIf { it.parent != null }?.let { preView ->
                (preView.parent as ViewGroup).removeView(preView)
                currentView = null
            }

            val previewImageView = PreviewImageView(activity)
            currentView = previewImageView

            // A null parentView falls back to the activity's android.R.id.content container.
            val target = parentView ?: activity.findViewById<ViewGroup>(android.R.id.content)
            target?.addView(previewImageView)

            AnimUtils.fadeIn(previewImageView, null)
            // The image loads after the view is attached and its fade-in has started.
            currentView?.loadImage(url)
        }

        /**
         * 关闭预览
         */
        fun dismiss() {
            // Nothing happens when no preview exists or it is already detached.
            currentView?.takeIf { it.parent != null }?.let { preView ->
                AnimUtils.fadeOut(preView, object : AnimUtils.AnimListener() {
                    // The safe cast covers the case where show already removed this view mid-fade.
                    // The identity check keeps a newer preview set by show from being cleared by
                    // an older view's fade end.
                    override fun onEnd(view: View?) {
                        (preView.parent as? ViewGroup)?.removeView(preView)
                        if (currentView === preView) currentView = null
                    }
                })
            }
        }
    }
}
