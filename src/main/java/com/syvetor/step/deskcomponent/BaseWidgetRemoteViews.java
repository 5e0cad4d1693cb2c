/*
 * RemoteViews base whose subclasses report asynchronously through fetchStatus whether the views
 * should be pushed to widgets.
 */
package com.syvetor.step.deskcomponent;

import android.widget.RemoteViews;

import unnamed.ResultCallback3;

public abstract class BaseWidgetRemoteViews extends RemoteViews {

    public BaseWidgetRemoteViews(String packageName, int layoutId) {
        super(packageName, layoutId);
    }

    public abstract void fetchStatus(ResultCallback3<Boolean> callback);

}
