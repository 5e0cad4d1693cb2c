package com.yao.guang.pack.view.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 包着广告视频视图的布局：getMediaView 给出里面的视频视图（没有设定时为第一个子视图）
 */
public class MediaViewLayout extends FrameLayout {

    private View mediaView;

    public MediaViewLayout(Context context) {
        super(context);
    }

    public MediaViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(View mediaView) {
        if (this.mediaView != null) {
            removeView(this.mediaView);
        }
        this.mediaView = mediaView;
        if (mediaView != null) {
            addView(mediaView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public View getMediaView() {
        if (mediaView == null && getChildCount() > 0) {
            return getChildAt(0);
        }
        return mediaView;
    }
}
