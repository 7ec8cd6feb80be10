/*
 * Builds a row of hot-search chips from the "config.search.words" object in GlobalConfig, and
 * ignores the CardItemData it is given. initViews calls bindData(null) once, so the card fills
 * itself as soon as its views exist, and any later bind reads the config again. The word groups
 * are flattened into one list, and each word becomes a chip whose tap posts a SearchEvent with
 * that word. The card hides itself when the config, its group list or the flattened words are
 * missing.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.event.SearchEvent;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigSearchWord;
import com.galvivo.views.widgets.FlowLayout;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHotWordsCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ViewHolder holder;
    private ConfigSearchWord searchWords;

    public SearchHotWordsCardImpl(Context context) {
        super(context);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchHotWordsCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View rootView) {
        holder = new ViewHolder(rootView);
        // Null is accepted because bindData never reads its argument.
        this.bindData(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cW;
    }

    @Override
    public void bindData(CardItemData data) {
        searchWords = (ConfigSearchWord) GlobalConfig.getInstance().getObject("config.search.words", ConfigSearchWord.class, null);
        // A missing config or a missing group list hides the whole card.
        if (searchWords == null || searchWords.getWordGroups() == null) {
            this.setVisibility(View.GONE);
            return;
        }
        // flatten all word groups into one comma separated list
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < searchWords.getWordGroups().size(); i++) {
            List<String> hotWords = (List<String>) searchWords.getWordGroups().get(i);
            // Null groups are skipped, so the remaining groups still produce chips.
            if (hotWords == null)
                continue;
            for (int j = 0; j < hotWords.size(); j++) {
                builder.append(hotWords.get(j));
                builder.append(",");
            }
        }
        // For groups ["a","b"] and ["c"], the builder holds "a,b,c,", and split yields a, b and c
        // because it drops trailing empty strings; a word that itself contains a comma becomes two
        // chips.
        String[] list = builder.toString().split(",");
        // The builder length check does the real work: splitting an empty string returns one empty
        // element, so list.length alone would not catch the case where every group was null or
        // empty.
        if (builder.length() == 0 || list == null || list.length == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // Old chips are cleared so that a rebind does not duplicate them.
        holder.flowLayout.removeAllViews();
        for (int i = 0; i < list.length; i++) {
            ItemViewHolder viewHolder = new ItemViewHolder(this);
            viewHolder.bind(list[i]);
            this.holder.flowLayout.addView(viewHolder.itemView);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * One chip per hot word; the word is kept so that the tap can send it.
     */
    public static class ItemViewHolder implements View.OnClickListener {
        final SearchHotWordsCardImpl owner;
        View itemView;
        private TextView textView;
        private String keyword;

        public ItemViewHolder(SearchHotWordsCardImpl owner) {
            this.owner = owner;
            // Inflated with no parent, so the chip gets the flow layout's default params when it
            // is added.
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
            // Posts the same SearchEvent shape as a history chip, so one subscriber can handle
            // both kinds of tap.
            SearchEvent searchEvent = new SearchEvent(0);
            searchEvent.keyword = this.keyword;
            EventBus.getDefault().post(searchEvent);
        }
    }

    static class ViewHolder {
        FlowLayout flowLayout;

        ViewHolder(View rootView) {
            flowLayout = (FlowLayout) rootView.findViewById(R.id.ae);
        }

    }
}
