/*
 * Tab title for the download pager. It shows the tab's name, takes half of the measured width, and
 * recolors the title while the pager scrolls.
 */
package com.galvivo.module.download.aria

import android.content.Context
import android.widget.TextView
import com.galvivo.bird.R
import com.galvivo.views.fragment.PagerTag
import com.galvivo.views.fragment.PagerTitleView

class DownloadTitleView : PagerTitleView {

    override fun getLayoutId(): Int =
            R.layout.layout_download_title

    override fun getMeasureWidthPercent(): Float =
            0.5f

    constructor(context: Context) : super(context)

    override fun initView() {

    }

    override fun onSetPagerTag(pagerTag: PagerTag) {
        findViewById<TextView>(R.id.tv_title)?.text = pagerTag.name
    }

    override fun onPageSelected(isPrevious: Boolean?, tag: PagerTag?) {

    }

    override fun onScrolling(progress: Float) {
        super.onScrolling(progress)
        // Blends the two colors with weight 1 - progress, so the tint moves fully from one color
        // to the other as progress goes from 0 to 1.
        findViewById<TextView>(R.id.tv_title)?.setTextColor(PagerTitleView.mixColors(
                0x666666, 0xff7500, 1 - progress))
    }

    fun updateDownloadedCount(count: Int) {
        // Replaces the plain name set in onSetPagerTag; a tag named X with count 3 reads X(3).
        findViewById<TextView>(R.id.tv_title)?.text = pagerTag.name + "(" + count + ")"
    }
}
