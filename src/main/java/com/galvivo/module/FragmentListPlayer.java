/*
 * A tab page that loads a list of dramas and either plays a tapped item in a player floating over
 * the list or opens the detail page at the current position. afterInit puts a
 * ListFloatVideoFragment into the layout. Card actions go through startPlayback, which posts its
 * work to that fragment's player view. The fragment's show, hide and back events are passed on to
 * the child player, so afterInit must run before them. parseCardData turns each drama in the JSON
 * response into a card of type 30 for the list.
 */
package com.galvivo.module;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.galvivo.CardFactoryImpl;
import com.galvivo.TabHelper;
import com.galvivo.adapter.core.AbsCardItemView;
import com.galvivo.adapter.core.CardItemData;
import com.galvivo.adapter.core.ICardItemFactory;
import com.galvivo.base.BaseListFragment;
import com.galvivo.bird.R;
import com.galvivo.event.TabEvent;
import com.galvivo.module.player.ActivityDetailPlayer;
import com.galvivo.net.data.DramaBean;
import com.galvivo.net.data.RespDrama;
import com.galvivo.player.float_video.FloatPlayerHandler;
import com.galvivo.player.list_video.ListFloatVideoFragment;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.user.event.UserEvent;
import com.galvivo.utils.BirdFormatUtils;
import com.galvivo.utils.BirdImageLoader;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.system.SystemProperty;
import com.galvivo.utils.utils.GsonHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentListPlayer extends BaseListFragment implements ITabFragment {

    /**
     * Set only in afterInit; onBackPressed and startPlayback use it without a null check, while
     * the show and hide hooks check for null.
     */
    ListFloatVideoFragment listVideoFragment;
    private FragmentManager childFragmentManager;
    private FrameLayout playerContainer;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Top padding equals the status bar height and bottom padding the tab bar height, so the
        // content sits between the two bars.
        view.setPadding(0, SystemProperty.getStatusBarHeight(GlobalApp.getContext()), 0, TabHelper.getTabHeightFor(getActivity()));
    }

    @Override
    public void afterInit() {
        listVideoFragment = new ListFloatVideoFragment();
        childFragmentManager = getChildFragmentManager();
        childFragmentManager.beginTransaction().replace(R.id.bL, listVideoFragment).commit();
        // Looked up in the hosting activity's view tree rather than this fragment's, so
        // getActivity() must be non-null when afterInit runs.
        playerContainer = (FrameLayout) getActivity().findViewById(R.id.ac);

    }

    @Override
    public void onCardItemAction(int operationType, Object extraData, AbsCardItemView itemView) {
        // 1001 plays inside the list, 1002 opens the detail page
        if (operationType == 1001)
            startPlayback(itemView, (DramaBean) extraData, false);

        if (operationType == 1002)
            startPlayback(itemView, (DramaBean) extraData, true);

    }

    /**
     * Resets the float handler first, then posts to the player view so the rest runs on that
     * view's UI thread after messages already queued.
     */
    private void startPlayback(AbsCardItemView itemView, DramaBean drama, boolean openDetail) {

        FloatPlayerHandler.getInstance().restoreOriginal();

        listVideoFragment.getPlayer().post(new Runnable() {
            @Override
            public void run() {
                if (openDetail) {
                    listVideoFragment.stopFloating();
                    // Passes the player's current position so the detail page can start from the
                    // same point.
                    ActivityDetailPlayer.startWithSeek(getActivity(), drama.getId(), listVideoFragment.getCurrentPosition());
                } else {
                    listVideoFragment.bindAnchor(itemView);
                    // Compares object references: tapping the same card re-anchors the player and
                    // returns without reloading, but an equal drama held in a different object is
                    // reloaded.
                    if (listVideoFragment.getVideoTag() == drama) return;

                    listVideoFragment.setVideoTag(drama);
                    if (listVideoFragment.getVideoView() != null) {

                        // The cover is the video view's first child, created on first use. It is
                        // loaded with colour R.color.e as a placeholder.
                        ImageView cover = getOrCreateImageView(listVideoFragment.getVideoView());

                        if (cover != null)
                            BirdImageLoader.loadImageWithPlaceholder(cover, drama.getCoverImage().getUrl(), R.color.e);

                    }

                    // The cast to Uri picks one overload of updateVideoSource for the null
                    // argument.
                    listVideoFragment.updateVideoSource((Uri) null);

                    //更新弹幕
                    IDanmuManagerProvider danmuProvider = ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class);
                    if (danmuProvider != null) {
                        DanmuConfig config = danmuProvider.getConfig();
                        // Danmaku settings come from the drama's first video, so the drama needs
                        // at least one video or get(0) throws.
                        config.movieId = drama.getVideos().get(0).getDramaId();
                        config.movieKey = drama.getVideos().get(0).getTitle();
                        danmuProvider.clear();
                        if(danmuProvider.getDanmuView()!=null)
                            danmuProvider.getDanmuView().seekTo(0);

                    }
                }


            }
        });
    }

    /**
     * The view must be a ViewGroup. If it already has children, the first one must be an
     * ImageView. Otherwise a centre-cropped image filling the parent (-1 means MATCH_PARENT) is
     * added and returned.
     */
    private ImageView getOrCreateImageView(View view) {
        if (view == null) return null;
        ViewGroup container = (ViewGroup) view;
        if (container.getChildCount() > 0) return ((ImageView) container.getChildAt(0));

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        container.addView(imageView, layoutParams);
        return imageView;
    }

    @Override
    public List<CardItemData> parseCardData(String jsonData) {

        List<CardItemData> registList = new ArrayList<>();

        RespDrama respDrama = GsonHelper.getInstance().fromJson(jsonData, RespDrama.class);

        // A response that fails to parse, or has no data, gives an empty list. A data object with
        // a null list would throw in the loop.
        if (respDrama == null || respDrama.getData() == null) {
            return registList;
        }

        for (int i = 0; i < respDrama.getData().getList().size(); i++) {
            // Each drama becomes one card of type 30; for example a list of 5 dramas gives 5
            // cards.
            registList.add(new CardItemData(30, respDrama.getData().getList().get(i)));
        }

        return registList;
    }

    @Override
    public ICardItemFactory getCardFactory() {
        return CardFactoryImpl.getInstance();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        // The cache headers are copied into a new map, so callers can change the result without
        // touching the source.
        headers.putAll(BirdFormatUtils.buildCacheHeaders());

        return headers;
    }

    @Override
    public void onFragmentShow() {
        super.onFragmentShow();
        if (listVideoFragment != null)
            listVideoFragment.handleVisibility(true);
    }

    @Override
    public void onFragmentHide() {
        super.onFragmentHide();
        if (listVideoFragment != null)
            listVideoFragment.handleVisibility(false);
    }

    @Override
    public void onLoadError(int errorType, Throwable throwable) {
        // Shows the error state without a retry action, whatever the error type.
        pagerHolder.statefulLayout.showError();
    }

    @Override
    public int getLayoutId() {
        return R.layout.bD;
    }

    @Override
    public void onTabEvent(TabEvent tabEvent) {

    }

    @Override
    public boolean onBackPressed() {
        return listVideoFragment.onBackPressed();
    }

    @Override
    public int getPageSize() {
        return 5;
    }

    @Override
    public String getRequestUrl() {
        // The request always asks for page 1, with random order and full (non-brief) items.
        return "api/v3/drama/list?page=1&randomEnable=true&brief=false";
    }

    @Override
    public void onUserEvent(UserEvent userEvent) {

    }
}
