/*
 * List page that shows either unfinished (page type 0) or completed (page type 1) Aria downloads
 * as cards. Tasks are fetched from AriaDownloadHandler into entities, and parseCardData turns them
 * into card items. Three inputs keep the list in sync: task callbacks redraw one row or reload on
 * completion, CreateDownloadTaskEvent reloads, and a confirmed delete reloads. initFragment adds
 * the EventBus registration and the handler listener, and onDestroy removes them.
 */
package com.galvivo.module.download.aria

import android.text.TextUtils
import androidx.recyclerview.widget.SimpleItemAnimator
import com.arialyy.aria.core.download.DownloadEntity
import com.arialyy.aria.core.task.DownloadTask
import com.galvivo.CardFactoryImpl
import com.galvivo.adapter.core.AbsCardItemView
import com.galvivo.adapter.core.CardItemData
import com.galvivo.adapter.core.ICardItemFactory
import com.galvivo.adapter.core.ICardItemView
import com.galvivo.download.aria.AriaDownloadHandler
import com.galvivo.download.aria.AriaDownloadHandler.AriaTaskStatus
import com.galvivo.download.aria.AriaDownloadHandler.OnTaskChangedListener
import com.galvivo.event.CreateDownloadTaskEvent
import com.galvivo.net.data.DramaBean
import com.galvivo.utils.utils.GsonHelper
import com.galvivo.views.SampleDialog
import com.galvivo.views.fragment.PagerListFragment
import com.galvivo.views.widgets.CommonToast
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class FragmentDownloadPager : PagerListFragment(), OnTaskChangedListener {
    /**
     * Tasks behind the list; replaced on every load and null until the first load.
     */
    private var entities: MutableList<DownloadEntity>? = null
    private var pageType: Int = 0
    private val pageSize: Int = 8
    /**
     * Page counter for the paged path; loadEntities resets it to 1 and an empty result steps it
     * back.
     */
    private var pageIndex: Int = 1

    override fun initFragment() {
        EventBus.getDefault().register(this)
        (mViewHolder.mRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Reads the number set by FragmentDownloadHost; the cast fails if the tag carries anything
        // other than an Int.
        pageType = pagerTag.obj as Int
        AriaDownloadHandler.getInstance().addListener(this)
        loadEntities()
        val handler = AriaDownloadHandler.getInstance()
        val runningTasks = handler.runningTasks
        // Offers to resume only on the unfinished page, when nothing is running but unfinished
        // tasks exist.
        if (pageType == 0 && runningTasks.isNullOrEmpty()) {
            if (entities?.isNotEmpty() == true) {
                val dialog = SampleDialog(activity!!)
                dialog.setTitleText("是否继续下载？")
                dialog.setContent("继续未下载完的任务")
                dialog.setListener(object : SampleDialog.OnDialogListener {
                    override fun onItemClick(confirm: Boolean) {
                        if (confirm) {
                            AriaDownloadHandler.getInstance().resumeAll()
                        }
                        dialog.dismiss()
                    }
                })
                dialog.show()
            }
        }

    }

    override fun parseCardData(keyword: String?): MutableList<CardItemData>? {
        val list: MutableList<CardItemData> = ArrayList()
        entities?.also { ettis ->
            ettis.forEach {
                // Each task's str is parsed as a DramaBean. Tasks whose str yields no bean get
                // card type 54 and the others get type 53; both keep the entity as card data.
                val data = GsonHelper.getInstance().fromJson(it.str, DramaBean::class.java)
                if (data == null)
                    list.add(CardItemData(54, it, data))
                else list.add(CardItemData(53, it, data))
            }
        }
        // Example: pageIndex 3 with an empty result falls back to 2, while 0 would reach -1 and is
        // clamped to 0.
        if (list.isEmpty()) {//弹回上一次页
            pageIndex--
            if (pageIndex == -1) pageIndex = 0
        }
        return list
    }

    override fun getPageSize(): Int {
        return pageSize
    }

    override fun onLoadMore() {
        super.onLoadMore()
        pageIndex++
        loadPage(pageIndex)
    }

    override fun getCardFactory(): ICardItemFactory<*, out ICardItemView<*>> {
        return CardFactoryImpl.getInstance()
    }

    override fun getRequestUrl(): String {
        return ""
    }

    override fun isRefreshEnabled(): Boolean {
        return false
    }

    // loadEntities shows every task at once, newest first, so there is no next page to load.
    override fun isPagingEnabled(): Boolean {
        return false
    }

    override fun isCacheEnabled(): Boolean {
        return false
    }

    override fun isAutoRequest(): Boolean {
        return false
    }

    override fun onTaskChanged(status: AriaTaskStatus?, task: DownloadTask?) {
        task?.entity?.also {
            // Rows are matched by URL. A task missing from this page's list, such as one shown on
            // the other page, gives -1 and no redraw.
            val position = findPositionByUrl(it.url, it)
            if (position >= 0)
                mListHelper.adapter.notifyItemChanged(position)
        }
        // A finished task leaves the unfinished list and joins the completed one, so each page
        // rebuilds its whole list.
        if (status == AriaTaskStatus.onTaskComplete) {
            loadEntities()
        }
    }

    private fun loadEntities() {
        pageIndex = 1 //重置为第一页
        entities = if (pageType == 0)
            AriaDownloadHandler.getInstance().notCompleteTasks
        else AriaDownloadHandler.getInstance().allCompleteTasks
        entities?.also { it.reverse() }//反转数据
        mListHelper.loadData(null, true)
        // Only the completed page updates the host's tab count, and this cast requires the parent
        // fragment to be FragmentDownloadHost.
        if (pagerTag?.obj == 1) {
            (parentFragment as FragmentDownloadHost).refreshDownloadedCount()
        }
    }

    private fun loadPage(index: Int) {
        entities?.also {
            // Empties the previous list before it is replaced by a page of at most pageSize tasks.
            it.clear()
        }
        entities = if (pageType == 0)
            AriaDownloadHandler.getInstance().getNotCompleteTasksPaged(index, pageSize)
        else AriaDownloadHandler.getInstance().getCompleteTasksPaged(index, pageSize)
        mListHelper.loadData(null, false)
    }

    /**
     * 根据url查找条目位置，找到时同时更新条目中的下载信息
     */
    fun findPositionByUrl(url: String, latest: DownloadEntity): Int {
        // Linear scan that returns the first row whose entity URL matches; it requires every row's
        // data to be a DownloadEntity.
        for (index in mListHelper.data.indices) {
            val item = mListHelper.data.get(index) as CardItemData
            val downloadEntity = item.data as DownloadEntity
            if (downloadEntity.url == url) {
                //更新条目中的data，供DownloadItemView显示 (the task's own entity: Aria's database copy lacks the running progress)
                (mListHelper.data.get(index) as CardItemData).data = latest
                return index
            }
        }
        return -1
    }

    override fun onCardEvent(eventType: Int, data: Any, view: AbsCardItemView?) {
        super.onCardEvent(eventType, data, view)
        // Event type 1 opens a delete confirmation for the card's task.
        if (eventType == 1) {
            val downloadEntity = data as DownloadEntity
            var content: String? = null
            // The prompt uses the DramaBean's name when str parses to one, and otherwise the
            // task's file name.
            if (!TextUtils.isEmpty(downloadEntity.str)) {
                val bean = GsonHelper.getInstance().fromJson(
                        downloadEntity.str, DramaBean::class.java)
                content = bean?.getName()
            }
            val dialog = SampleDialog(activity!!)
            dialog.setTitleText("删除提示")
            dialog.setContent("确认删除“${content ?: downloadEntity.fileName}”?")
            dialog.setListener(object : SampleDialog.OnDialogListener {
                override fun onItemClick(confirm: Boolean) {
                    if (confirm) {
                        AriaDownloadHandler.getInstance().cancel2(downloadEntity.id)
                        CommonToast.show("删除成功!")
                        // The reload runs 200 ms later and is skipped if the fragment no longer
                        // has a view.
                        getView()?.postDelayed({
                            loadEntities()
                        }, 200)
                    }
                    dialog.dismiss()
                }
            })
            dialog.show()
        }
    }

    @Subscribe
    fun onCreateDownloadTaskEvent(event: CreateDownloadTaskEvent) {
        loadEntities()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes both registrations from initFragment so the destroyed page gets no further events
        // or task callbacks.
        EventBus.getDefault().unregister(this)
        AriaDownloadHandler.getInstance().removeListener(this)
    }

    companion object

}
