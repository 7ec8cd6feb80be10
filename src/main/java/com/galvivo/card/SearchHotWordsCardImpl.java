package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.global.GlobalConfig;
import com.galvivo.net.data.ConfigSearchWord;

import java.util.List;

/**
 * Shows configured hot search words as chips. The words come from GlobalConfig, and the bindData
 * argument is never read.
 */
public class SearchHotWordsCardImpl extends AbsCardItemView implements View.OnClickListener {

    private SearchHotWordsCardImpl$ViewHolder holder;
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
        holder = new SearchHotWordsCardImpl$ViewHolder(rootView);
        // Binds once at creation; passing null is fine because the argument is ignored.
        this.bindData(null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cW;
    }

    @Override
    public void bindData(CardItemData data) {
        searchWords = (ConfigSearchWord) GlobalConfig.getInstance().getObject("config.search.words", ConfigSearchWord.class, null);
        // With no config or no groups, the whole card is hidden.
        if (searchWords == null || searchWords.getWordGroups() == null) {
            this.setVisibility(View.GONE);
            return;
        }
        // flatten all word groups into one comma separated list
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < searchWords.getWordGroups().size(); i++) {
            // Each group must be a List<String>. Null groups are skipped.
            List<String> hotWords = (List<String>) searchWords.getWordGroups().get(i);
            if (hotWords == null)
                continue;
            for (int j = 0; j < hotWords.size(); j++) {
                builder.append(hotWords.get(j));
                builder.append(",");
            }
        }
        // Groups [a, b] and [c] build "a,b,c,", and split drops the trailing empty piece, giving
        // a, b, c. A word that contains a comma becomes two chips.
        String[] list = builder.toString().split(",");
        if (builder.length() == 0 || list == null || list.length == 0) {
            this.setVisibility(View.GONE);
            return;
        }
        this.setVisibility(View.VISIBLE);
        // Clears old chips before adding, so a rebind does not duplicate them.
        holder.flowLayout.removeAllViews();
        for (int i = 0; i < list.length; i++) {
            SearchHotWordsCardImpl$ItemViewHolder viewHolder = new SearchHotWordsCardImpl$ItemViewHolder(this);
            viewHolder.bind(list[i]);
            this.holder.flowLayout.addView(viewHolder.itemView);
        }
    }

    @Override
    public void onClick(View v) {

    }
}
