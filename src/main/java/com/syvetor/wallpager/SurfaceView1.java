/*
 * Draws an animated guide preview or a live wallpaper preview onto a surface, and can swap its own
 * holder for an external one. When the surface is created, the preview callback picks the mode.
 * With no callback or a ready callback, a RefreshThread looper loads two Lottie layers and draws
 * them over the guide bitmaps, and its float animator advances their progress and schedules
 * redraws. With a callback that is not ready, EventTracker2 is initialised and either a repeating
 * refresh loop or a single draw paints the system wallpaper plus EventTracker2 content. Every
 * drawing method locks the holder's canvas while synchronized on this view, and surfaceDestroyed
 * tears down the thread and drawables under the same lock.
 */
package com.syvetor.wallpager;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.syvetor.step.R;
import com.syvetor.step.utils.UserGroupTestManager;

import unnamed.AppHelper;
import unnamed.ActivityNavigator;
import unnamed.ConfigCheck;
import unnamed.DebugConfig;
import unnamed.DimenResolver;
import unnamed.EventTracker2;
import unnamed.FrameConfig;
import unnamed.Oscillator;
import unnamed.StringDecoder;
import unnamed.WallpaperGuideManager;

public class SurfaceView1 extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Added to centerX in drawOverlay, so the overlay's left edge sits this far right of the
     * screen centre.
     */
    private static final int iconMarginX = DimenResolver.getPixelSize(R.dimen.gz_dp_20); // 图标在横向的边距
    /**
     * Static, so initOverlayDrawable overwrites it for every instance and the last initialisation
     * decides the value.
     */
    private static int bottomMargin = SizeUtils.dp2px(25); // 图标底部与背景图底部的距离
    private RectF screenRect; // 当前激活桌面屏幕宽高
    private FrameConfig frameConfig;

    private Bitmap backgroundBitmap; // 背景图
    private Bitmap bottomBitmap; // 底部文案图

    private LottieDrawable overlayDrawable; // 底部动画层
    /**
     * Main Lottie layer, drawn at the origin with bounds from the 360 and 720 dp resources, its
     * progress set from mainTimeline.
     */
    private LottieDrawable mainDrawable;
    private LottieDrawable bannerDrawable;
    /**
     * Turns the milliseconds between animator ticks into an overlay progress value.
     */
    private Oscillator overlayTimeline;
    private long elapsedMillis = 0; // 单帧耗时
    /**
     * Zero means no tick has happened yet, so the first tick uses an elapsed time of 0.
     */
    private long lastFrameTime = 0; // 上一帧时间
    private int screenWidth;
    private Oscillator mainTimeline;
    private int centerX;
    /**
     * Vertical offset of the overlay, computed once in initOverlayDrawable from the screen height,
     * margin and navigation bar.
     */
    private float overlayTranslateY; // 位移距离
    private int screenHeight;
    /**
     * All drawing goes through this holder via getHolder, and setSurface can point it at an
     * external holder.
     */
    private SurfaceHolder surfaceHolder;
    private Bitmap wallpaperBitmap;
    /**
     * Stops surfaceCreated from initialising twice while the surface is alive; surfaceDestroyed
     * clears it.
     */
    private boolean surfaceReady;

    public SurfaceView1(Context context) {
        this(context, null);
    }

    public SurfaceView1(Context context, AttributeSet attrs) {
        // All constructors delegate down to the four-argument one, which does the real setup.
        this(context, attrs, -1);
    }

    public SurfaceView1(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);

    }

    /**
     * At most one refresh thread is kept, and each replacement first releases and quits the
     * previous one.
     */
    private RefreshThread refreshThread;
    /**
     * One shared instance is reused for every frame; since postTask clears pending messages before
     * posting, at most one draw waits in the queue.
     */
    private final Runnable drawTask = () -> drawAll();



    /**
     * Gates redrawIfVisible, so the EventTracker2 refresh loop skips painting while hidden.
     */
    private boolean visible;


    public void setVisible(boolean visible) {
        this.visible = visible;
        EventTracker2.getInstance().setVisible(visible);
    }

    /**
     * Makes the animator repeat forever, hooks its updates to onAnimationTick, then (re)starts it.
     * startAll passes the RefreshThread's float animator.
     */
    private void startAnimator(ValueAnimator animator) {
        if (animator == null) return;
        animator.setRepeatCount(ValueAnimator.INFINITE);
        if(mainDrawable!=null){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            float spend =  mainDrawable.getComposition().getDuration();

        }
        if(overlayDrawable!=null){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            float spend =  overlayDrawable.getComposition().getDuration();

        }
        animator.addUpdateListener(animation -> onAnimationTick(animation));
        StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean isNotification = refreshThread==null;
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (!animator.isStarted()){
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Cancelling first makes an animator that is already running restart from its beginning.
        if (animator.isRunning()){
            animator.cancel();
        }
        animator.start();
    }



    /**
     * Paints the system wallpaper with EventTracker2's preview on top; it locks on this view like
     * the other draw paths so only one thread holds the canvas.
     */
    public void drawFrame() {
        synchronized (this) {
            SurfaceHolder holder = null;
            Canvas canvas = null;

            try {

                holder = getHolder();
                canvas = holder.lockCanvas();

                drawWallpaper(canvas);
                drawPreview(canvas);

            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                // Every lockCanvas is matched by unlockCanvasAndPost whenever a holder was
                // obtained, and unlock failures are swallowed too.
                try {
                    if (holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }

                } catch (Exception unlockException) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }

            }

        }
    }

    public void drawPreview(Canvas canvas) {
        EventTracker2.getInstance().drawPreview(canvas);
    }

    /**
     * Draws the main Lottie layer at the origin; save and restore keep the canvas state unchanged
     * for whatever is drawn afterwards.
     */
    private void drawRendererOverlay(Canvas canvas) {
        if (mainDrawable!= null) {
            canvas.save();
            canvas.translate(0,0);
            mainDrawable.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Refresh task for EventTracker2 mode, run on the RefreshThread for each int-animator frame.
     */
    private void redrawIfVisible() {
        if(visible){
            drawMainOverlay();
        }

    }

    /**
     * Example: screenWidth 1080 gives centerX 540, and at density 3 the 20 dp margin is 60 px, so
     * the overlay is drawn from x 600 down at overlayTranslateY.
     */
    private void drawOverlay(Canvas canvas) {
        if (overlayDrawable != null&& canvas!=null) {
            canvas.save();
            canvas.translate(centerX + iconMarginX, overlayTranslateY);
            overlayDrawable.draw(canvas);
            canvas.restore();
        }
    }


    /**
     * Replaces any refresh thread, initialises EventTracker2 with the screen size, and then either
     * starts a continuous redraw loop or draws a single frame when tracking is disabled.
     */
    public void restartRendering() {
        if (refreshThread != null) {
            refreshThread.release();
            refreshThread.quitSafely();
            refreshThread = null;
        }
        EventTracker2.getInstance().init(this,screenWidth,screenHeight);
        if (EventTracker2.getInstance().isEnabled()) {
            // With a non-null task, start() also starts the int animator, whose every update posts
            // redrawIfVisible to this thread's looper.
            refreshThread = new RefreshThread(this::redrawIfVisible);
            refreshThread.start();
        }else{
            drawMainOverlay();
        }
    }

    /**
     * isReady decides the mode taken in surfaceCreated.
     */
    public interface PreviewCallback {

        boolean isReady();
    }

    private PreviewCallback previewCallback;

    /**
     * The constructor already registered on the view's own holder, so callbacks may come from both
     * holders; surfaceReady stops the second surfaceCreated from initialising again.
     */
    public void setSurface(SurfaceHolder customSurfaceHolder,PreviewCallback previewCallBack) {
        this.previewCallback = previewCallBack;
        this.surfaceHolder = customSurfaceHolder;
        customSurfaceHolder.addCallback(this);
    }

    public SurfaceView1(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Guide bitmaps may come back null here; drawBackground and drawBottomBitmap fetch them
        // again when they draw.
        screenRect = new RectF();
        surfaceReady = false;
        backgroundBitmap = WallpaperGuideManager.getInstance().getGuide1Bitmap();
        bottomBitmap = WallpaperGuideManager.getInstance().getGuide2Bitmap();
        screenWidth = ScreenUtils.getScreenWidth();
        centerX = screenWidth / 2;
        screenHeight = ScreenUtils.getScreenHeight();
        surfaceHolder = super.getHolder();
        surfaceHolder.addCallback(this);
        screenRect.set(0, 0,(float)screenWidth,(float) screenHeight);
    }

    /**
     * Every drawing method gets its holder here, so after setSurface frames go to the external
     * holder.
     */
    @Override
    public SurfaceHolder getHolder() {
        return surfaceHolder != null ? surfaceHolder : super.getHolder();
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (surfaceReady) {
            return;
        }else{
            surfaceReady = true;
        }

        StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean isGuide = previewCallback == null;
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{}) + isGuide + StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean isReady = previewCallback != null && previewCallback.isReady();
        // Not-ready path: stops the Lottie layers and switches to EventTracker2 rendering.
        if (previewCallback != null && !previewCallback.isReady()) {
            if(overlayDrawable!=null){
                overlayDrawable.stop();
                overlayDrawable.clearComposition();
            }
            if(mainDrawable!=null){
                mainDrawable.stop();
                mainDrawable.clearComposition();
            }
            if(bannerDrawable!=null){
                bannerDrawable.stop();
                bannerDrawable.clearComposition();
            }

            if (refreshThread != null) {
                refreshThread.release();
                refreshThread.quitSafely();
                refreshThread = null;
            }
            restartRendering();
        } else {
            if (refreshThread != null) {
                refreshThread.release();
                refreshThread.quitSafely();
                refreshThread = null;
            }
            // A null task makes startRefreshLoop return early, so this thread only serves as the
            // looper for startAll and the draw tasks.
            refreshThread = new RefreshThread(null);
            refreshThread.start();
            // postTask creates the float animator before posting, so startAll normally finds it
            // non-null; any exception inside startAll is caught and printed by postTask's wrapper.
            refreshThread.postTask(() -> startAll());



        }
    }

    /**
     * Size changes are ignored; drawing keeps using the screen dimensions read in the constructor.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }



    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Holding the lock means teardown cannot interleave with a draw that holds the canvas.
        synchronized (this){
            surfaceReady = false;
            if (refreshThread != null) {
                refreshThread.release();
                refreshThread.quitSafely();
                refreshThread = null;
            }
            if(overlayDrawable!=null){
                overlayDrawable.cancelAnimation();
                overlayDrawable.clearComposition();
                overlayDrawable = null;
            }
            if(mainDrawable!=null){
                mainDrawable.cancelAnimation();
                mainDrawable.clearComposition();
                mainDrawable = null;
            }
            if(bannerDrawable!=null){
                bannerDrawable.cancelAnimation();
                bannerDrawable.clearComposition();
                bannerDrawable = null;
            }
        }
    }

    /**
     * Prefers the bitmap cached by WallpaperGuideManager and falls back to WallpaperManager.
     * Either bitmap is stretched to the whole screen because the source rect is null. If the
     * fallback drawable is not a BitmapDrawable, or anything else fails, the exception is caught
     * and nothing is drawn.
     */
    private void drawWallpaper(Canvas canvas) {
        wallpaperBitmap = WallpaperGuideManager.getInstance().getSystemWallpaper();
        if (wallpaperBitmap == null){
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getContext());
            try {
                Drawable drawable = (BitmapDrawable) wallpaperManager.getDrawable();
                wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();
                RectF dstF = new RectF(0, 0, screenWidth, screenHeight);
                canvas.drawBitmap(wallpaperBitmap, null, dstF, null);
            } catch (Exception e) {
                e.printStackTrace();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }else{
            RectF dstF = new RectF(0, 0, screenWidth, screenHeight);
            canvas.drawBitmap(wallpaperBitmap, null, dstF, null);
        }
    }

    // 底部图
    private void drawBottomBitmap(Canvas canvas) {
        if (bottomBitmap == null) {
            bottomBitmap = WallpaperGuideManager.getInstance().getGuide2Bitmap();
        }
        if (bottomBitmap != null && canvas != null) {
            // Anchored to the bottom edge: with screenHeight 2400 and a 600 px bitmap it is drawn
            // at y 1800.
            canvas.drawBitmap(bottomBitmap, 0, screenHeight - bottomBitmap.getHeight(), null);
        }
    }

    // 背景图
    private void drawBackground(Canvas canvas) {
        if (backgroundBitmap == null) {
            backgroundBitmap = WallpaperGuideManager.getInstance().getGuide1Bitmap();
        }
        if (backgroundBitmap != null && canvas != null) {
            // Drawn at its natural size from the top-left corner, without scaling.
            canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        }
    }

    /**
     * Runs on the RefreshThread looper. The drawables must exist before drawAll paints them and
     * before animator ticks set their progress, hence this order.
     */
    private void startAll(){
        initMainDrawable();
        initOverlayDrawable();
        drawAll();
        startAnimator(refreshThread.getFloatAnimator());

    }

    /**
     * Layer order for guide mode: background, then the bottom text image, the overlay animation,
     * and the main animation on top.
     */
    private void drawAll() {
        synchronized (this){
            SurfaceHolder holder = null;
            Canvas canvas = null;

            try {

                holder = getHolder();
                canvas = holder.lockCanvas();

                drawBackground(canvas);
                drawBottomBitmap(canvas);
                drawOverlay(canvas);
                drawRendererOverlay(canvas);

            } catch (Exception e) {
                e.printStackTrace();
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                try {
                    if (holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }

                } catch (Exception unlockException) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }

            }
        }
    }

    /**
     * Frame for EventTracker2 mode: the system wallpaper, then the tracker's own drawing.
     */
    private void drawMainOverlay() {
        synchronized (this){
            SurfaceHolder holder = null;
            Canvas canvas = null;

            try {

                holder = getHolder();
                canvas = holder.lockCanvas();

                drawWallpaper(canvas);
                drawRenderer(canvas);

            } catch (Exception e) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
            } finally {
                try {
                    if (holder != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }

                } catch (Exception unlockException) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                }

            }
        }

    }


    /**
     * Every touch is consumed and forwarded to EventTracker2.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        EventTracker2.getInstance().onTouchEvent(event);
        return true;
    }

    /**
     * Looper thread that owns two animators. The int animator serves as a repeating frame clock
     * that posts refreshTask, and the float animator is handed to the view through
     * getFloatAnimator.
     */
    public static class RefreshThread extends HandlerThread implements ValueAnimator.AnimatorUpdateListener {


        private final Runnable refreshTask;
        private ValueAnimator intAnimator;
        private ValueAnimator floatAnimator;
        private Handler workHandler;

        public RefreshThread(Runnable task) {
            super(StringDecoder.decode(new byte[]{}, new byte[]{}));
            this.refreshTask = task;
        }

        /**
         * Only the update callbacks matter, not the 0 to 1 values; with infinite repeat they fire
         * every animation frame until release.
         */
        private void startRefreshLoop() {
            if (refreshTask == null) return;
            if (intAnimator == null) {
                intAnimator = ValueAnimator.ofInt(0, 1);
                intAnimator.setRepeatCount(ValueAnimator.INFINITE);
                intAnimator.addUpdateListener(this);
                intAnimator.start();
            }
        }

        /**
         * getLooper only returns a looper after start(), so this must be called after the thread
         * has started.
         */
        public void postTask(Runnable task) {
            if (floatAnimator == null){
                floatAnimator = ValueAnimator.ofFloat(0,1);
            }
            if (workHandler == null) {
                workHandler = new Handler(getLooper());
            }
            // Clearing all pending messages leaves only the newest task queued, so a slow draw
            // drops frames instead of letting them pile up.
            workHandler.removeCallbacksAndMessages(null);
            workHandler.post(() -> {
                try {
                    task.run();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }

        /**
         * Null before the first postTask and after release.
         */
        public ValueAnimator getFloatAnimator() {
            return floatAnimator;
        }

        /**
         * Callers call quitSafely after this, once the handler and animators have been cleared.
         */
        public void release() {
            if (workHandler != null) {
                workHandler.removeCallbacksAndMessages(null);
                workHandler = null;
            }
            if (intAnimator != null) {
                intAnimator.removeAllUpdateListeners();
                intAnimator.cancel();
                intAnimator = null;
            }
            if (floatAnimator != null) {
                floatAnimator.removeAllUpdateListeners();
                floatAnimator.cancel();
                floatAnimator = null;
            }
        }

        /**
         * Only registered when refreshTask is non-null, so the task posted here is never null.
         */
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            postTask(refreshTask);
        }

        /**
         * The thread's looper is started before the frame clock, and the int animator runs on the
         * thread that called start().
         */
        @Override
        public synchronized void start() {
            super.start();
            startRefreshLoop();
        }
    }

    /**
     * Example: ticks at 1000 ms and 1016 ms give an elapsedMillis of 16, which each Oscillator
     * turns into progress for its layer.
     */
    private void onAnimationTick(ValueAnimator animation) {
        if (lastFrameTime == 0) {
            elapsedMillis = 0;
        } else {
            elapsedMillis = System.currentTimeMillis() - lastFrameTime;
        }
        if (overlayDrawable != null && overlayTimeline != null) {
            overlayDrawable.setProgress(overlayTimeline.getValue(elapsedMillis));
        }
        if (mainDrawable != null && mainTimeline != null) {
            mainDrawable.setProgress(mainTimeline.getValue(elapsedMillis));
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        boolean isNof = refreshThread == null;
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (refreshThread != null) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            // The draw is posted to the worker looper instead of running inline, and it replaces
            // any draw still pending.
            refreshThread.postTask(drawTask);
        }
        lastFrameTime = System.currentTimeMillis();
    }

    /**
     * Loads the overlay composition synchronously from assets, sizes it from the 170 and 176 dp
     * resources, and places it above the bottom edge.
     */
    private void initOverlayDrawable() {

        overlayDrawable = new LottieDrawable();

        overlayDrawable.enableMergePathsForKitKatAndAbove(true);

        LottieComposition composition = (LottieComposition) LottieCompositionFactory.fromAssetSync(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})).getValue();
        overlayDrawable.setComposition(composition);
        overlayDrawable.setRepeatCount(ValueAnimator.INFINITE);
        overlayDrawable.setBounds(0, 0, DimenResolver.getPixelSize(R.dimen.gz_dp_170), DimenResolver.getPixelSize(R.dimen.gz_dp_176));
        overlayTimeline = new Oscillator((long) overlayDrawable.getComposition().getDuration());
        // 根据屏幕尺寸调整底部边距
        ConfigCheck deviceScreen = ConfigCheck.INSTANCE;

        boolean isHas = false;
        // Margin depends on the screen class: 10 dp for compact, 30 dp for medium, and 55 dp
        // otherwise.
        if (deviceScreen.isCompact()) {
            bottomMargin = SizeUtils.dp2px(10);
        } else if (deviceScreen.isMedium()) {
            bottomMargin = SizeUtils.dp2px(30);
        } else {
            bottomMargin = SizeUtils.dp2px(55);
        }
        // With no top activity the navigation bar counts as hidden, and its height is not
        // subtracted.
        Activity activity = ActivityUtils.getTopActivity();
        if(activity!=null){
            boolean isNavBarVisible = BarUtils.isNavBarVisible(activity);
            isHas = isNavBarVisible;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});

        String prefix1 = StringDecoder.decode(new byte[]{}, new byte[]{}) + isHas + StringDecoder.decode(new byte[]{}, new byte[]{}) ;
        int navBarHeight = BarUtils.getNavBarHeight();


        StringDecoder.decode(new byte[]{}, new byte[]{});
        String prefix2 = StringDecoder.decode(new byte[]{}, new byte[]{})+Build.VERSION.RELEASE;


        // Only in debug builds does this show the navigation bar state, its height and the OS
        // release.
        if(DebugConfig.isEnabled()){
            ActivityNavigator.showMessage(AppHelper.getApp(),prefix1+navBarHeight + prefix2);
        }
        // Example: screenHeight 2400, bounds height 528, a 55 dp margin at density 3 (165 px) and
        // a 144 px bar give 2400 - 528 - 165 - 144 = 1563.
        if (isHas){
            overlayTranslateY = screenHeight - overlayDrawable.getBounds().height() - bottomMargin - BarUtils.getNavBarHeight();
        }else{
            overlayTranslateY = screenHeight - overlayDrawable.getBounds().height() - bottomMargin;
        }
    }
    private void initMainDrawable() {
        mainDrawable = new LottieDrawable();
        mainDrawable.enableMergePathsForKitKatAndAbove(true);
        String usergroup = UserGroupTestManager.Companion.getInstance().getUserGroupValue();
        // A non-empty user group value is used as the asset name; otherwise the default asset is
        // loaded.
        LottieComposition composition = (LottieComposition) (usergroup!=null && !usergroup.isEmpty()
                ? LottieCompositionFactory.fromAssetSync(getContext(),usergroup)
                : LottieCompositionFactory.fromAssetSync(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))).getValue();
        mainDrawable.setComposition(composition);
        mainDrawable.setRepeatCount(ValueAnimator.INFINITE);
        mainDrawable.setBounds(0, 0, DimenResolver.getPixelSize(R.dimen.gz_dp_360), DimenResolver.getPixelSize(R.dimen.gz_dp_720));
        // Built from the composition's duration in milliseconds, the same unit as the elapsed
        // times passed in by onAnimationTick.
        mainTimeline = new Oscillator((long) mainDrawable.getComposition().getDuration());
    }
    private void drawRenderer(Canvas canvas) {
        EventTracker2.getInstance().draw(canvas);
    }
}
