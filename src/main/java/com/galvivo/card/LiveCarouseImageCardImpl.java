/*
 * One page of the live-room carousel. It loads a ConfigRoomCarousel.ListBean cover into an image
 * and, when tapped, opens the live room whose id is stored in that image's tag. bindData writes
 * the tag and onClick reads it back, so the tag is the only state the two methods share.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.module.live.ActivityLive;
import com.galvivo.net.data.ConfigRoomCarousel;
import com.galvivo.net.data.DramaBean;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.RoundCoverLayout;

public class LiveCarouseImageCardImpl extends AbsCardItemView implements View.OnClickListener {

    protected int position = -1;

    public LiveCarouseImageCardImpl(Context context) {
        super(context);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveCarouseImageCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ViewHolder viewHolder;

    @Override protected void initViews(View itemView) {
        viewHolder = new ViewHolder(itemView);
        viewHolder.image.setOnClickListener(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.card_live_carouse_image;
    }

    @Override public void bindData(CardItemData data) {
        // A missing item or missing data returns early, and the page keeps its earlier image and
        // tag.
        if (data==null||data.getData()==null) {
            return;
        }
        ConfigRoomCarousel.ListBean bean = (ConfigRoomCarousel.ListBean) data.getData();
        if (bean==null){
            return;
        }
        // R.color.placeholder is shown while the cover loads.
        BirdImageLoader.loadImageWithPlaceholder(viewHolder.image,bean.getCover(), R.color.placeholder);
        // The bean id is stored as the tag for onClick. onClick casts the tag to String, so the id
        // must be a String here.
        viewHolder.image.setTag(bean.getId());
        // The round cover layout is always bound with a null drama.
        viewHolder.coverLayout.bindDrama((DramaBean) null);
    }

    @Override public void onClick(View v) {
        String tag = (String) v.getTag();
        // A null or empty tag means there is no room to open, so the tap is ignored.
        if (TextUtils.isEmpty(tag)){
            return;
        }
        try {
            // Only the text before the first comma is used as the room id. For example, the tag
            // "42,abc" opens room 42. A first part that is not a number throws, the exception is
            // caught and printed, and the tap does nothing.
            String[] strings = tag.split(",");
            int id = Integer.parseInt(strings[0]);
            ActivityLive.start(getContext(),id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class ViewHolder {

        ImageView image;
        RoundCoverLayout coverLayout;

        ViewHolder(View itemView) {
            image = (ImageView)itemView.findViewById(R.id.iv_cover);
            coverLayout = (RoundCoverLayout)itemView.findViewById(R.id.round_cover_layout);
        }
    }
}
