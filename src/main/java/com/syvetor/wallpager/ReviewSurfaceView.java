package com.syvetor.wallpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import unnamed.WallpaperGuideManager;

/**
 * The review wallpaper: draws the review background over the whole surface, on its own holder or on a
 * wallpaper engine's one, whenever the surface is (re)created or becomes visible.
 */
public class ReviewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder surfaceHolder;
    private boolean surfaceReady;
    private boolean visible;
    private boolean previewEnabled;
    private int surfaceWidth;
    private int surfaceHeight;

    public ReviewSurfaceView(Context context) {
        this(context, null);
    }

    public ReviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
    }

    @Override
    public SurfaceHolder getHolder() {
        return surfaceHolder != null ? surfaceHolder : super.getHolder();
    }

    /** Draws to the given holder (a wallpaper engine's) instead of this view's own one. */
    public void setSurface(SurfaceHolder customSurfaceHolder) {
        surfaceHolder = customSurfaceHolder;
        customSurfaceHolder.addCallback(this);
    }

    /** In the in-app preview the background is drawn without waiting for the visibility call. */
    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (visible) {
            drawFrame();
        }
    }

    public boolean isDrawing() {
        return surfaceReady && (visible || previewEnabled);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        surfaceReady = true;
        drawFrame();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        drawFrame();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        surfaceReady = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /** Draws the review background once; does nothing while the surface is gone or hidden. */
    public void drawFrame() {
        if (!isDrawing()) {
            return;
        }
        synchronized (this) {
            SurfaceHolder holder = getHolder();
            Canvas canvas = null;
            try {
                canvas = holder.lockCanvas();
                if (canvas != null) {
                    canvas.drawColor(Color.WHITE);
                    Bitmap background = WallpaperGuideManager.getInstance().getReviewBackground();
                    if (background != null) {
                        int width = surfaceWidth > 0 ? surfaceWidth : canvas.getWidth();
                        int height = surfaceHeight > 0 ? surfaceHeight : canvas.getHeight();
                        canvas.drawBitmap(background, null, new RectF(0, 0, width, height), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (canvas != null) {
                    try {
                        holder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
