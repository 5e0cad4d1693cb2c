package com.syvetor.main;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.Map;

/** The app's Application: starts ARouter and hands it the route groups that ARouter's processor generated. */
public class MainApplication extends Application {
    private static final String ROUTE_ROOT = "com.alibaba.android.arouter.routes.ARouter$$Root$$app";

    @Override
    public void onCreate() {
        super.onCreate();
        ARouter.init(this);
        addRouteGroups();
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
}
