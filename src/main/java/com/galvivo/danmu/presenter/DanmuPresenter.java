/*
 * Holds the current movie's danmu comments in a cache keyed by whole playback second, and hands
 * each second's items to the view when playback reaches that second. loadDanmu fetches a window of
 * loadDuration from the server and replaces the cache. onProgress reloads once playback passes the
 * end of that window. A sent comment is posted to the server and, on success, also put in the
 * cache so it shows a moment later; sendLocalDanmu skips the server. The view receives items and
 * clear, pause, resume and stop calls through its interface, and the shared config is read once in
 * the constructor.
 */
package com.galvivo.danmu.presenter;

import android.graphics.Color;
import android.text.TextUtils;

import com.galvivo.danmu.contract.IDanmuPresenter;
import com.galvivo.danmu.contract.IDanmuView;
import com.galvivo.danmu.model.DanmuExtInfo;
import com.galvivo.danmu.model.DanmuItemModel;
import com.galvivo.danmu.model.DanmuResp;
import com.galvivo.danmu.net.DanmuApiService;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetHelper;
import com.galvivo.net.RxTransformer;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.danmu.DanmuConfig;
import com.galvivo.plugin.provider.IDanmuManagerProvider;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.OnHttpStateListener;
import com.galvivo.utils.system.CommonUtils;
import com.galvivo.views.widgets.CommonToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class DanmuPresenter implements IDanmuPresenter {

    private final IDanmuView view;
    /**
     * Number of pixels in one dp; it is multiplied into config.textSize so text size scales with
     * screen density.
     */
    private int density = 1;
    private final DanmuConfig config;
    /**
     * Buckets of pending items keyed by fire second (milliseconds / 1000); a bucket is removed
     * once its items are shown.
     */
    public Map<Long, List<DanmuItemModel>> danmuCache = new HashMap<>();
    private long currentTime = 0;
    /**
     * Millisecond end of the loaded window; onProgress triggers a reload once playback reaches it.
     */
    private long danmuEnd;
    private boolean enabled = true;

    public DanmuPresenter(IDanmuView view) {
        this.view = view;
        this.density = CommonUtils.dpToPx(GlobalApp.getContext(), 1);
        this.config = ((IDanmuManagerProvider) ComponentManager.getInstance().getProvider(IDanmuManagerProvider.class)).getConfig();
    }

    @Override
    public void loadDanmu(long currentTime) {
        // Clearing first throws away every item from the earlier window, including local ones not
        // yet shown, so stale comments never appear after a reload.
        danmuCache.clear();
        resumeDanmu();
        this.currentTime = currentTime;
        // The window end is set even when the request below is skipped, so onProgress waits for
        // this end before trying again; for example, if loadDuration were 60000, a load at 30000
        // gives an end of 90000.
        this.danmuEnd = config.loadDuration + currentTime;
        if (TextUtils.isEmpty(config.movieKey) || config.movieId == -1) {
            return;
        }
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("movieId", config.movieId);
        paramsMap.put("movieKey", config.movieKey);
        paramsMap.put("danmuStart", currentTime);
        paramsMap.put("danmuEnd", this.danmuEnd);
        // When disabled, state is reset but nothing is requested; setEnabled(true) calls loadDanmu
        // again.
        if (!enabled)
            return;
        DanmuApiService.getDataApi().getDanmuList(paramsMap)
                .compose(RxTransformer.unwrapBaseResult())
                .subscribe(new OnHttpStateListener<List<DanmuResp>>() {
                    @Override
                    public void onSuccess(List<DanmuResp> result) throws Throwable {
                        if (null == result) {
                            return;
                        }
                        // Each response entry becomes one item in the bucket for its own second.
                        for (int i = 0; i < result.size(); i++) {
                            addRemoteDanmu(result.get(i));
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        // Load failures show nothing to the user.
                        return true;
                    }
                });
    }

    @Override
    public void sendDanmu(final String text, int time) {
        if (TextUtils.isEmpty(config.movieKey)) {
            return;
        }
        final DanmuExtInfo extInfo = new DanmuExtInfo();
        // Random display type from 1 to 10; it is sent in the attributes and reused for the local
        // copy, so both match.
        extInfo.type = new Random().nextInt(10) + 1;
        Map<String, Object> paramsMap = new HashMap<>();
        if (config.movieId == -1) {
            return;
        }
        paramsMap.put("movieId", config.movieId);
        paramsMap.put("movieKey", config.movieKey);
        paramsMap.put("danmuContent", text);
        paramsMap.put("danmuTime", time);
        paramsMap.put("danmuAttrs", extInfo.toJson());
        DanmuApiService.getDataApi().sendDanmu(NetHelper.toRequestBody(paramsMap))
                .compose(RxTransformer.ioMainFlowable)
                .subscribe(new OnHttpStateListener<BaseResult<String>>() {
                    @Override
                    public void onSuccess(BaseResult<String> result) throws Throwable {
                        // Only code 200 adds the local copy; other codes give no toast and no
                        // item.
                        if (result.getCode() == 200) {
                            CommonToast.showToast("评论成功！");
                            addLocalDanmu(text, extInfo.type, Color.RED);
                        }
                    }

                    @Override
                    public boolean onFailure(Throwable e) {
                        CommonToast.showToast("评论失败，请稍后重试！");
                        return super.onFailure(e);
                    }
                });
    }

    @Override
    public void sendLocalDanmu(String text, int color) {
        // Uses the same 1 to 10 random type as sendDanmu, but nothing is sent to the server.
        int type = new Random().nextInt(10) + 1;
        addLocalDanmu(text,type,color);
    }

    @Override
    public void setEnabled(boolean enable) {
        this.enabled = enable;
        // Disabling clears the screen but keeps the cache; enabling refetches from the last
        // reported time.
        if (!enable) {
            view.clearItems();
        } else {
            loadDanmu(currentTime);
        }
    }

    private void addRemoteDanmu(DanmuResp remote) {
        // Server time is in milliseconds; for example, 65300 becomes key 65, so the item fires
        // during the second that starts at 65000.
        long fireTime = remote.getDanmuTime() / 1000;
        DanmuExtInfo extInfo = DanmuExtInfo.fromJson(remote.getDanmuAttrs());
        List<DanmuItemModel> items = danmuCache.get(fireTime);
        if (null == items) {
            items = new ArrayList<>();
        }
        DanmuItemModel item = new DanmuItemModel();
        item.type = extInfo.type;
        item.text = remote.getDanmuContent();
        item.position = 0;
        item.speed = config.speed;
        item.fireTime = fireTime;
        // Remote comments are light gray at full opacity; local ones use the caller's color.
        item.color = Color.argb(255, 218, 218, 218);
        item.textSize = density * config.textSize;
        items.add(item);
        danmuCache.put(fireTime, items);
    }

    /**
     * Adds an item to the bucket for the current playback time, creating the bucket if absent;
     * isLocal marks it as the user's own. For example, at 65300 ms the item goes to key 67, and at
     * exactly 0 it goes to key 0.
     */
    final void addLocalDanmu(String text, int type, int color) {
        // a freshly sent danmu appears two seconds ahead unless playback is at the start
        long fireTime = currentTime / 1000 + (currentTime == 0 ? 0 : 2);
        List<DanmuItemModel> items = danmuCache.get(fireTime);
        if (items == null) {
            items = new ArrayList<>();
        }
        DanmuItemModel item = new DanmuItemModel();
        item.type = type;
        item.text = text;
        item.position = 0;
        item.speed = config.speed;
        item.fireTime = fireTime;
        item.color = color;
        item.isLocal = true;
        item.textSize = density * config.textSize;
        items.add(item);
        danmuCache.put(fireTime, items);
    }

    @Override
    public void onProgress(final long currentTime) {
        this.currentTime = currentTime;
        // Reaching the window end reloads, which also clears the cache, before this second's
        // bucket is looked up.
        if (currentTime >= danmuEnd) {
            loadDanmu(currentTime);
        }
        if (!enabled) {
            return;
        }
        // Progress can be reported many times in one second; the first call empties that second's
        // bucket, so later calls find nothing and each item is added once.
        long secondKey = currentTime / 1000;
        List<DanmuItemModel> items = danmuCache.get(secondKey);
        if (null == items || items.isEmpty()) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            view.addItem(items.get(i));
        }
        // Removing the key as well stops the items from firing again if the same second is
        // reported later.
        items.clear();
        danmuCache.remove(secondKey);
    }

    @Override
    public void clearDanmu() {
        // Only the view is cleared; cached buckets still fire when their seconds come.
        view.clearItems();
    }

    @Override
    public void resumeDanmu() {
        view.resume();
    }

    @Override
    public void pauseDanmu() {
        view.pause();
    }

    @Override
    public void release() {
        // Stopping the view ends its draw loop; emptying the cache means nothing fires if progress
        // keeps arriving.
        view.clearItems();
        view.stop();
        danmuCache.clear();
    }
}
