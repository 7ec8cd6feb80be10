/*
 * Tag chip card: bindData splits the drama's tag string into chips in the flow layout, each
 * opening ActivityFilter with that tag as searchTag, and hides the card when the drama has no
 * tags.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.ActivityFilter;
import com.galvivo.net.data.DramaBean;
import com.galvivo.views.widgets.FlowLayout;

import java.util.HashMap;

/**
 * 详情 - the drama's tags as chips; a chip opens the dramas of that tag.
 */
public class MovieTagsCardImpl extends AbsCardItemView {

    private FlowLayout flowLayout;

    public MovieTagsCardImpl(Context context) {
        super(context);
    }

    public MovieTagsCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_movie_tags;
    }

    @Override
    protected void initViews(View view) {
        flowLayout = view.findViewById(R.id.ad);
    }

    @Override
    public void bindData(CardItemData data) {
        // Old chips are removed first so rebinding a reused card does not add to the previous
        // drama's chips.
        flowLayout.removeAllViews();
        DramaBean drama = data == null ? null : (DramaBean) data.getData();
        String tags = drama == null ? null : drama.getTag();
        if (TextUtils.isEmpty(tags)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Runs of commas, full-width commas, slashes and spaces separate tags: "a, b/c" gives a, b
        // and c; a leading separator gives an empty first piece, skipped below.
        for (String tag : tags.split("[,，/ ]+")) {
            if (TextUtils.isEmpty(tag)) continue;
            View chip = LayoutInflater.from(getContext()).inflate(R.layout.dd, null);
            ((TextView) chip.findViewById(R.id.fd)).setText(tag);
            // Each lambda captures its own tag, so a chip searches the text it shows.
            chip.setOnClickListener(v -> {
                HashMap<String, String> params = new HashMap<>();
                params.put("searchTag", tag);
                ActivityFilter.start(getContext(), 3, params);
            });
            flowLayout.addView(chip);
        }
    }
}
