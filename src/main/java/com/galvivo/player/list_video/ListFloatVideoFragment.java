/*
 * Hosts one video player inside floatContainer and moves that container between three parents:
 * listContainer, where it is translated and sized to cover the bound row; smallContainer; and the
 * activity's content child for landscape full screen. bindAnchor walks up from an anchor view to
 * find the item, its row and the RecyclerView, then places the overlay. After that, a scroll
 * listener repositions it on every scroll, and an adapter observer stops playback when the item's
 * URI no longer matches the playing URL. Orientation changes move the container to the decor
 * parent and later back to the parent it left (previousParent). stopFloating drops the bound views
 * and hides the player, except while the player type is 2.
 */
package com.galvivo.player.list_video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galvivo.base.BaseFragment;
import com.galvivo.player.R;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.utils.debug.DLog;

public class ListFloatVideoFragment extends BaseFragment implements IListFloatViewInterface {
    HiveSampleVideoPlayer player;
    /**
     * Parent of this fragment's root view, captured in initView, so the overlay shares a parent
     * with the list.
     */
    private ViewGroup listContainer;
    private ViewGroup smallContainer;
    /**
     * First child of the activity's content view; holds the container while in landscape.
     */
    private ViewGroup decorContainer;
    ViewGroup floatContainer;
    /**
     * itemView is the item's video view, and listItemView is the RecyclerView's direct child
     * containing it. stopFloating nulls both, which makes updateFloatPosition stop.
     */
    private View itemView;
    private View listItemView;
    View anchorView;
    RecyclerView recyclerView;

    /**
     * Translation and size of the overlay, recomputed on every scroll and reused rather than
     * reallocated.
     */
    private RectF floatBounds = new RectF();

    /**
     * Keeps the scroll listener and adapter observer from being added again on repeated bindAnchor
     * calls.
     */
    private boolean listenerNotRegistered = true;
    private Object videoTag;

    /**
     * Captured in initView before any full-screen flags are set, and restored when leaving full
     * screen.
     */
    private int savedUiVisibility;

    /**
     * Set only when entering the decor container from another parent; the portrait branch of
     * onConfigurationChanged compares it to choose where to return.
     */
    private ViewParent previousParent; // 进入全屏前所在的容器

    //设置接口
    IListFloatHostInterface hostCallback;
    IListFloatItemInterface floatItem;

    ListFloatAnimHelper animHelper;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_list_float_video;
    }

    @Override
    protected void initView() {
        animHelper = new ListFloatAnimHelper(getActivity());
        animHelper.setEnterEnabled(false);
        animHelper.setExitEnabled(false);

        floatContainer = (ViewGroup) getView().findViewById(R.id.layout_float_container);
        // Requires the fragment's view to already be inside a ViewGroup when initView runs.
        listContainer = (ViewGroup) getView().getParent();
        decorContainer = findContentContainer();

        savedUiVisibility = getActivity().getWindow().getDecorView().getSystemUiVisibility();

        player = new HiveSampleVideoPlayer(getActivity());
        floatContainer.addView(player,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hidden until showPlayer; stopFloating returns early while the player is GONE.
        player.setVisibility(View.GONE);
    }

    public void updateFloatPosition() {
        // Only the list overlay follows scrolling; the small and full-screen modes ignore position
        // updates.
        if (!isAttachedToList()){
            return;
        }
        if(itemView == null || floatContainer == null || listItemView == null) {
            stopFloating();
            return;
        }

        // Once the row scrolls out and is detached from the RecyclerView, it is no longer a child,
        // so playback stops.
        if(!ListFloatViewHelper.getInstance().containsChild(recyclerView, listItemView)){
            stopFloating();
            return;
        }

        final int[] locationList = new int[2];
        final int[] locationItem = new int[2];

        listItemView.getLocationInWindow(locationList);
        itemView.getLocationInWindow(locationItem);

        // Row position (which already includes its translation) plus itemView's offset inside the
        // row, taken from window coordinates. Example: row at y=300 with itemView 40px below the
        // row in the window gives top=340.
        floatBounds.left = listItemView.getX() + locationItem[0] - locationList[0];
        floatBounds.top = listItemView.getY() + locationItem[1] - locationList[1];
        floatBounds.right = floatBounds.left + itemView.getWidth();
        floatBounds.bottom = floatBounds.top + itemView.getHeight();

        // Applies the new bounds before the overlap test, because isOverlapping reads the
        // container's translation and size.
        attachToListContainer();
        // Stops when less than 1% of the list's width or height overlaps the overlay on any side.
        if (!ListFloatViewHelper.getInstance().isOverlapping(recyclerView, floatContainer)){
            DLog.d("不可见");
            stopFloating();
        }

    }

    public void updateVideoSource(Uri uri){
        if (floatItem == null){
            return;
        }
        String videoUri = null;
        // A null uri means "use the item's own URI". Either way, playback restarts only when the
        // URI differs from the current URL, so repeated calls with the same source do nothing.
        if(uri == null && !TextUtils.equals(player.getCurrentUrl(), floatItem.getVideoUri().toString())) {
            if(floatItem != null) {
                videoUri = floatItem.getVideoUri().toString();
            }
        } else if(uri != null && !TextUtils.equals(player.getCurrentUrl(), uri.toString())) {
            videoUri = uri.toString();
        }
        // Forces type 1, the same type attachToListContainer sets for the list overlay.
        if (player.getController() == null || player.getController().getPlayerType() != 1) {
            player.setPlayerType(1);
        }
        if (TextUtils.isEmpty(videoUri) == false) {
            player.playAndStart(videoUri);
        }
    }

    public void stopPlayer() {
        player.stopAll();
    }

    public void bindAnchor(View view){
        this.anchorView = view;
        // Searches from the anchor up to 10 levels for the item interface; without one, nothing is
        // bound.
        floatItem = ListFloatViewHelper.getInstance().findItemInterface(view,0);
        if (floatItem == null){
            return;
        }
        itemView = floatItem.getItemView();
        listItemView = ListFloatViewHelper.getInstance().findListItemView(itemView,0);
        recyclerView = (RecyclerView) ListFloatViewHelper.getInstance().findRecyclerView(itemView,0);
        showPlayer();
        // The container must be inside listContainer before updateFloatPosition runs, because that
        // method returns at once otherwise. The update then computes real bounds and applies them.
        attachToListContainer();
        updateFloatPosition();

        if (recyclerView != null && this.listenerNotRegistered) {
            recyclerView.addOnScrollListener(this.scrollListener);
            // Assumes the RecyclerView already has an adapter.
            recyclerView.getAdapter().registerAdapterDataObserver(this.adapterObserver);
            this.listenerNotRegistered = false;
        }
    }

    protected void attachToListContainer() {
        if (!isAttachedToList()){
            // Reparents only when the container is in another parent; on later calls only
            // translation and size change.
            floatContainer.setClickable(false);
            player.setPlayerType(1);
            detachFromParent();
            this.listContainer.addView(floatContainer);
        }

        floatContainer.setTranslationX(floatBounds.left);
        floatContainer.setTranslationY(floatBounds.top);

        int floatWidth = floatContainer.getWidth();
        int floatHeight = floatContainer.getHeight();

        // New layout params are set only when the size differs, so plain scrolling, which changes
        // only translation, does not request a layout. The float bounds are truncated to int.
        if (floatWidth != floatBounds.width() || floatBounds.height() != floatHeight){
            ViewGroup.LayoutParams layoutParams = createLayoutParams(this.listContainer);
            layoutParams.width = (int) floatBounds.width();
            layoutParams.height = (int) floatBounds.height();
            floatContainer.setLayoutParams(layoutParams);
            showPlayer();
        }
    }

    protected void attachToSmallContainer(){

        // Reparents once; the type and display-mode switches happen only on an actual move into
        // this container.
        if (!isAttachedToSmall()){
            detachFromParent();
            this.smallContainer.addView(floatContainer);
            floatContainer.setClickable(true);
            player.setPlayerType(0);
            hostCallback.setDisplayMode(0);
        }
        // Clears the translation left over from list mode, where position was set by translation.
        floatContainer.setTranslationX(0);
        floatContainer.setTranslationY(0);
        ViewGroup.LayoutParams layoutParams = createLayoutParams(this.smallContainer);
        floatContainer.setLayoutParams(layoutParams);
        showPlayer();
    }

    protected void attachToDecorContainer(){

        if (!isAttachedToDecor()){
            // Must be read before detachFromParent, which removes the container from that parent.
            this.previousParent = floatContainer.getParent();
            detachFromParent();
            this.decorContainer.addView(floatContainer);
            floatContainer.setClickable(true);
            player.setPlayerType(0);
        }

        floatContainer.setTranslationX(0);
        floatContainer.setTranslationY(0);

        ViewGroup.LayoutParams layoutParams = createLayoutParams(this.decorContainer);
        floatContainer.setLayoutParams(layoutParams);

        // Stretches the player to fill the full-screen container.
        ViewGroup.LayoutParams playerLayoutParams = player.getLayoutParams();
        playerLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        playerLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;

        player.setLayoutParams(playerLayoutParams);
        showPlayer();
    }

    /**
     * True when the player type is 2; stopFloating does nothing in that case.
     */
    private boolean isPlayingState(){
        return this.player.getController().getPlayerType() == 2;
    }

    private boolean isAttachedToList(){
        return floatContainer.getParent() == listContainer;
    }
    private boolean isAttachedToSmall(){
        return floatContainer.getParent() == smallContainer;
    }

    private boolean isAttachedToDecor(){
        return floatContainer.getParent() == decorContainer;
    }

    private void detachFromParent(){
        // Called before every reparenting; the removal then lets the following addView succeed,
        // since a view with a parent cannot be added again.
        FloatPlayerHandler.getInstance().restoreOriginal();
        if(floatContainer.getParent() != null) {
            ((ViewGroup)floatContainer.getParent()).removeView(floatContainer);
        }
    }

    public void stopFloating() {
        if(this.player.getVisibility() == View.GONE || isPlayingState()) {
            return;
        }
        // Clearing the item and views ends position tracking until the next bindAnchor.
        stopPlayer();
        floatItem = null;
        this.itemView = null;
        this.listItemView = null;
        player.reset();
        player.setVisibility(View.GONE);
        DLog.d("停止播放");
    }

    public void showPlayer(){
        if (player.getVisibility() == View.VISIBLE){
            return;
        }
        player.setVisibility(View.VISIBLE);
    }

    public void handleVisibility(boolean isShow) {
        // Only hiding has an effect; showing is left to bindAnchor.
        if(!isShow) {
            this.stopFloating();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisible) {
        super.setUserVisibleHint(isVisible);
        if(isVisible == false) {
            this.stopFloating();
        }
    }

    public void backToList() {
        // Read before reattaching, because afterwards the container is always in the list.
        boolean result = isAttachedToSmall();
        float smallY = floatContainer.getY();
        FloatPlayerHandler.getInstance().restoreOriginal();
        attachToListContainer();

        // Sets display mode 8, then rebinds to recompute the row bounds.
        hostCallback.setDisplayMode(8);
        this.bindAnchor(anchorView);
        if(result) {
            // Posted so the exit animation runs after the re-layout. The final attach re-applies
            // the list bounds once it ends.
            floatContainer.post(() -> {
                animHelper.playExitAnimation(floatContainer, () -> {
                    attachToListContainer();
                });
            });
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Only the list overlay is stopped; the small and full-screen modes keep playing across
        // onStop.
        if(this.isAttachedToList()) {
            stopFloating();
        }
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
            setFullScreenFlags(true);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            attachToDecorContainer();
        }else if(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT){
            setFullScreenFlags(false);
            if (this.previousParent == this.listContainer){
                attachToListContainer();
                // Rebinding is posted so row positions are measured after the rotated layout has
                // been applied.
                recyclerView.post(() -> {
                    if(recyclerView != null) {
                       bindAnchor(anchorView);
                    } else {
                        stopFloating();
                    }
                });
            }
            // If previousParent is neither the list nor the small container, the container stays
            // where it is.
            if (this.previousParent == this.smallContainer){
                attachToSmallContainer();
            }
        }
    }

    private void setFullScreenFlags(boolean flag){
        // True hides the status and navigation bars and lays out without limits. False removes
        // those flags and restores savedUiVisibility.
        if (flag){
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getActivity().getWindow().setAttributes(attributes);
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE);
        }else {
            WindowManager.LayoutParams attributes = getActivity().getWindow().getAttributes();
            attributes.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().setAttributes(attributes);
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(savedUiVisibility);
        }
    }

    public View getVideoView(){
        return player.bindMenu();
    }

    public HiveSampleVideoPlayer getPlayer(){
        return player;
    }

    protected ViewGroup findContentContainer(){
        // Assumes the content view's first child is a ViewGroup.
        ViewGroup content = getActivity().findViewById(android.R.id.content);
        ViewGroup contentChild = (ViewGroup) content.getChildAt(0);
        return contentChild;
    }

    public boolean onBackPressed(){
        // In full screen, requests portrait; leaving the decor container is done by the portrait
        // branch of onConfigurationChanged. From the small container, returns to the list. Returns
        // true when the press is consumed.
        if (isAttachedToDecor()){
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }else if (isAttachedToSmall()){
            backToList();
            return true;
        }
        return false;
    }



    /**
     * Repositions the overlay on every scroll event.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            updateFloatPosition();
        }
    };

    private RecyclerView.AdapterDataObserver adapterObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            // Posted so the check runs after the adapter change has been processed. It stops
            // playback only when a URL is playing and it differs from the bound item's URI.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    if(floatItem != null && TextUtils.isEmpty(player.getCurrentUrl()) == false && TextUtils.equals(floatItem.getVideoUri().toString(), player.getCurrentUrl()) == false) {
                        stopFloating();
                    }
                }
            });
        }
    };

    /**
     * Picks the LayoutParams subclass that matches the parent's class, so the parent gets params
     * of its own kind. All of them are MATCH_PARENT; list mode overrides width and height
     * afterward.
     */
    private ViewGroup.LayoutParams createLayoutParams(View parent) {
        if (parent instanceof RelativeLayout){
            return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        }else if (parent instanceof FrameLayout){
            return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        }else if (parent instanceof LinearLayout){
            return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        }else if (parent instanceof RecyclerView){
            return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,RecyclerView.LayoutParams.MATCH_PARENT);
        }else {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public Object getVideoTag(){
        return  videoTag;
    }

    public void setVideoTag(Object object){
        this.videoTag = object;
    }

    /**
     * Delegates to the core player's current position.
     */
    public int getCurrentPosition(){
        return player.getCoreVideoPlayer().getCurrentPosition();
    }
}
