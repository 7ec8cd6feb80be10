/*
 * Loads a view supplied by a named plugin and embeds it in this fragment. initViews reads the
 * plugin and view names from the fragment arguments, shows loading, and starts a background
 * thread. The thread polls the plugin provider until a view is returned or the retries run out. On
 * success it signals the WorkHandler, and handleWork adds the view to the container.
 */
package com.galvivo.module;

import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.galvivo.base.BaseFragment;
import com.galvivo.bird.R;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.utils.WorkHandler;
import com.galvivo.utils.debug.DLog;
import com.galvivo.views.StatefulLayout;

public class FragmentPlugin extends BaseFragment implements WorkHandler.IWorkHandler, Runnable {
    private WorkHandler workHandler;
    /**
     * With a 500 ms pause after each miss, 10 attempts give the plugin about five seconds to come
     * up.
     */
    private int maxRetries = 10;
    private String pluginName; // 传入
    private String pluginViewName; // 传入
    private View pluginView;

    @Override
    public void handleWork(Message info) {
        // Adds the view only when it has no parent yet, because Android does not allow adding a
        // view that already has one; otherwise the empty state is shown.
        if (pluginView != null && pluginView.getParent() == null) {
            viewHolder.statefulLayout.showContent();
            viewHolder.container.addView(pluginView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            viewHolder.statefulLayout.showEmpty();
        }
    }

    @Override
    protected void initViews() {
        workHandler = new WorkHandler(this);
        viewHolder = new ViewHolder(getContentView());
        // Both names are read before the thread starts, so run sees them; this assumes the
        // fragment was created with arguments.
        pluginName = getArguments().getString("fragment_plugin_name");
        pluginViewName = getArguments().getString("fragment_plugin_view_name");
        viewHolder.statefulLayout.showLoading();
        Thread t = new Thread(this);
        t.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bH;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < maxRetries; i++) {
                if (pluginView == null) {
                    pluginView = loadPluginView();
                    DLog.debug("加载插件：" + pluginName + " 第" + i + "次");
                    if (pluginView != null) {
                        // handleWork does not read the message, so only its arrival matters. If
                        // every attempt fails, no message is sent and the loading state stays up.
                        workHandler.sendEmptyMessage(0xFFFFFFFF);
                        return;
                    } else {
                        Thread.sleep(500L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private View loadPluginView() {
        IRepluginProvider p = (IRepluginProvider) ComponentManager.getInstance().getProvider(IRepluginProvider.class);
        // Returns null when there is no plugin provider or when a view already exists; a view is
        // created only while the plugin reports itself both running and loaded.
        if (pluginView == null && p != null) {
            p.getPluginContext(pluginName);
            if (p.isPluginRunning(pluginName) && p.isPluginLoaded(pluginName)) {
                pluginView = p.createPluginView(pluginName, pluginViewName);
            }
        } else {
            return null;
        }
        return pluginView;
    }

    private ViewHolder viewHolder;

    static class ViewHolder {
        FrameLayout container;
        StatefulLayout statefulLayout;

        ViewHolder(View rootView) {
            container = rootView.findViewById(R.id.bz);
            statefulLayout = rootView.findViewById(R.id.ci);
        }
    }
}
