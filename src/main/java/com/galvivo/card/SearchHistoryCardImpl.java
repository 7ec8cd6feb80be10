package com.galvivo.card;

import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.SearchRecord;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.FlowLayout;

import java.util.List;

/**
 * Shows stored search keywords as chips. Records load on a worker thread and come back through the
 * handler on the thread that built it.
 */
public class SearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener, Runnable {

    private SearchHistoryCardImpl$ViewHolder holder;

    private SearchHistoryCardImpl$WorkHandler workHandler;

    public SearchHistoryCardImpl(Context context) {
        super(context);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cU;
    }

    @Override
    protected void initViews(View rootView) {
        holder = new SearchHistoryCardImpl$ViewHolder(this, rootView);
        holder.flowLayout = (FlowLayout) rootView.findViewById(R.id.ad);
        holder.clearButton.setOnClickListener(this);
        // The handler must exist before loadHistory, because the worker thread posts straight to
        // it.
        workHandler = new SearchHistoryCardImpl$WorkHandler(this);
        loadHistory();
    }

    public void loadHistory() {
        // Each call starts a new thread. Overlapping loads each post a result, and the last
        // message handled is what gets bound.
        new Thread(this).start();
    }

    @Override
    public void run() {
        // loads the records off the main thread and hands them over with what == -1
        Message msg = new Message();
        msg.what = -1;
        msg.obj = SearchRecordService.queryAll();
        workHandler.sendMessage(msg);
    }

    @Override
    public void bindData(CardItemData data) {
        // Clears old chips first so a rebind does not duplicate them.
        this.holder.flowLayout.removeAllViews();
        if (data != null && data.getData() != null) {
            List<SearchRecord> records = (List<SearchRecord>) data.getData();
            if (records.size() == 0) {
                this.holder.emptyView.setVisibility(GONE);
            } else
                this.holder.emptyView.setVisibility(VISIBLE);
            for (int i = 0; i < records.size(); i++) {
                // Each keyword inflates a fresh chip; nothing is reused between binds.
                SearchHistoryCardImpl$HistoryViewHolder viewHolder = new SearchHistoryCardImpl$HistoryViewHolder(this);
                viewHolder.bind(records.get(i).getKeyword());
                this.holder.flowLayout.addView(viewHolder.itemView);
            }
        } else
            this.holder.emptyView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button reacts. Deletion runs on the calling thread, and the toast shows
        // before the reload finishes.
        if (v.getId() == R.id.aA) {
            SearchRecordService.deleteAll();
            loadHistory();
            CommonToast.showToast("清空成功！");
        }
    }

}
