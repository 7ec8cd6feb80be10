/*
 * Card for one drama in a list player, showing its cover, name and brief. Through
 * IListFloatItemInterface it gives the player the cover as the item view and the first video's
 * path as a Uri. Taps on the cover or the action area are passed on as events 1001 and 1002 with
 * the bound DramaBean, after a 200 ms guard against double taps. getVideoUri and onClick both read
 * the drama field that bindData sets, so they need a bind first.
 */
package com.galvivo.card;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.bird.R;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.player.list_video.IListFloatItemInterface;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.views.widgets.RectRelativeLayout;

import tv.danmaku.ijk.media.player.pragma.DebugLog;

public class ListPlayerVideoCardImpl extends AbsCardItemView implements View.OnClickListener, IListFloatItemInterface {

    private ViewHolder viewHolder;
    /**
     * Time in ms of the last click that was accepted. Only onClick updates it.
     */
    private long lastClickTime;

    private DramaBean drama;

    /**
     * Set to the drama id in bindData, not to the adapter position. It is -1 until the first bind.
     */
    protected int position = -1;

    public ListPlayerVideoCardImpl(Context context) {
        super(context);
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListPlayerVideoCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void initViews(View itemView) {
        // The item view, cover and action area all share this listener, but onClick reacts only to
        // the cover and action-area ids.
        itemView.setOnClickListener(this);
        // The holder looks up its children from this card rather than from itemView.
        viewHolder = new ViewHolder(this);


        viewHolder.cover.setOnClickListener(this);
        viewHolder.actionLayout.setOnClickListener(this);
    }

    @Override protected int getLayoutId() {
        return R.layout.card_list_player_video;
    }

    @Override public void bindData(CardItemData data) {
        drama = (DramaBean) data.data;
        // This text is replaced by the drama name a few lines below.
        viewHolder.title.setText(""+data.data);
        // With no cover image the drawable is cleared, so a reused card does not keep the previous
        // drama's picture.
        if (drama.getCoverImage() != null) {
            BirdImageLoader.loadImage(viewHolder.cover,drama.getCoverImage().getUrl());
        } else {
            viewHolder.cover.setImageDrawable(null);
        }
        viewHolder.title.setText(drama.getName());
        // All spaces are removed from the brief before it is parsed as HTML. For example,
        // "<b>New</b> episode" becomes "<b>New</b>episode".
        viewHolder.subtitle.setText(Html.fromHtml(drama.getBrief().replace(" ", "")));

        position = drama.getId();
        DebugLog.e("ListPlayerVideoCardImpl"," Position="+data.getPosition()+" name"+drama.getName()+" ");
    }

    @Override
    public View getItemView() {
        return viewHolder.cover;
    }

    @Override public Uri getVideoUri() {
        // Null tells the caller there is nothing to play, either because the list is missing or
        // because it is empty.
        if (drama.getVideos() == null || drama.getVideos().isEmpty()) {
            return null;
        }
        // Only the first video's path is used, whatever the length of the list.
        return Uri.parse(((DramaVideosBean) drama.getVideos().get(0)).getPath());
    }


    @Override public void onClick(View v) {
        // Two taps 150 ms apart: the second fails this check and is dropped. The clock moves
        // forward only for taps that are accepted.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        // A tap on the card body matches neither id, so it passes the time guard but sends no
        // event.
        if (v.getId() == R.id.iv_cover) {
            dispatchEvent(1001,drama);
        }
        if (v.getId() == R.id.layout_action) {
            dispatchEvent(1002,drama);
        }

    }

    static class ViewHolder {

        ImageView cover;
        RectRelativeLayout container;
        TextView title, subtitle;

        LinearLayout actionLayout;

        ViewHolder(View itemView) {
            cover = (ImageView)itemView.findViewById(R.id.iv_cover);
            container = (RectRelativeLayout)itemView.findViewById(R.id.layout_container);
            title = (TextView)itemView.findViewById(R.id.tv_title);
            subtitle = (TextView)itemView.findViewById(R.id.tv_subtitle);

            actionLayout = (LinearLayout)itemView.findViewById(R.id.layout_action);
        }
    }
}
