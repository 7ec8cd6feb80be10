package com.galvivo.card;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * One hot-word chip. A tap posts a SearchEvent with the word to the default EventBus, just like a
 * history chip.
 */
public class SearchHotWordsCardImpl$ItemViewHolder implements View.OnClickListener {
    final SearchHotWordsCardImpl owner;
    View itemView;
    private TextView textView;
    private String keyword;

    public SearchHotWordsCardImpl$ItemViewHolder(SearchHotWordsCardImpl owner) {
        this.owner = owner;
        // Inflated with no parent, so the flow layout supplies its params when it is added.
        itemView = LayoutInflater.from(owner.getContext()).inflate(R.layout.dd, null);
        textView = (TextView) itemView.findViewById(R.id.fd);
        itemView.setOnClickListener(this);
    }

    public void bind(String word) {
        this.keyword = word;
        this.textView.setText(word);
    }

    @Override
    public void onClick(View v) {
        SearchEvent searchEvent = new SearchEvent(0);
        searchEvent.keyword = this.keyword;
        EventBus.getDefault().post(searchEvent);
    }
}
