/*
 * Shows a panel over the player in one of two states, a parsing view (type 0) or a tip view (type
 * 1), and sends its two button clicks to other parts of the app. The play button asks the bound
 * BirdVideoPlayer to run its current url again, and the download button posts an event on the
 * default EventBus. bind() reads the view holder, so it must run after initViews has built it.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.event.DramaDownloadEvent;

import org.greenrobot.eventbus.EventBus;

public class BirdParseView extends BaseLayout {

    /**
     * Created in initViews; bind() dereferences it, so calling bind before the views exist throws.
     */
    private ViewHolder viewHolder;
    private int type;
    private String title;
    private BirdVideoPlayer player;
    /**
     * Posts a new DramaDownloadEvent with no fields set; whatever subscribes to that event decides
     * what happens next.
     */
    private static void onDownloadClicked(View view) {
        DramaDownloadEvent event = new DramaDownloadEvent();
        EventBus.getDefault().post(event);
    }
    /**
     * Does nothing until bind() has stored a player; bindMenu makes the player parse and play its
     * stored url again.
     */
    private void onPlayClicked(View view) {
        if (player != null) {
            player.bindMenu();
        }
    }
    public BirdParseView(Context context) {
        super(context);
    }

    public BirdParseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BirdParseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews(View rootView) {
        viewHolder = new ViewHolder(rootView);

        viewHolder.playButton.setOnClickListener(v -> onPlayClicked(v));
        viewHolder.downloadButton.setOnClickListener(v -> onDownloadClicked(v));
    }

    @Override
    public int getLayoutId() {
        return R.layout.bird_parse_view;
    }

    /**
     * A null or empty title leaves the label with its previous text. Type 0 shows only the parse
     * layout and type 1 shows only the tip layout; any other value hides both.
     */
    public void bind(BirdVideoPlayer player, int type, String title) {
        this.player = player;
        this.type = type;
        this.title = title;

        if (!TextUtils.isEmpty(this.title)) {
            viewHolder.titleText.setText(title);
        }

        viewHolder.parseLayout.setVisibility(type == 0 ? View.VISIBLE : View.GONE);
        viewHolder.tipLayout.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder {

        TextView downloadButton;
        TextView playButton;
        TextView titleText;
        LinearLayout parseLayout;
        RelativeLayout tipLayout;

        /**
         * Each cast has to match the element type used in bird_parse_view, or construction fails
         * with a ClassCastException.
         */
        ViewHolder(View rootView) {
            parseLayout = (LinearLayout) rootView.findViewById(R.id.parse_layout);
            titleText = (TextView) rootView.findViewById(R.id.title_text);
            playButton = (TextView) rootView.findViewById(R.id.play_button);
            downloadButton = (TextView) rootView.findViewById(R.id.download_button);
            tipLayout = (RelativeLayout) rootView.findViewById(R.id.tip_layout);
        }
    }
}
