/*
 * Shows a movie's comments as a paged list in 20-item pages, loaded through PagerListLayout from a
 * url built from the drama id and the encoded video title. Sorting and cache refresh share one
 * params map. The header's sort buttons rewrite that map, and getExtraParams adds or removes a
 * refreshCache entry before each request. loadComments must run before any page request, because
 * it stores the beans that the url needs, and it also sets the comment count badge on the host
 * layout. Since auto-load is off, the first page loads when the tab first becomes primary after
 * loadComments. Posting a comment reloads page 1 and increases the badge by one.
 */
package com.galvivo.module.player;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.CardFactoryImpl;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.bird.R;
import com.galvivo.net.BaseResult;
import com.galvivo.net.RxTransformer;
import com.galvivo.net.api.BirdApiService;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.DramaVideosBean;
import com.galvivo.net.data.RespDramaComment;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.utils.GsonHelper;
import com.galvivo.views.CommentInputDialog;
import com.galvivo.views.fragment.PagerTag;
import com.galvivo.views.view_pager.PagerListLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：详情-评论
 * <p>
 */
public class MovieCommentPager extends PagerListLayout implements View.OnClickListener {

    private HeadViewHolder headHolder;
    private View headView;

    private View commentButton;

    private PagerTag pagerTag2;
    private DramaBean drama;
    private DramaVideosBean videos;
    /**
     * Shared with HeadViewHolder and returned as is by getExtraParams; whichever touches it first
     * creates it.
     */
    HashMap<String, String> params;

    /**
     * Set by pull-to-refresh and by posting a comment; the next getExtraParams consumes it and
     * clears it.
     */
    private boolean refreshRequested = false;
    /**
     * Must be set through setHostLayout before loadComments succeeds or a comment is posted,
     * because both call it without a null check.
     */
    MovieHostLayout hostLayout;
    /**
     * Makes sure the initial hot-sort load happens only once per pager.
     */
    private boolean loaded = false;

    public MovieCommentPager(Context context) {
        super(context);
    }

    @Override
    public void setupViews() {
        headView = findViewById(R.id.comment_head);
        headHolder = new HeadViewHolder(this, headView);
        //评论
        commentButton = findViewById(R.id.comment_button);
        commentButton.setOnClickListener(this);
    }

    @Override
    public void onRefresh() {
        refreshRequested = true;
        super.onRefresh();
    }

    @Override
    public void setPrimary(boolean primary) {
        super.setPrimary(primary);
        // Selecting hot sort here starts the first page load, because isAutoLoad is false. Later
        // primary changes do not reload.
        if (primary && !loaded && drama != null) {
            headHolder.reapplySort();
            loaded = true;
        }
    }

    public void loadComments(DramaBean drama, DramaVideosBean videos) {
        this.drama = drama;
        this.videos = videos;
        // Calls videos.getDramaId() at once, so videos must not be null.
        BirdApiService.getDataApi().getComments(this.videos.getDramaId(), this.videos.getTitle())
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        // Only code 200 updates the badge, with the data string parsed as an int;
                        // an error leaves the badge unchanged.
                        if (result.getCode() == 200) {
                            int count = Integer.parseInt(result.getData());
                            hostLayout.setBadgeCount(count);
                        }
                    }

                    @Override
                    public boolean onError(Throwable e) {
                        return true;
                    }
                });
    }

    @Override
    public View getFooterView() {
        return LayoutInflater.from(getContext()).inflate(R.layout.comment_footer, null);
    }

    @Override
    public List<CardItemData> loadCards(String data) {
        List<CardItemData> list = new ArrayList<>();
        RespDramaComment bean = GsonHelper.getInstance().fromJson(data, RespDramaComment.class);
        // An unparsable body or a missing list gives an empty page instead of failing.
        if (bean == null || bean.getList() == null) return list;

        for (int i = 0; i < bean.getList().size(); i++) {
            // Each comment becomes a card of item type 28, which getCardItemFactory's factory
            // receives.
            list.add(new CardItemData(28, bean.getList().get(i)));
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_button) {
            // The dialog is opened with type 0, and onCommentPosted runs on its callback.
            CommentInputDialog.openForVideo(getContext(), 0, videos, (t, c) -> onCommentPosted(t, c));
        }
    }
    private void onCommentPosted(int type, Object comment) {
        onCommentCountUpdated(type);
    }
    public void onCommentCountUpdated(int type) {
        // Only type 0 causes a reload; other types are ignored. The reload asks for page 1 with a
        // fresh refreshCache value and increases the tab badge.
        if (type == 0) {
            refreshRequested = true;
            listHelper.loadPage(1, true);
            hostLayout.incrementBadgeCount();
        }
    }

    @Override
    public Map<String, String> getExtraParams() {
        if (params == null) params = new HashMap<>();

        // Example: after a pull-to-refresh with latest sort, the map holds desc=true and
        // refreshCache=<current millis>. The next request without a refresh removes refreshCache
        // again and keeps desc=true.
        if (refreshRequested) {
            params.put("refreshCache", "" + System.currentTimeMillis());
        } else {
            params.remove("refreshCache");
        }
        refreshRequested = false;
        return params;
    }

    @Override
    public int getLayoutId() {
        return R.layout.movie_comment_pager;
    }

    @Override
    public String getRequestUrl() {
        // Both drama and videos must already be set by loadComments. Uri.encode escapes characters
        // such as spaces in the title so it can sit in the query string.
        return "/api/comment/getMovieCommentList.do?movieId=" + drama.getId() + "&movieKey=" + Uri.encode(videos.getTitle());
    }

    @Override
    public void onLoadError(int page, Throwable throwable) {
        // Only a failed first page (0 or 1) replaces the list with the error state; a failed later
        // page leaves the shown comments in place.
        if (page == 0 || page == 1) {
            viewHolder.statefulLayout.showError(v -> onRetryClicked(v));
        }
    }
    private void onRetryClicked(View view) {
        // Shows the loading state before reloading page 1, so the error view does not stay up
        // during the retry.
        viewHolder.statefulLayout.showLoading();
        listHelper.loadPage(1, true);
    }

    @Override
    public ICardItemFactory getCardItemFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
    }

    @Override
    public int getPageSize() {
        return 20;
    }

    @Override
    public boolean isRefreshEnabled() {
        return true;
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    @Override
    public boolean isAutoLoad() {
        return false;
    }

    @Override
    public PagerTag getPagerTag() {
        return pagerTag2;
    }

    @Override
    public void setPagerTag(PagerTag pagerTag) {
        pagerTag2 = pagerTag;
    }

    public void setHostLayout(MovieHostLayout parent) {
        hostLayout = parent;
    }

    /**
     * Manages the three sort buttons. Choosing one clears every highlight, marks the chosen
     * button, rewrites the owner's params and reloads page 1.
     */
    static class HeadViewHolder implements View.OnClickListener {

        TextView oldestButton;
        TextView latestButton;
        TextView hotButton;
        final MovieCommentPager owner;
        HeadViewHolder(MovieCommentPager pager, View view) {
            owner = pager;
            hotButton  = (TextView) view.findViewById(R.id.sort_hot);
            latestButton = (TextView) view.findViewById(R.id.sort_latest);
            oldestButton = (TextView) view.findViewById(R.id.sort_oldest);

            hotButton.setOnClickListener(this);
            latestButton.setOnClickListener(this);
            oldestButton.setOnClickListener(this);
        }
        private void clearSelection() {
            hotButton.setSelected(false);
            latestButton.setSelected(false);
            oldestButton.setSelected(false);

            hotButton.setTextColor(owner.getColor(R.color.sort_normal));
            latestButton.setTextColor(owner.getColor(R.color.sort_normal));
            oldestButton.setTextColor(owner.getColor(R.color.sort_normal));
        }

        @Override
        public void onClick(View v) {
            // The TextView check guards the cast inside selectSort.
            if (v instanceof TextView) selectSort(v);
        }
        public void reapplySort() {
            selectSort(hotButton);
        }
        /**
         * Example: hot gives {desc=true, orderBy=comment_up}, latest gives {desc=true}, oldest
         * gives {desc=false}. Clearing first also drops any refreshCache entry, and v must be a
         * TextView because of the color cast.
         */
        public void selectSort(View v) {
            clearSelection();
            v.setSelected(true);
            ((TextView) v).setTextColor(owner.getColor(R.color.sort_selected));
            if (owner.params == null) owner.params = new HashMap<>();
            owner.params.clear();

            if (v.getId() == R.id.sort_hot) {
                owner.params.put("desc", "true");
                owner.params.put("orderBy", "comment_up");
            }

            if (v.getId() == R.id.sort_latest) {
                owner.params.put("desc", "true");
            }

            if (v.getId() == R.id.sort_oldest) {
                owner.params.put("desc", "false");
            }
            owner.listHelper.loadPage(1, true);
        }
    }
}
