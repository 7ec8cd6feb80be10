/*
 * Displays saved search keywords as tappable chips in a flow layout, loading them from
 * SearchRecordService on a background thread. initViews creates a WorkHandler on its own thread's
 * looper and starts the first load. run queries every record and sends the result with what set to
 * -1. The handler, which holds the card only through a weak reference, wraps the records in a
 * CardItemData and calls bindData on its looper thread. Tapping a chip posts a SearchEvent with
 * that keyword, and the clear button deletes all records and then reloads.
 */
package com.galvivo.card;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.SearchRecord;
import com.galvivo.db.service.SearchRecordService;
import com.galvivo.event.SearchEvent;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.FlowLayout;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryCardImpl extends AbsCardItemView implements View.OnClickListener, Runnable {

    private ViewHolder holder;

    private WorkHandler workHandler;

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
        holder = new ViewHolder(this, rootView);
        holder.flowLayout = (FlowLayout) rootView.findViewById(R.id.ad);
        holder.clearButton.setOnClickListener(this);
        // The handler must exist before loadHistory runs, because run sends its result through it.
        workHandler = new WorkHandler(this);
        loadHistory();
    }

    public void loadHistory() {
        // Each call starts a new thread that ends in exactly one message to workHandler.
        new Thread(this).start();
    }

    @Override
    public void run() {
        // loads the records off the main thread and hands them over with what == -1
        Message msg = new Message();
        msg.what = -1;
        // The query runs on the worker thread, and its result reaches the views only through the
        // handler.
        msg.obj = SearchRecordService.queryAll();
        workHandler.sendMessage(msg);
    }

    @Override
    public void bindData(CardItemData data) {
        // Existing chips are removed first, so that a reload replaces the list instead of
        // appending to it.
        this.holder.flowLayout.removeAllViews();
        if (data != null && data.getData() != null) {
            List<SearchRecord> records = (List<SearchRecord>) data.getData();
            if (records.size() == 0) {
                this.holder.emptyView.setVisibility(GONE);
            } else
                this.holder.emptyView.setVisibility(VISIBLE);
            // One inflated chip is added per record, in the order the query returned them.
            for (int i = 0; i < records.size(); i++) {
                HistoryViewHolder viewHolder = new HistoryViewHolder(this);
                viewHolder.bind(records.get(i).getKeyword());
                this.holder.flowLayout.addView(viewHolder.itemView);
            }
        } else
            this.holder.emptyView.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        // Only the clear button uses this listener.
        if (v.getId() == R.id.aA) {
            // deleteAll is called before loadHistory starts the reload thread, so the reload then
            // reads the table after the deletion.
            SearchRecordService.deleteAll();
            loadHistory();
            CommonToast.showToast("清空成功！");
        }
    }

    /**
     * Wraps one chip view and remembers its keyword so the click handler can send it.
     */
    public static class HistoryViewHolder implements View.OnClickListener {
        final SearchHistoryCardImpl owner;
        View itemView;
        TextView textView;
        String keyword;

        public HistoryViewHolder(SearchHistoryCardImpl owner) {
            this.owner = owner;
            // Inflating with a null root ignores the layout's root layout params, so addView gives
            // the chip the flow layout's default params.
            itemView = LayoutInflater.from(owner.getContext()).inflate(R.layout.cV, null);
            textView = (TextView) itemView.findViewById(R.id.fd);
            itemView.setOnClickListener(this);
        }

        public void bind(String key) {
            this.keyword = key;
            this.textView.setText(key);
        }

        @Override
        public void onClick(View v) {
            // Only posts the keyword; whichever subscriber receives the SearchEvent runs the
            // search.
            SearchEvent searchEvent = new SearchEvent(0);
            searchEvent.keyword = this.keyword;
            EventBus.getDefault().post(searchEvent);
        }
    }

    public static class ViewHolder {
        final SearchHistoryCardImpl owner;
        TextView title;
        ImageView clearButton;
        FlowLayout flowLayout;
        RelativeLayout emptyView;

        ViewHolder(SearchHistoryCardImpl owner, View itemView) {
            this.owner = owner;
            title = (TextView) itemView.findViewById(R.id.fS);
            clearButton = (ImageView) itemView.findViewById(R.id.aA);
            flowLayout = (FlowLayout) itemView.findViewById(R.id.ad);
            emptyView = (RelativeLayout) itemView.findViewById(R.id.cw);
        }
    }

    /**
     * Created without a looper argument, so it runs on the thread that built it in initViews; the
     * weak reference lets the card be collected while a load is still pending.
     */
    public static class WorkHandler extends Handler {

        WeakReference<AbsCardItemView> viewRef;

        public WorkHandler(AbsCardItemView cardItemView) {
            viewRef = new WeakReference<>(cardItemView);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A result that arrives after the card has been collected is dropped.
            if (viewRef == null || viewRef.get() == null)
                return;
            // -1 carries the loaded search records
            if (msg.what == -1) {
                // A fresh CardItemData is built because the loaded list arrives without one.
                CardItemData cardItemData = new CardItemData();
                cardItemData.setData(msg.obj);
                viewRef.get().bindData(cardItemData);
            }

        }
    }
}
