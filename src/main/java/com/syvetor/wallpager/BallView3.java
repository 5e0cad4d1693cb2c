/*
 * Draws a BallView onto a surface from a background HandlerThread rather than through normal view
 * drawing. The surface callbacks start and stop a RefreshThread. Each frame locks the holder's
 * canvas, clears it and lets the BallView draw into it. A ValueAnimator that repeats forever
 * drives the loop: each update posts another drawFrame to the thread's handler, which first drops
 * any frame still queued. setSurfaceHolder lets the view draw into an outside holder, and the lock
 * on this instance keeps drawFrame and surfaceDestroyed from overlapping.
 */
package com.syvetor.wallpager;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import unnamed.StringDecoder;

public class BallView3 extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Created at size 0,0 and used here only as a drawer through draw(canvas).
     */
    private BallView ballView;
    private RefreshThread refreshThread;
    private SurfaceHolder surfaceHolder;

    public BallView3(Context context) {
        this(context, null);
    }

    public BallView3(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public BallView3(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public BallView3(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Kept in a field so that getHolder and drawFrame use an outside holder once
        // setSurfaceHolder replaces it.
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
        ballView = new BallView(context, 0, 0);
        ballView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public SurfaceHolder getHolder() {
        // The field is still null while the superclass constructor runs, so any call made then
        // falls back to the view's own holder.
        return surfaceHolder != null ? surfaceHolder : super.getHolder();
    }

    public int getBallCount() {
        return ballView.getLargeSize();
    }

    /**
     * Draws to the given holder instead of this view's own one.
     */
    public void setSurfaceHolder(SurfaceHolder customSurfaceHolder) {
        // The holder must not be null. This view becomes its callback, so the holder's create and
        // destroy events start and stop the refresh thread, and drawFrame locks this holder from
        // then on.
        surfaceHolder = customSurfaceHolder;
        customSurfaceHolder.addCallback(this);
    }

    public int getBallSpeed() {
        return ballView.getBallAreaHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Any thread left from an earlier surface is released and quit before a new one starts, so
        // only one loop draws at a time.
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread.quitSafely();
            refreshThread = null;
        }

        // The constructor runnable is what each animator tick reposts; the postRefresh call draws
        // the first frame and then starts the animator.
        refreshThread = new RefreshThread(() -> drawFrame());
        // start must come before postRefresh, because postRefresh builds its Handler from
        // getLooper, which waits for the started thread's looper.
        refreshThread.start();

        refreshThread.postRefresh(() -> drawFrame());
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Shares the lock with drawFrame, so a frame in progress finishes before the thread is
        // told to quit; quitSafely stops the looper after messages that are already due.
        synchronized (this) {
            if (refreshThread != null) {
                refreshThread.quitSafely();
                refreshThread = null;
            }
        }
    }

    private void drawFrame() {
        synchronized (this) {
            Canvas canvas = null;
            try {
                surfaceHolder.setFormat(PixelFormat.RGBA_8888);
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    // CLEAR wipes the previous frame's pixels, so moving balls leave no trails on
                    // the transparent background.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    ballView.draw(canvas);
                }
            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                // Posting in finally releases the canvas taken by lockCanvas even when drawing
                // threw.
                if (surfaceHolder != null) {
                    try {
                        surfaceHolder.unlockCanvasAndPost(canvas);
                    } catch (Exception e) {
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                }
            }
        }
    }

    /**
     * Looper thread that owns the handler and animator; every frame is drawn on it.
     */
    public static class RefreshThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {
        private final Runnable refreshRunnable;
        private Handler handler;
        private ValueAnimator animator;

        public RefreshThread(Runnable runnable) {
            super(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.refreshRunnable = runnable;
        }

        private void startAnimator() {
            if (refreshRunnable != null && animator == null) {
                // ofInt(0, 1) with repeat count -1 (infinite) acts only as a ticker: its values
                // are ignored, and each update triggers a redraw. The null check keeps a second
                // call from adding another animator.
                animator = ValueAnimator.ofInt(0, 1);
                animator.setRepeatCount(-1);
                animator.addUpdateListener(this);
                animator.start();
            }
        }

        private void runThenStartAnimator(Runnable runnable) {
            runnable.run();
            startAnimator();
        }

        public void postRefresh(Runnable runnable) {
            if (handler == null) {
                // The handler is made lazily on this thread's looper. Clearing all pending
                // messages first leaves at most one refresh queued, so if ticks come faster than
                // frames draw, the older request is dropped.
                handler = new Handler(getLooper());
            }
            handler.removeCallbacksAndMessages(null);
            handler.post(() -> {
                runThenStartAnimator(runnable);
            });
        }

        /**
         * Drops pending refreshes and stops the animator. Both fields become null, so a later
         * postRefresh or startAnimator would create new ones.
         */
        public void release() {
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }
            if (animator != null) {
                animator.removeAllUpdateListeners();
                animator.cancel();
                animator = null;
            }
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            postRefresh(refreshRunnable);
        }
    }
}
