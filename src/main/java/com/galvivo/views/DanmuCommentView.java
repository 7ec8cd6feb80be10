/*
 * Bottom bar view that handles two taps. The comment tap opens a comment dialog for the bound
 * episode and reports count changes back to the comment pager. The send tap posts the trimmed
 * input as a danmu at the episode's current playing time through the danmu provider. The episode
 * and the pager are both set from outside after inflation; until they are set, the comment tap
 * does nothing, and the send tap also needs the episode.
 */
package com.galvivo.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.galvivo.base.BaseLayout;
import com.galvivo.bird.R;
import com.galvivo.danmu.views.DanmuView;
import com.galvivo.module.player.MovieCommentPager;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IDanmuManagerProvider;

/**
 * The bar under the player: sends a danmu at the playing position of the episode, and opens the
 * comment input for it.
 */
public class DanmuCommentView extends BaseLayout implements View.OnClickListener {
    /**
     * Assigned in initViews, so onClick depends on initViews having run first.
     */
    private EditText inputText;
    private DramaVideosBean video;
    private MovieCommentPager commentPager;

    public DanmuCommentView(Context context) {
        super(context);
    }

    public DanmuCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_danmu_comment;
    }

    @Override
    protected void initViews(View root) {
        inputText = root.findViewById(R.id.et_danmu);
        root.findViewById(R.id.tv_danmu_send).setOnClickListener(this);
        root.findViewById(R.id.tv_comment).setOnClickListener(this);
    }

    public void setVideo(DramaVideosBean video) {
        this.video = video;
    }

    public void setCommentPager(MovieCommentPager commentPager) {
        this.commentPager = commentPager;
    }

    @Override
    public void onClick(View v) {
        // Only the comment and send buttons get this listener, so any click that is not the
        // comment button is treated as send.
        if (v.getId() == R.id.tv_comment) {
            if (video != null && commentPager != null) {
                // The callback forwards only the update type to the pager so it can refresh its
                // comment count.
                CommentInputDialog.openForVideo(getContext(), 0, video, (type, data) -> commentPager.onCommentCountUpdated(type));
            }
            return;
        }
        // Input that is only whitespace trims to empty and is dropped below.
        String text = inputText.getText().toString().trim();
        if (TextUtils.isEmpty(text) || video == null) {
            return;
        }
        // If no provider is registered, or its view is not a DanmuView, nothing is sent and the
        // text stays in the box; the current time is cast to int before sending.
        IDanmuManagerProvider provider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
        if (provider != null && provider.getDanmuView() instanceof DanmuView) {
            ((DanmuView) provider.getDanmuView()).getPresenter().sendDanmu(text, (int) video.getCurTime());
            // Cleared only after the text was handed to the presenter, so a failed lookup keeps
            // what the user typed.
            inputText.setText("");
        }
    }
}
