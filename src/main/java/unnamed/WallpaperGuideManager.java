/*
 * Holds the bitmaps used by the wallpaper guide and review screens and opens the system
 * live-wallpaper chooser. Two guide images are fetched with Glide from URLs supplied by
 * UserGroupTestManager and scaled to screen width. When no URL is set or the download fails,
 * bundled drawables are used instead. A review background and a snapshot of the current system
 * wallpaper are cropped to the screen size. Getters load lazily when their field is null, and
 * preloadGuides starts every load ahead of time. The two open methods skip the chooser when this
 * app's wallpaper is already active, prepare the bitmaps, and route to
 * WallPagerCheckPermissionCancelActivity if any launch step throws.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.RomUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.syvetor.step.R;
import com.syvetor.step.permission.WallPagerCheckPermissionCancelActivity;
import com.syvetor.step.utils.UserGroupTestManager;
import com.syvetor.wallpager.Live1WallpaperService;
import com.syvetor.wallpager.ReviewLiveWallpaperService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * One shared instance holds all cached bitmaps and load flags for the process. The guide bitmaps
 * stay cached once set, while systemWallpaper and reviewBackground are rebuilt each time an open
 * method runs.
 */
public class WallpaperGuideManager {
    
    // 属性
    private Bitmap guideBitmap1; // 引导壁纸1
    private Bitmap guideBitmap2; // 引导壁纸2
    private Bitmap reviewBackground; // 审核页面背景(reveiew_bg)
    /**
     * Replaced on every loadSystemWallpaper call, which also writes it to a JPEG file in app
     * storage.
     */
    private Bitmap systemWallpaper; // 系统壁纸
    
    /**
     * Target size for scaling and cropping. It is read in the constructor and read again only
     * inside loadSystemWallpaper, so other loads use whatever values were stored last.
     */
    private int screenHeight;
    private int screenWidth;
    /**
     * Set to true when a chooser launch is prepared, and cleared only by resetLaunching.
     */
    private boolean launching = false;
    
    // 壁纸1加载状态
    private boolean guide1Loading = false;
    /**
     * Each remote attempt resets Ready and Failed, and then the Glide success or failure callback
     * sets one of them.
     */
    private boolean guide1Ready = false; // 壁纸1是否已加载完成
    private boolean guide1Failed = false;
    
    // 壁纸2加载状态
    private boolean guide2Loading = false;
    /**
     * Same lifecycle as the guide-1 flags, driven by loadGuide2Remote.
     */
    private boolean guide2Ready = false; // 壁纸2是否已加载完成
    private boolean guide2Failed = false;
    
    /**
     * Returns null on the first call when a remote URL exists, because Glide delivers the bitmap
     * later, so a later call sees it. Without a URL the local drawable is decoded synchronously
     * and returned at once.
     */
    public Bitmap getGuide1Bitmap() {
        if (guideBitmap1 == null) {
            loadGuide1Remote(AppHelper.getApp());
        }
        return guideBitmap1;
    }
    
    /**
     * Private so that instances come only from SingletonHolder.
     */
    private WallpaperGuideManager() {
        screenHeight = ScreenUtils.getScreenHeight();
        screenWidth = ScreenUtils.getScreenWidth();
    }
    
    /**
     * Synchronous fallback that decodes the bundled drawable. The null check keeps an already
     * loaded remote image from being overwritten.
     */
    private void loadGuide2Local(Context context) {
        if (guideBitmap2 == null) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), 
                R.drawable.gz_step_guilde_wallpager_2);
            guideBitmap2 = scaleBitmap(originalBitmap);
        }
    }
    
    /**
     * The URL comes from the user index value. An empty or null value goes straight to the local
     * drawable, while a non-empty one starts one Glide load and returns before it finishes.
     */
    private void loadGuide2Remote(Context context) {
        if (guideBitmap2 == null) {
            String userIndexValue = UserGroupTestManager.Companion.getInstance().getUserIndexValue();
            if (userIndexValue != null && !userIndexValue.isEmpty()) {
                // A load is already in flight, so a second request is dropped rather than queued,
                // and the caller keeps seeing null until the first callback runs.
                if (guide2Loading) {
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    StringDecoder.decode(new byte[]{}, new byte[]{});
                    return;
                }
                guide2Loading = true;
                guide2Ready = false;
                guide2Failed = false;
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                // Glide is bound to the application context, so the load is not cancelled when the
                // calling activity ends. CustomTarget with no size requests the original image
                // dimensions.
                Glide.with(AppHelper.getApp())
                        .asBitmap()
                        .load(userIndexValue)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                guide2Loading = false;
                                guide2Ready = true; // 标记壁纸2已加载完成
                                // The scaled copy is cached, so later getGuide2Bitmap calls return
                                // it without another network request.
                                guideBitmap2 = scaleBitmap(resource);
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                new StringBuilder()
                                        .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                        .append(guideBitmap2 == null).toString();
                            }
                            
                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                            }
                            
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                StringDecoder.decode(new byte[]{}, new byte[]{});
                                guide2Loading = false;
                                guide2Failed = true;
                                // The download failed, so the bundled image fills guideBitmap2 and
                                // callers still get a bitmap.
                                loadGuide2Local(context);
                            }
                        });
                return;
            }else {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            loadGuide2Local(context);
        }
    }
    
    /**
     * Delegates to the holder class so that the instance is created on first use.
     */
    public static WallpaperGuideManager getInstance() {
        return WallpaperGuideManager.SingletonHolder.getInstance();
    }

    /**
     * Unlike the guide images, this is cropped to the full screen. extractThumbnail scales the
     * image to cover the screen and centre-crops the overflow. For example, a 1000x1000 image on a
     * 1080x2400 screen is scaled to 2400x2400, and its sides are trimmed to 1080.
     */
    private void loadReviewBackground(Context context) {
        Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(), 
            R.drawable.reveiew_bg);
        
        // 使用ThumbnailUtils裁剪到屏幕尺寸
        reviewBackground = ThumbnailUtils.extractThumbnail(originalBitmap, screenWidth, screenHeight);
    }
    
    private void loadSystemWallpaper(Context context) {
        // Names the local file that keeps a copy of the last captured wallpaper, so that a later
        // capture can fall back to it.
        File file = context.getFileStreamPath(StringDecoder.decode(new byte[]{}, new byte[]{}));
        
        // 尝试获取系统壁纸
        WallpaperManager wallpaperManager = (WallpaperManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // If the service is unavailable, the only source left is the saved file.
        if (wallpaperManager != null) {
            try {
                Drawable drawable = wallpaperManager.getDrawable();
                // Only a BitmapDrawable can be captured. Any other drawable type leaves
                // systemWallpaper as it was before this call.
                if (drawable instanceof BitmapDrawable) {
                    // Screen size is re-read here so that the crop matches the current display.
                    screenHeight = ScreenUtils.getScreenHeight();
                    screenWidth = ScreenUtils.getScreenWidth();
                    // 使用ThumbnailUtils裁剪到屏幕尺寸
                    systemWallpaper  = ThumbnailUtils.extractThumbnail(((BitmapDrawable) drawable).getBitmap(), screenWidth, screenHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // This is reached when the service gave nothing usable. The previously saved JPEG then
        // stands in for the live wallpaper.
        if (systemWallpaper == null && file.exists()) {
            // 如果获取失败，尝试从保存的文件加载
            systemWallpaper = BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        // Writes the current bitmap back to the file at JPEG quality 70. If there is still no
        // bitmap, compress throws, and the exception is caught and printed.
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            systemWallpaper.compress(Bitmap.CompressFormat.JPEG, 70, fos);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The stream is closed in all cases, and errors from close are ignored.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Mirror of loadGuide2Local for the first bundled guide drawable.
     */
    private void loadGuide1Local(Context context) {
        if (guideBitmap1 == null) {
            Bitmap originalBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.gz_step_guilde_wallpager_1);
            guideBitmap1 = scaleBitmap(originalBitmap);
        }
    }

    /**
     * 独立的缩放壁纸的方法（不影响外部Bitmap）
     */
    private Bitmap scaleBitmap(Bitmap source) {
        // Scales to screen width and keeps the aspect ratio. For example, a 1080x2400 source on a
        // 720-wide screen gives a ratio of 2.222, so the result is 720x1600. Because the ratio is
        // kept, extractThumbnail has almost nothing left to crop.
        int originalWidth = source.getWidth();
        int originalHeight = source.getHeight();
        
        // 保持原始宽高比
        float aspectRatio = (float) originalHeight / originalWidth;
        
        // 按宽度缩放到屏幕宽度
        int scaledWidth = screenWidth;
        // The cast truncates the height, so it can be up to one pixel shorter than the exact
        // proportional value.
        int scaledHeight = (int) (scaledWidth * aspectRatio);
        
        // 使用ThumbnailUtils缩放
        return ThumbnailUtils.extractThumbnail(source, scaledWidth, scaledHeight);
    }

    /**
     * The URL comes from the user tag value. The empty-URL check runs before the in-flight check,
     * so a missing URL always falls back to the local drawable at once.
     */
    private void loadGuide1Remote(Context context) {
        if (guideBitmap1 == null) {
            String userTagValue = UserGroupTestManager.Companion.getInstance().getUserTagValue();
            if (userTagValue == null || userTagValue.isEmpty()) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                loadGuide1Local(context);
                return;
            }
            // Guards against starting a duplicate Glide request while one is pending.
            if (guide1Loading) {
                StringDecoder.decode(new byte[]{}, new byte[]{});
                StringDecoder.decode(new byte[]{}, new byte[]{});
                return;
            }
            guide1Loading = true;
            guide1Ready = false;
            guide1Failed = false;
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            Glide.with(AppHelper.getApp())
                    .asBitmap()
                    .load(userTagValue)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            guide1Loading = false;
                            guide1Ready = true; // 标记壁纸1已加载完成
                            // Scaled and cached only after the flags are updated, so guideBitmap1
                            // is non-null from this point on.
                            guideBitmap1 = scaleBitmap(resource);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            new StringBuilder()
                                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    .append(guideBitmap1 == null).toString();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            StringDecoder.decode(new byte[]{}, new byte[]{});
                            guide1Loading = false;
                            guide1Failed = true;
                            // The context captured from the caller is used to decode the fallback
                            // drawable.
                            loadGuide1Local(context);
                        }
                    });
            return;

        }
    }
    
    /**
     * Same lazy behaviour as getGuide1Bitmap: it may return null until the remote load completes.
     */
    public Bitmap getGuide2Bitmap() {
        if (guideBitmap2 == null) {
            loadGuide2Remote(AppHelper.getApp());
        }
        return guideBitmap2;
    }
    
    // 获取审核页面背景
    public Bitmap getReviewBackground() {
        // Loaded once and then reused, but openReviewWallpaperPicker rebuilds it on each call.
        if (reviewBackground == null) {
            loadReviewBackground(AppHelper.getApp());
        }
        return reviewBackground;
    }
    
    // 获取系统壁纸
    public Bitmap getSystemWallpaper() {
        // Captured only when nothing is cached, whereas preloadGuides and openLiveWallpaperPicker
        // recapture it unconditionally.
        if (systemWallpaper == null) {
            loadSystemWallpaper(AppHelper.getApp());
        }
        return systemWallpaper;
    }

    // 清除正在启动壁纸选择页的标记
    public void resetLaunching(Context context) {
        // The context parameter is not used, and only the flag is cleared.
        if(launching){
            launching = false;
        }
    }
    
    /**
     * The type value serves both as the request code for startActivityForResult and as the
     * argument passed to the fallback activity. The runnable runs just before the chooser starts,
     * and only if the intent was built successfully.
     */
    public void openLiveWallpaperPicker(Activity act, int type, Runnable runnable) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Our wallpaper is already active, so the chooser is skipped and the fallback activity is
        // shown instead.
        if(isCurrentWallpaper(act)){
            WallPagerCheckPermissionCancelActivity.start(act, type);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        // Starts any missing guide loads now, so that remote images have time to arrive while the
        // chooser is open.
        if(guideBitmap1 == null){
            loadGuide1Remote(act);
        }
        if(guideBitmap2 == null){
            loadGuide2Remote(act);
        }

        Intent intent;
        try {
            this.launching = true;
            // Refreshes the system wallpaper snapshot before the chooser can change it.
            loadSystemWallpaper(act);
            intent = new Intent();
            // Keeps the chooser out of the recents list.
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 
                          new ComponentName(act.getPackageName(), Live1WallpaperService.class.getName()));
            // Lists the activities that can handle the intent, which names Live1WallpaperService
            // in this package as the preselected component.
            List<ResolveInfo> resolveInfoList = act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // OPPO 机型改用第二个可处理该 Intent 的页面
            if(RomUtils.isOppo() && resolveInfoList.size() > 1){
                // With two or more handlers, the second one in the list is forced; otherwise the
                // system resolves the intent normally.
                ResolveInfo resolveInfo = resolveInfoList.get(1);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
            }

        } catch (Exception e) {
            // Any failure while building the intent sends the user to the fallback activity
            // instead of the chooser.
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start( act,type);
            return;
        }
        try {
            if(runnable != null){
                runnable.run();
            }
            // The result comes back to the activity's onActivityResult with the type as its
            // request code.
            act.startActivityForResult(intent, type);
        } catch (Exception e) {
            e.printStackTrace();
            // If starting the fallback itself throws, it is attempted once more, and an exception
            // from that second attempt propagates to the caller.
            try {
                WallPagerCheckPermissionCancelActivity.start(act, type);
            } catch (Exception ex) {
                ex.printStackTrace();
                WallPagerCheckPermissionCancelActivity.start(act, type);
            }
        }
    }

    /**
     * Returns true only when the current wallpaper is a live wallpaper whose package equals this
     * app's package. A static wallpaper has no WallpaperInfo, so the result is false.
     */
    public boolean isCurrentWallpaper(Context context) {
        WallpaperManager wpm = (WallpaperManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (wpm == null) return false;
        WallpaperInfo wallpaperInfo = wpm.getWallpaperInfo();
        if (wallpaperInfo == null) {
            return false;
        }else{
            if (context.getPackageName().equals(wallpaperInfo.getPackageName())) {
                return true;
            }
            return false;
        }
    }
    
    /**
     * Starts both guide loads and captures the system wallpaper. Remote guide loads finish
     * asynchronously, while the local fallbacks and the wallpaper capture complete before this
     * returns.
     */
    public void preloadGuides(Context context) {
        // 预加载壁纸1和壁纸2
        loadGuide1Remote(context);
        loadGuide2Remote(context);
        loadSystemWallpaper(context);
    }

    public static class SingletonHolder {
        /**
         * Created when the holder class is first initialised, which the JVM performs once even if
         * several threads call at the same time.
         */
        private static final WallpaperGuideManager INSTANCE = new WallpaperGuideManager();

        private SingletonHolder() {
        }

        public static WallpaperGuideManager getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    /**
     * Same flow as openLiveWallpaperPicker, but it targets ReviewLiveWallpaperService, rebuilds
     * only the review background, and runs no callback before launching.
     */
    public void openReviewWallpaperPicker(Activity act, int type) {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        if(isCurrentWallpaper(act)){
            WallPagerCheckPermissionCancelActivity.start(act, type);
            return;
        }
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});

        // Reloaded on every call, so the background always matches the current screen size before
        // the chooser opens.
        loadReviewBackground(act);
        Intent intent;
        try {
            this.launching = true;
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    new ComponentName(act.getPackageName(), ReviewLiveWallpaperService.class.getName()));
            List<ResolveInfo> resolveInfoList = act.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

            // OPPO 机型改用第二个可处理该 Intent 的页面
            if (RomUtils.isOppo() && resolveInfoList.size() > 1) {
                ResolveInfo resolveInfo = resolveInfoList.get(1);
                ActivityInfo activityInfo = resolveInfo.activityInfo;
                intent.setClassName(activityInfo.packageName, activityInfo.name);
            }
        } catch (Exception e) {
            e.printStackTrace();
            WallPagerCheckPermissionCancelActivity.start(act, type);
            return;
        }
        try {
            // Launch failures fall through to the fallback activity with the same retry pattern as
            // the live picker.
            act.startActivityForResult(intent, type);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                WallPagerCheckPermissionCancelActivity.start(act, type);
            } catch (Exception ex) {
                ex.printStackTrace();
                WallPagerCheckPermissionCancelActivity.start(act, type);
            }
        }
    }
}
