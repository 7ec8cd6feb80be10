/*
 * Fills the static context fields in attachBaseContext, which runs before any ContentProvider or
 * onCreate, so classes read GlobalApp.context as early as possible. onCreate then starts the
 * database, the downloader, an RxJava error handler and the activity callbacks. It registers the
 * plugin and feature providers with ComponentManager and finally initialises the user provider.
 * Each feature provider is registered before its init() is called.
 */
package com.galvivo.utils;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.arialyy.aria.core.Aria;
import com.galvivo.cast.CastProvider;
import com.galvivo.chat.ChatProvider;
import com.galvivo.danmu.DanmuManagerProvider;
import com.galvivo.db.GeneratedDatabaseHolder;
import com.galvivo.module.BirdActivityCallbacks;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.p2p.P2pStandIn;
import com.galvivo.plugin.replugin.RepluginStandIn;
import com.galvivo.plugin.thunder.ThunderEngineStandIn;
import com.galvivo.plugin.videocache.VideoCacheStandIn;
import com.galvivo.user.UserProvider;
import com.galvivo.utils.debug.DLog;
import com.raizlabs.android.dbflow.config.FlowManager;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * The app's Application: holds the app-wide context (set before any other class reads it) and
 * sets going at start what nothing else starts.
 */
public class GlobalApp extends Application {

    public static Context context;
    public static Context appContext;
    private static GlobalApp app;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here rather than only in onCreate, because content providers and code run from them
        // start before onCreate.
        app = this;
        context = this;
        appContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        context = this;
        appContext = this;
        FlowManager.init(this, new GeneratedDatabaseHolder());
        Aria.init(this);
        // Without this handler, RxJava passes errors that cannot be delivered to the thread's
        // uncaught-exception handler; here they are only logged.
        RxJavaPlugins.setErrorHandler(e -> DLog.e("GlobalApp", e));
        registerActivityLifecycleCallbacks(new BirdActivityCallbacks());
        ComponentManager components = ComponentManager.getInstance();
        components.registerProvider(new ThunderEngineStandIn());
        components.registerProvider(new RepluginStandIn(this));
        components.registerProvider(new P2pStandIn());
        components.registerProvider(new VideoCacheStandIn());
        ChatProvider chat = new ChatProvider();
        components.registerProvider(chat);
        chat.init(this);
        DanmuManagerProvider danmu = new DanmuManagerProvider();
        components.registerProvider(danmu);
        danmu.init(this);
        CastProvider cast = new CastProvider();
        components.registerProvider(cast);
        cast.init(this);
        // The port is set after init(), on the provider that has just been registered.
        cast.setPort(CastProvider.RESOURCE_PORT);
        UserProvider.getInstance().init(this);
    }

    public static Context getContext() {
        return context;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Application getApp() {
        return app;
    }

    public static Application getApplication() {
        return app;
    }

    public static Resources getAppResources() {
        // Throws NullPointerException if called before attachBaseContext has set the context.
        return context.getResources();
    }
}
