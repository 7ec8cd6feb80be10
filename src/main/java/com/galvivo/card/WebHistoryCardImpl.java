/*
 * Shows one browsing-history entry as a card row, with its title (or its URL when the title is
 * empty) above the URL and a delete icon. bindData keeps the WebHistory taken from the
 * CardItemData. Clicks go to the card's owner through dispatchEvent. A tap on the delete icon
 * deletes the entry by URL through WebHistoryService and sends event 1 with no data; any other tap
 * sends event 0 with the entry. bindData must run before any click, because onClick reads the
 * stored entry.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.WebHistory;
import com.galvivo.db.service.WebHistoryService;

public class WebHistoryCardImpl extends AbsCardItemView implements View.OnClickListener {
    private ViewHolder viewHolder;
    private WebHistory history;

    public WebHistoryCardImpl(Context context) {
        super(context);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebHistoryCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View containerView) {
        viewHolder = new ViewHolder(containerView);
        // Both the delete icon and the whole card route to onClick, which tells them apart by view
        // id.
        viewHolder.deleteIcon.setOnClickListener(this);
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // R.id.ay is the delete icon's id (see ViewHolder), so only that view takes the delete
        // path.
        if (v.getId() == R.id.ay) {
            WebHistoryService.deleteByUrl(history.getUrl());
            // Event 1 carries no data; the deleted URL is not passed on.
            dispatchEvent(1, null);
        } else {
            dispatchEvent(0, history);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dB;
    }

    @Override
    public void bindData(CardItemData cardItemSource) {
        history = (WebHistory) cardItemSource.getData();
        viewHolder.title.setText(history.getTitle());
        // When the title is empty or null, the URL replaces it, so the title line is never blank.
        if (TextUtils.isEmpty(history.getTitle())) {
            viewHolder.title.setText(history.getUrl());
        }
        viewHolder.subtitle.setText(history.getUrl());
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        LinearLayout container;
        ImageView deleteIcon;

        ViewHolder(View containerView) {
            icon = containerView.findViewById(R.id.aI);
            title = containerView.findViewById(R.id.fd);
            subtitle = containerView.findViewById(R.id.ev);
            container = containerView.findViewById(R.id.bz);
            deleteIcon = containerView.findViewById(R.id.ay);
        }
    }
}
