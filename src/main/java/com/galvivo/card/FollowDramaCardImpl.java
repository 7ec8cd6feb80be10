/*
 * Follow strip item: bindData keeps the VideoFollow it shows, and the click handler set on the
 * whole card in initViews opens the player with that follow's drama id.
 */
package com.galvivo.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.db.VideoFollow;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.utils.BirdImageLoader;

/**
 * One followed drama in the personal page's strip: cover, name and remark. A tap opens the drama.
 */
public class FollowDramaCardImpl extends AbsCardItemView implements View.OnClickListener {

    private ImageView cover;
    private TextView title;
    private TextView subtitle;
    /**
     * Null until the first bind; the click handler checks it so an unbound card ignores taps.
     */
    private VideoFollow follow;

    public FollowDramaCardImpl(Context context) {
        super(context);
    }

    public FollowDramaCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.card_follow_drama;
    }

    @Override
    protected void initViews(View rootView) {
        cover = rootView.findViewById(R.id.iv_cover);
        title = rootView.findViewById(R.id.tv_title);
        subtitle = rootView.findViewById(R.id.tv_subtitle);
        setOnClickListener(this);
    }

    @Override
    public void bindData(CardItemData data) {
        // No null check here: the item's data must be a non-null VideoFollow or the cast and
        // getters fail.
        follow = (VideoFollow) data.getData();
        BirdImageLoader.loadImage(cover, follow.getCoverUrl());
        title.setText(follow.getName());
        subtitle.setText(follow.getRemark());
    }

    @Override
    public void onClick(View v) {
        if (follow != null) {
            // The drama id comes from the stored follow record, not from a separate field.
            ActivityDetailPlayer.startWithMovie(getContext(), follow.getDramaId());
        }
    }
}
