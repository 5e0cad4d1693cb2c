package com.yao.guang.debugtools.model;

import android.content.Context;

import com.yao.guang.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One group of the debug panel: a title, an optional action run when the title is tapped, and its items.
 */
public class DebugModel {

    private final Context context;
    private final String title;
    private final Runnable onClick;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(Context context, String title, Runnable onClick) {
        this.context = context;
        this.title = title;
        this.onClick = onClick;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(context, title, null);
    }

    /** A group whose title opens something of its own when tapped. */
    public static DebugModel newDebugModel(Context context, String title, Runnable onClick) {
        return new DebugModel(context, title, onClick);
    }

    public DebugModel appendItem(DebugModelItem item) {
        if (item != null) {
            items.add(item);
        }
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClickable() {
        return onClick != null;
    }

    /** Runs the group's own action, if it has one. */
    public void performClick() {
        if (onClick != null) {
            onClick.run();
        }
    }

    public List<DebugModelItem> getItems() {
        return Collections.unmodifiableList(items);
    }
}
