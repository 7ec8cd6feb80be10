/*
 * Process-wide singleton that listens to IThunderProvider and forwards engine events to the
 * download pages registered with it. Its constructor adds it as the provider's listener, so the
 * first getInstance call binds it. register and unregister keep two lists, one of pages and one of
 * their list helpers. onTaskChanged posts reload() to each page. onTaskComplete raises the
 * unread-finished counter in SPTools and then posts updateBadge(). RefreshHandler asks the
 * provider to refresh a task when it receives a message with what 0.
 */
package com.galvivo.module.download;

import android.os.Handler;
import android.os.Message;

import com.galvivo.base.BaseListHelper;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IThunderProvider;
import com.galvivo.plugin.thunder.OnThunderListener;
import com.galvivo.utils.SPTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ThunderObserver implements OnThunderListener {

    private List<IDownloadInterface> downloadListeners = new ArrayList<>();
    private List<BaseListHelper> listHelpers = new ArrayList<>();

    /**
     * The instance is created lazily, and the lock is taken only while instance is still null.
     */
    public static ThunderObserver getInstance() {
        if(instance == null){
            synchronized (ThunderObserver.class){
                if(instance == null){
                    instance = new ThunderObserver();
                }
            }
        }

        return instance;
    }

    /**
     * Handler() with no arguments binds to the Looper of the thread running the constructor, so
     * posted work runs on that thread. That thread must have a Looper.
     */
    private Handler handler = new RefreshHandler(this);
    final IThunderProvider provider;

    private static ThunderObserver instance;

    private static Map<String,Integer> retryCounts = new HashMap<>();


    public ThunderObserver() {
        provider = (IThunderProvider) ComponentManager.getInstance().getProvider(IThunderProvider.class);
        provider.addListener(this);
    }

    /**
     * Duplicates are allowed; unregister removes one occurrence from each list.
     */
    public void register(IDownloadInterface helper,BaseListHelper listHelper){
        listHelpers.add(listHelper);
        downloadListeners.add(helper);
    }

    public void unregister(IDownloadInterface helper,BaseListHelper listHelper){
        listHelpers.remove(listHelper);
        downloadListeners.remove(helper);
    }

    /**
     * Engine callbacks arrive on the engine's thread; the registered pages reload on this
     * observer's (main) thread. A finished task counts as one unread finished download.
     */
    @Override
    public void onTaskChanged(String taskId) {
        handler.post(() -> {
            // The loop walks a copy, so a page that unregisters during reload() does not break the
            // iteration.
            for (IDownloadInterface listener : new ArrayList<>(downloadListeners)) listener.reload();
        });
    }

    @Override
    public void onTaskComplete(String taskId) {
        // The counter is updated on the callback thread before the badge refresh is posted, so
        // pages read the new value; for example, 2 becomes 3. Every completion adds one, whatever
        // the task.
        SPTools.getInstance().putInt("download_finish_unread_count", SPTools.getInstance().getInt("download_finish_unread_count", 0) + 1);
        handler.post(() -> {
            for (IDownloadInterface listener : new ArrayList<>(downloadListeners)) listener.updateBadge();
        });
    }



    private static volatile Map<String, RetryMark> retryMarks = new HashMap<>();

    static class RefreshHandler extends Handler {
        RefreshHandler(ThunderObserver observer) {
            owner = observer;
        }

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a String task id. Messages with other what values are ignored.
            if(msg.what == 0){
                owner.provider.refreshTask((String) msg.obj);
            }
        }

        final ThunderObserver owner;
    }

    public static class RetryMark {
    }
}
