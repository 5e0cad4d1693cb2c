/*
 * Live wallpaper service whose engine draws through a ReviewSurfaceView bound to the engine's
 * holder. Each engine creates its view in onCreate. After calling the superclass handler, it
 * forwards surface created, changed and destroyed events, touches and visibility changes to the
 * view. setSurface here takes only the holder.
 */
package com.syvetor.wallpager;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class ReviewLiveWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new ReviewEngine(this);
    }

    public class ReviewEngine extends Engine {
        private final Context context;
        /**
         * Built lazily in initReviewView and reused if onCreate runs again, though it gets the
         * current holder each time.
         */
        private ReviewSurfaceView reviewView;

        public ReviewEngine(Context context) {
            this.context = context;
        }

        private void initReviewView() {
            if (reviewView == null) reviewView = new ReviewSurfaceView(context);
            reviewView.setSurface(getSurfaceHolder());
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            initReviewView();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            reviewView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The superclass handler runs first so the engine's own surface handling is done
            // before the view reacts.
            reviewView.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            reviewView.surfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            reviewView.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Visibility changes are passed to the view after the engine records them.
            reviewView.setVisible(visible);
        }
    }

}
