/*
 * Live wallpaper service whose engine passes surface lifecycle, touch and visibility events to a
 * SurfaceView1 that draws into the engine's holder. When the service is created it calls
 * AppPrefsCache.setWallpaperEnabled, and each onCreateEngine builds a new LiveEngine. The engine
 * creates its SurfaceView1 in onCreate. The later callbacks use that field without a null check,
 * so they rely on onCreate running first.
 */
package com.syvetor.wallpager;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import unnamed.AppPrefsCache;
import unnamed.StringDecoder;

public class Live1WallpaperService extends WallpaperService {

    @Override
    public void onCreate() {
        super.onCreate();
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        AppPrefsCache.setWallpaperEnabled();
    }

    @Override
    public Engine onCreateEngine() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        return new LiveEngine(this);
    }

    public class LiveEngine extends Engine {
        /**
         * The service passed in by onCreateEngine, used only to construct the view.
         */
        private final Context context;
        private SurfaceView1 surfaceView;

        public LiveEngine(Context context) {
            this.context = context;
        }

        /**
         * Reuses an existing SurfaceView1 but hands it the current holder each time. isPreview is
         * passed as a method reference, so the view can query preview state whenever it needs it
         * instead of getting a value fixed now.
         */
        private void initSurfaceView() {
            if (surfaceView == null) surfaceView = new SurfaceView1(context);
            surfaceView.setSurface(getSurfaceHolder(), this::isPreview);
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            initSurfaceView();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            // Each surface callback runs the superclass handler first and then forwards the same
            // arguments to the view.
            surfaceView.surfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            surfaceView.surfaceCreated(holder);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            surfaceView.surfaceDestroyed(holder);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Touch events go to the engine's superclass first, then to the view.
            surfaceView.onTouchEvent(event);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String msg = StringDecoder.decode(new byte[]{}, new byte[]{}) + visible;
            // Visibility is passed on so the view learns when the wallpaper is shown or hidden.
            surfaceView.setVisible(visible);
        }
    }

}
