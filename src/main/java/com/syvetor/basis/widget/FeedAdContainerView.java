package com.syvetor.basis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The layer over a web page that holds the page's ads (AdContainerManager): each ad view at the page's place for it. */
public class FeedAdContainerView extends FrameLayout {

    private final int[] location = new int[2];

    public FeedAdContainerView(Context context) {
        super(context);
    }

    public FeedAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the ad's view, as wide as the page asks (0 or less: the full width). */
    public void addAdView(int width, ViewGroup adView) {
        if (adView.getParent() == this) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        addView(adView, new LayoutParams(width <= 0 ? LayoutParams.MATCH_PARENT : width, LayoutParams.WRAP_CONTENT));
    }

    /** Lays the ad's view out again; a transparent ad stays in place but is not seen. */
    public void layoutAdView(ViewGroup adView, boolean transparent) {
        if (adView == null) {
            return;
        }
        adView.setAlpha(transparent ? 0f : 1f);
        adView.requestLayout();
    }

    /** Moves the ad's view to the window point (x, y); force lays it out even when it stays where it is. */
    public void moveAdView(ViewGroup adView, int x, int y, boolean transparent, boolean force) {
        getLocationInWindow(location);
        float newX = x - location[0];
        float newY = y - location[1];
        boolean moved = adView.getX() != newX || adView.getY() != newY;
        adView.setX(newX);
        adView.setY(newY);
        if (moved || force) {
            layoutAdView(adView, transparent);
        }
    }
}
