/*
 * Hosts two download pages in a pager and keeps the second tab's title showing the
 * completed-download count. initContent builds the pages, and each page reads its tag's number (0
 * or 1) as its page type. The completed page calls refreshDownloadedCount after each reload.
 */
package com.galvivo.module.download.aria

import com.galvivo.bird.R
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.views.fragment.PagerHostFragment
import com.galvivo.views.fragment.PagerTag

class FragmentDownloadHost : PagerHostFragment<DownloadTitleView>() {


    override fun getLayoutId(): Int =
            R.layout.fragment_download_host

    override fun initContent() {
        val fragments = this.fragments
        fragments.clear()
        var pagerContent: FragmentDownloadPager = FragmentDownloadPager()
        pagerContent.pagerTag = PagerTag("下载中", 0)
        fragments.add(pagerContent)

        pagerContent = FragmentDownloadPager()
        pagerContent.pagerTag = PagerTag("已下载", 1)
        fragments.add(pagerContent)

        setFragments(fragments)
    }

    /**
     * 刷新已下载个数
     */
    fun refreshDownloadedCount() {
        titleViews?.also {
            if (it.isNotEmpty()) {
                // Index 1 is the completed page's title, matching the order in which initContent
                // adds the pages.
                it[1]?.also { titleView ->
                    val handler = AriaDownloadHandler.getInstance()
                    titleView.updateDownloadedCount(handler.getCompleteCount())
                }
            }
        }
    }
}
