package com.syvetor.main;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Group$$arouter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppBootstrapper;
import unnamed.CrashReportSettings;
import unnamed.MainEventBusIndex;

/**
 * The app's Application: starts crash reporting (CrashReportSettings) and ARouter and hands it the route groups that
 * ARouter's processor generated, installs the EventBus index, then starts the SDKs (AppBootstrapper.initSdks: MMKV,
 * Umeng, the log, ActivityLifecycleTracker). AppBootstrapper.initApp waits: see the README's "Left out".
 */
public class MainApplication extends Application {
    private static final String ROUTE_ROOT = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";

    @Override
    public void onCreate() {
        super.onCreate();
        new CrashReportSettings().initialize(this);
        ARouter.init(this);
        addRouteGroups();
        startRouteInterceptors();
        installEventBusIndex();
        AppBootstrapper.getInstance().initSdks();
    }

    private void installEventBusIndex() {
        try {
            EventBus.builder().addIndex(new MainEventBusIndex()).installDefaultEventBus();
        } catch (EventBusException e) {
            // the process's default bus was made before (an earlier Application in the same process, as in tests)
        }
    }

    /** Android's build plugin registers the generated routes; without a dex to scan they are handed in here. */
    private void addRouteGroups() {
        Map<String, Class<? extends IRouteGroup>> groups = new HashMap<>();
        Class<?> root;
        try {
            root = Class.forName(ROUTE_ROOT);
        } catch (ClassNotFoundException e) {
            return; // no module declares a route
        }
        try {
            ((IRouteRoot) root.getConstructor().newInstance()).loadInto(groups);
            for (Class<? extends IRouteGroup> group : groups.values()) {
                ARouter.getInstance().addRouteGroup(group.getConstructor().newInstance());
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ARouter's own route group (its interceptor service, which every activity route passes through) comes in the same
     * way; ARouter then takes its interceptor service, as its start does once the plugin has registered the routes.
     */
    private void startRouteInterceptors() {
        ARouter.getInstance().addRouteGroup(new ARouter$$Group$$arouter());
        try {
            Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
