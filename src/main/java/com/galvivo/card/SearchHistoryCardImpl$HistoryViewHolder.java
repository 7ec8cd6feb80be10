package com.galvivo.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One keyword chip. A tap posts a SearchEvent carrying the keyword to the default EventBus.
 */
public class SearchHistoryCardImpl$HistoryViewHolder implements View.OnClickListener {
    final SearchHistoryCardImpl owner;
    View itemView;
    TextView textView;
    String keyword;

    public SearchHistoryCardImpl$HistoryViewHolder(SearchHistoryCardImpl owner) {
        this.owner = owner;
        // Inflated with no parent, so its layout params come from the flow layout when it is
        // added.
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
        SearchEvent searchEvent = new SearchEvent(0);
        // The keyword is null if bind was never called.
        searchEvent.keyword = this.keyword;
        EventBus.getDefault().post(searchEvent);
    }
}
