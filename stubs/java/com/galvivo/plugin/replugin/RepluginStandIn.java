// Stand-in for the plug-in host (no plug-in framework is served): every named plug-in counts as installed and running; its views and fragments are the app's classes of that name, else a plain labelled view.
package com.galvivo.plugin.replugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvivo.plugin.provider.IRepluginProvider;

public class RepluginStandIn implements IRepluginProvider {

    private final Context context;

    public RepluginStandIn(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isPluginLoaded(String pluginName) {
        return !TextUtils.isEmpty(pluginName);
    }

    @Override
    public boolean isPluginRunning(String pluginName) {
        return isPluginLoaded(pluginName);
    }

    @Override
    public Object getPluginInfo(String pluginName) {
        return isPluginLoaded(pluginName) ? pluginName : null;
    }

    @Override
    public Context getPluginContext(String pluginName) {
        return isPluginLoaded(pluginName) ? context : null;
    }

    @Override
    public View createPluginView(String pluginName, String viewClass) {
        if (!isPluginLoaded(pluginName)) {
            return null;
        }
        try {
            Class<?> c = Class.forName(viewClass);
            if (View.class.isAssignableFrom(c)) {
                return (View) c.getConstructor(Context.class).newInstance(context);
            }
        } catch (Exception ignored) {
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setText(pluginName + "/" + viewClass);
        return view;
    }

    @Override
    public Fragment getPluginFragment(String pluginName, String fragmentClass) {
        if (!isPluginLoaded(pluginName)) {
            return null;
        }
        try {
            Class<?> c = Class.forName(fragmentClass);
            return Fragment.class.isAssignableFrom(c) ? (Fragment) c.newInstance() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
