package com.galvivo.plugin.provider;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * The plug-in host: tells which plug-ins are there and makes their views and fragments; reached
 * through ComponentManager.
 */
public interface IRepluginProvider {

    boolean isPluginLoaded(String pluginName);

    boolean isPluginRunning(String pluginName);

    /** Information on an installed plug-in, or null when it isn't installed. */
    Object getPluginInfo(String pluginName);

    /** The plug-in's context (loading the plug-in when needed), or null. */
    Context getPluginContext(String pluginName);

    /** The plug-in's view of the given class, or null. */
    View createPluginView(String pluginName, String viewClass);

    /** The plug-in's fragment of the given class, or null. */
    Fragment getPluginFragment(String pluginName, String fragmentClass);
}
