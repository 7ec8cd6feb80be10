/*
 * Shows a drama's row of actions: favorite, download, share, task center and two player buttons.
 * bindData sets the favorite button's selected state from the drama's favorite list, and setVideo
 * derives the play path that enables download, so setVideo has to follow bindData. The favorite
 * button's selected flag decides whether a tap adds or deletes a favorite. The nested listener
 * classes change that flag and favoriteId only when the server call succeeds.
 */
package com.galvivo.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.anim.AnimUtils;
import com.galvivo.bird.R;
import com.galvivo.module.FragmentTaskCenter;
import com.galvivo.module.personal.ActivityShare;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaUserFavoriteBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.DownloadPlayerCenter;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.widgets.CommonToast;
import com.galvivo.views.widgets.TextDrawableView;

public class MovieExtraCardImpl extends AbsCardItemView implements View.OnClickListener {
    ViewHolder viewHolder;
    /**
     * Server id of the user's favorite record, which is what deleteFavorite needs; set from the
     * bound drama or from an add response.
     */
    String favoriteId;
    /**
     * Starts empty, so the download button is dimmed and refuses downloads until setVideo finds a
     * path.
     */
    private String videoPath = "";
    private DramaBean drama;
    private DramaVideosBean videos;

    public MovieExtraCardImpl(Context context) {
        super(context);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MovieExtraCardImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews(View view) {
        viewHolder = new ViewHolder(view);
        viewHolder.favoriteButton.setOnClickListener(this);
        viewHolder.downloadButton.setOnClickListener(this);
        viewHolder.favoriteButton.setOnClickListener(this);
        viewHolder.playerButton.setOnClickListener(this);
        viewHolder.playerToggleButton.setOnClickListener(this);
        viewHolder.taskCenterButton.setOnClickListener(this);
        viewHolder.shareButton.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ct;
    }

    @Override
    public void bindData(CardItemData cardItemData) {
        drama = (DramaBean) cardItemData.data;
        // A null list and an empty list both count as not favorited.
        boolean hasFavorite = drama.getFavorite() != null && !drama.getFavorite().isEmpty();
        if (hasFavorite) {
            // Only the first favorite record is used; concatenating with "" turns its numeric id
            // into a string.
            favoriteId = "" + ((DramaUserFavoriteBean) drama.getFavorite().get(0)).getId();
        }
        // This flag drives both toggleFavorite's add-or-delete choice and the look set by
        // updateFavoriteButton.
        viewHolder.favoriteButton.setSelected(hasFavorite);
        updateDownloadAlpha();
        updateFavoriteButton();
    }

    public void setVideo(DramaVideosBean elem) {
        // Passes the currently bound drama, so a call before bindData gives findPlayPath a null
        // drama.
        videoPath = BirdFormatUtils.findPlayPath(drama, elem);
        videos = elem;
        // Re-evaluates dimming because the new episode may have a path or may lack one.
        updateDownloadAlpha();
        DLog.log("MovieExtraCardImpl", "videoPath=" + videoPath);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gd) {
            FragmentTaskCenter.launch(getContext());
        }
        if (v.getId() == R.id.ew || v.getId() == R.id.bI) {
            AnimUtils.pressScale(v);
            toggleFavorite();
        }
        if (v.getId() == R.id.fB) {
            AnimUtils.pressScale(v);
            if (drama != null) {
                ActivityShare.startShareMovie(getContext(), drama.getName(), drama.getId());
            }
        }

        if (v.getId() == R.id.er) {
            AnimUtils.pressScale(v);
            // A null or empty path only shows a toast meaning "no download address yet"; no
            // download dialog opens.
            if (TextUtils.isEmpty(videoPath)) {
                CommonToast.show("暂无下载地址!");
            } else {
                DownloadPlayerCenter.showDownloadDetector(getContext(), drama, videos, videoPath);
            }
        }

        // Only R.id.ef gets the press animation. Both ids bring playback back from the cast view to
        // the video player when hosted in ActivityDetailPlayer.
        if (v.getId() == R.id.ef || v.getId() == R.id.eg) {
            if (v.getId() == R.id.ef) {
                AnimUtils.pressScale(v);
            }
            // Player hosts other than ActivityDetailPlayer ignore these two buttons.
            if (getContext() instanceof ActivityDetailPlayer) {
                ActivityDetailPlayer activityDetailPlayer = (ActivityDetailPlayer) getContext();
                if (activityDetailPlayer.getVideoPlayer() != null) {
                    activityDetailPlayer.getVideoPlayer().setDlnaVisible(false);
                }
            }
        }
    }

    /**
     * Needs a logged-in user. The selected state is read again in the second check, but it changes
     * only in the listeners' onSuccess, so a failed request leaves the button as it was.
     */
    private void toggleFavorite() {
        if (!UserProvider.getInstance().isLogin()) {
            CommonToast.show("请登录后再操作！");
            return;
        }
        if (!viewHolder.favoriteButton.isSelected()) {
            // Sends the drama id as a string; the unwrapped result is the new favorite record's
            // id.
            BirdApiService.getDataApi().addFavorite(drama.getId() + "")
                    .compose(RxTransformer.unwrapBaseResult())
                    .subscribe(new FavoriteAddListener(this));
        }

        if (viewHolder.favoriteButton.isSelected()) {
            // Deletes by favorite record id, not by drama id.
            BirdApiService.getDataApi().deleteFavorite(favoriteId + "")
                    .compose(RxTransformer.ioMainFlowable)
                    .subscribe(new FavoriteDeleteListener(this));
        }
    }

    public void updateDownloadAlpha() {
        // A missing path gives half opacity; onClick still gets the tap and answers with a toast.
        viewHolder.downloadButton.setAlpha(TextUtils.isEmpty(videoPath) ? 0.5f : 1.0f);
    }

    final void updateFavoriteButton() {
        // Selected uses color n and the label "已收藏" (favorited); unselected uses color h and "收藏"
        // (favorite).
        viewHolder.favoriteButton.setTextColor(getResources().getColor(viewHolder.favoriteButton.isSelected() ? R.color.n : R.color.h));
        viewHolder.favoriteButton.setDrawableColor(getResources().getColor(viewHolder.favoriteButton.isSelected() ? R.color.n : R.color.h));
        viewHolder.favoriteButton.setText(viewHolder.favoriteButton.isSelected() ? "已收藏" : "收藏");
    }

    /**
     * Keeps an explicit card reference; storing the returned id lets a later delete remove the
     * newly created record.
     */
    static class FavoriteAddListener extends OnHttpStateListener<String> {
        final MovieExtraCardImpl card;

        FavoriteAddListener(MovieExtraCardImpl card) {
            super();
            this.card = card;
        }

        @Override
        public void onSuccess(String value) throws Throwable {
            card.favoriteId = value;
            card.viewHolder.favoriteButton.setSelected(true);
            card.updateFavoriteButton();
        }
    }

    /**
     * On success it only clears the selection; favoriteId keeps its old value until the next add
     * or bind.
     */
    static class FavoriteDeleteListener extends OnHttpStateListener {
        final MovieExtraCardImpl card;

        FavoriteDeleteListener(MovieExtraCardImpl card) {
            super();
            this.card = card;
        }

        @Override
        public void onSuccess(Object value) throws Throwable {
            card.viewHolder.favoriteButton.setSelected(false);
            card.updateFavoriteButton();
        }
    }

    static class ViewHolder {
        LinearLayout buttonContainer;
        TextDrawableView taskCenterButton;
        TextDrawableView shareButton;
        TextDrawableView favoriteButton;
        TextDrawableView downloadButton;
        TextDrawableView playerToggleButton;
        TextDrawableView playerButton;

        ViewHolder(View view) {
            taskCenterButton = (TextDrawableView) view.findViewById(R.id.gd);
            playerToggleButton = (TextDrawableView) view.findViewById(R.id.eg);
            favoriteButton = (TextDrawableView) view.findViewById(R.id.ew);
            shareButton = (TextDrawableView) view.findViewById(R.id.fB);
            downloadButton = (TextDrawableView) view.findViewById(R.id.er);
            playerButton = (TextDrawableView) view.findViewById(R.id.ef);
            buttonContainer = (LinearLayout) view.findViewById(R.id.bS);
        }

    }
}
