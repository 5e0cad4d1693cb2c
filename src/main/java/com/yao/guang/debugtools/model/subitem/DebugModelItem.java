package com.yao.guang.debugtools.model.subitem;

import android.content.Context;
import android.view.View;

/**
 * One row of a debug group: a switch, a button or an edit box, each built by its factory.
 */
public abstract class DebugModelItem {

    /** The row's title. */
    public abstract String getTitle();

    /** Builds the row's view; its controls call back into the item's setting. */
    public abstract View createView(Context context);
}
