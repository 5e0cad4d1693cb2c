/*
 * Places a native ad's creative into a host ViewGroup and resizes that container to fit the
 * content's aspect ratio. bind either loads the ad's first image URL into a new ImageView through
 * the shared ImageLoader, or moves the ad's own view into the container. A loaded bitmap is posted
 * back to the container and passed to fitBitmap; an ad view is sized by a global-layout listener
 * chosen by videoMode. All sizing reads the container width, so it waits for a layout pass while
 * that width is zero. videoMode must be set before bind, while imageStyle is read only when a fit
 * runs.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.yao.guang.pack.view.RoundImageView;
import com.yao.guang.pack.view.banner_render.ImageStyle;
import com.yao.guang.pack.view.banner_render.VideoMode;
import com.yao.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageRender extends BaseImageRender {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * The default imageStyle. With any other style, fitBitmap always follows the image's own
     * ratio, and the landscape and portrait branches of fitContainerToView change.
     */
    public static final int STYLE_SINGLE_IMAGE = 0x1;

    public ViewGroup container;

    @ImageStyle
    private int imageStyle = STYLE_SINGLE_IMAGE;

    @VideoMode
    private int videoMode = 0;

    private boolean autoCircle;

    /**
     * -1 means no uniform rounding; createImageView applies it only when it is greater than zero.
     */
    private int cornerRadius;
    private boolean useCustomCorners;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    private int cornerBottomLeft;

    /**
     * Counts calls to loadImage, which happen only after a failure; the first load in bind goes
     * straight to doLoad and is not counted.
     */
    private int loadCount;

    /**
     * Set by bind from the ad's first URL; doLoad does nothing while it is null or empty.
     */
    private String imageUrl;

    /**
     * Ensures fitBitmap adds at most one layout-change listener for this render.
     */
    private boolean layoutListenerAdded = false;

    /**
     * Counts deferred refits; only the call that reads 0 runs fitBitmap again.
     */
    private final AtomicInteger layoutCounter = new AtomicInteger(0);

    public BannerImageRender(ViewGroup container){
        this(container, false);
    }

    public BannerImageRender(ViewGroup container, boolean autoCircle){
        this(container, autoCircle, -1);
    }

    public BannerImageRender(ViewGroup container, int cornerRadius){
        this(container, false, cornerRadius);
    }

    public BannerImageRender(ViewGroup container, boolean autoCircle, int cornerRadius){
        this.container = container;
        this.autoCircle = autoCircle;
        this.cornerRadius = cornerRadius;
        this.loadCount = 0;
    }

    /**
     * Callers pass corners in the order top-left, bottom-right, bottom-left, top-right.
     * RoundImageView receives them as top-left, top-right, bottom-right, bottom-left.
     */
    public BannerImageRender(ViewGroup container, int topLeft, int bottomRight, int bottomLeft, int topRight){
        this.container = container;
        this.autoCircle = false;
        this.cornerRadius = -1;
        this.useCustomCorners = true;
        this.cornerTopLeft = topLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomRight = bottomRight;
        this.cornerBottomLeft = bottomLeft;
        this.loadCount = 0;
    }

    // Retries the load once after a failure, further failures are only logged
    private void loadImage(SimpleImageLoadingListener listener){
        // The first failure makes the count 1 and triggers one more doLoad with the same listener.
        // A second failure makes it 2 and ends here.
        ++this.loadCount;
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + loadCount);
        if(this.loadCount > 1){
            AppLogger.logError(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.doLoad(listener);
    }

    private void doLoad(ImageLoadingListener listener){
        if( !TextUtils.isEmpty(this.imageUrl) ){
            ImageLoader.getInstance().loadImage(this.imageUrl, ImageLoaderInitializer.getOptions(), listener);
        }
    }

    /**
     * Shows the bitmap and sets the container height from the container width and the image ratio.
     * If the container has no width yet, it defers one recalculation to the image view's next
     * layout change.
     */
    public void fitBitmap(Bitmap bitmap, ImageView iv){
        AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int containerWidth = this.container.getWidth();
        if(containerWidth != 0){
            // A 16:9 height for the current width; for example, a width of 1080 gives 1080 /
            // 1.7777778, which is 607.
            int defaultHeight = ((int)(containerWidth / (16f / 9f)));
            double imgRatio = imgWidth / (double)imgHeight;
            int containerHeight;
            // A portrait or near-square single image (width/height ≤ 0.8, such as 600x900 = 0.67)
            // keeps the 16:9 height and the view's crop scale type instead of making the banner
            // tall.
            if(this.imageStyle == STYLE_SINGLE_IMAGE && imgRatio <= 0.8d){
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultHeight);
                containerHeight = defaultHeight;
            }else{
                // Otherwise the container takes the image's ratio, and FIT_XY stretches the image
                // to fill it exactly. For example, a 1200x600 image in a 1080-wide container gives
                // 1080 / 2.0 = 540.
                containerHeight = (int)(containerWidth / imgRatio);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                AppLogger.logInfo(TAG,
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight
                );
            }
            AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + imgWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + imgHeight + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight);
            // The height is always written, but a relayout is requested only when it differs from
            // the 16:9 default.
            this.container.getLayoutParams().height = containerHeight;
            if(defaultHeight != containerHeight){
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultHeight + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight);
                this.container.requestLayout();
            }
        }else{
            // Container not measured yet: retry once after the first layout pass
            if( !this.layoutListenerAdded ){
                AppLogger.logInfo(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
                layoutListenerAdded = true;
                iv.addOnLayoutChangeListener(new View.OnLayoutChangeListener(){
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom){
                        AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + left + StringDecoder.decode(new byte[]{}, new byte[]{}) + top + StringDecoder.decode(new byte[]{}, new byte[]{}) + right + StringDecoder.decode(new byte[]{}, new byte[]{}) + bottom);
                        iv.removeOnLayoutChangeListener(this);
                        // The listener removes itself first, and the counter makes sure the bitmap
                        // is refitted only once even if layout changes arrive again.
                        if(getLayoutCounter(BannerImageRender.this).getAndIncrement() == 0){
                            fitBitmap(bitmap, iv);
                        }
                    }
                });
            }
        }
        // The bitmap is shown at once, even while the container is unmeasured; the deferred pass
        // only corrects the height.
        iv.setImageBitmap(bitmap);
    }

    public void fitContainerToView(View view){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                // Waits for a measured height, which also avoids dividing by zero when computing
                // the ratio; the listener stays registered until then.
                if(view.getHeight() == 0) return;
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int videoWidth = view.getWidth();
                int videoHeight = view.getHeight();
                double ratio = videoWidth / (double)videoHeight;
                boolean singleImage = getImageStyle(BannerImageRender.this) == STYLE_SINGLE_IMAGE;
                // Landscape content in a non-single style is forced to 9:16, so a 1080-wide
                // container becomes 1920 high. Portrait content in the single style is forced to
                // 16:9, which gives 607. The remaining cases keep the view's own ratio.
                if(videoHeight < videoWidth){
                    if( !singleImage ){
                        ratio = (9d / 16d);
                    }
                }else if(singleImage){
                    ratio = (16f / 9f);
                }
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                int newHeight = (int)((float)containerWidth / ratio);

                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + videoWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + videoHeight);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + containerWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight);
                if(newHeight != containerHeight){
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight + StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
                    container.getLayoutParams().height = newHeight;
                    container.requestLayout();
                }
            }
        });
    }

    public void setImageStyle(@ImageStyle int imageStyle){
        this.imageStyle = imageStyle;
    }

    /**
     * The rounding options are checked in a fixed order: auto circle, then a positive uniform
     * radius, then per-corner radii, and otherwise a plain ImageView.
     */
    public ImageView createImageView(){
        ImageView iv = null;
        if(this.autoCircle){
            iv = new RoundImageView(container.getContext());
            ((RoundImageView)iv).setAutoCircle(true);
        }else if(this.cornerRadius > 0){
            iv = new RoundImageView(container.getContext());
            ((RoundImageView)iv).setCusCorner(cornerRadius);
        }else if(this.useCustomCorners){
            iv = new RoundImageView(container.getContext());
            ((RoundImageView)iv).setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
        }else{
            iv = new ImageView(container.getContext());
        }
        // Every view starts with CENTER_CROP; fitBitmap may later switch it to FIT_XY.
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    @Override
    public void bind(BaseNativeAd<?> ad){
        // Returns without doing anything when there is no container or ad.
        if(this.container == null || ad == null){
            return;
        }
        View adView = ad.getAdView();
        if(adView == null){
            // Without its own view, the ad is shown by its impression URLs. Only the first one is
            // loaded, and a null or empty list leaves the container unchanged.
            List<String> imageUrlList = ad.getImpressionUrls();
            if(imageUrlList == null || imageUrlList.size() == 0){
                return;
            }
            ImageView iv = this.createImageView();
            this.imageUrl = imageUrlList.get(0);
            AppLogger.logInfo(BannerImageRender.TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + imageUrl);
            this.doLoad(new SimpleImageLoadingListener(){
                private void applyBitmap(Bitmap bitmap, ImageView iv){
                    fitBitmap(bitmap, iv);
                }

                @Override
                public void onLoadingFailed(String uri, View view, FailReason failReason){
                    // Goes through the static retry so the anonymous listener can reach the
                    // private loadImage, which allows one more attempt.
                    retry(BannerImageRender.this, this);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage){
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // The load callback may arrive off the UI thread, so fitting is posted to the
                    // container.
                    container.post(() -> applyBitmap(loadedImage, iv));
                }
            });
            // The view is added before the asynchronous load finishes, so it is already attached
            // when fitBitmap runs.
            container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }else{
            // Detaches the ad view from any earlier parent so it can be added here.
            ViewVisibility.removeFromParent(adView);
            container.addView(adView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Mode 0 resizes the container and mode 1 resizes the media view inside the ad; any
            // other mode leaves sizes unchanged.
            if(this.videoMode == 0){
                this.fitContainerToView(adView);
            }else if(this.videoMode == 1){
                this.fitMediaLayout(adView);
            }
        }
    }

    /**
     * Sizes the ad's media view, or the inner media view of a MediaViewLayout, to the container
     * width and keeps the content ratio.
     */
    public void fitMediaLayout(View view){
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
            @Override
            public void onGlobalLayout(){
                View videoView = view;
                if(videoView instanceof MediaViewLayout){
                    videoView = ((MediaViewLayout)videoView).getMediaView();
                }
                int videoWidth = videoView.getWidth();
                int videoHeight = videoView.getHeight();
                // Keeps listening until the media view has been measured.
                if(videoWidth == 0 || videoHeight == 0){
                    return;
                }
                double ratio = videoWidth / (double)videoHeight;
                double fitRatio;
                boolean isPortrait;
                // Landscape keeps its own ratio. Portrait content gets a 16:9 box instead, with
                // its width narrowed to keep its ratio and a colored background behind it.
                if(videoHeight < videoWidth){
                    isPortrait = false;
                    fitRatio = ratio;
                }else{
                    fitRatio = (16f / 9f);
                    isPortrait = true;
                }
                int containerWidth = container.getWidth();
                int containerHeight = container.getHeight();
                int newHeight = (int)((float)containerWidth / fitRatio);
                // For example, a 720x1280 video (ratio 0.5625) in a 1080-wide container gives a
                // height of 607 and a width of 607 × 0.5625, which is 341.
                int newWidth = (int)((float)newHeight * ratio);

                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + videoWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + videoHeight);
                AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + containerWidth + StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight);
                if(newHeight != containerHeight || newWidth != containerWidth){
                    AppLogger.logInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + containerHeight + StringDecoder.decode(new byte[]{}, new byte[]{}) + newHeight);
                    videoView.getLayoutParams().height = newHeight;
                    if(newWidth != 0){
                        videoView.getLayoutParams().width = newWidth;
                    }
                    if(isPortrait){
                        view.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                    container.requestLayout();
                    // The listener is removed only after a size change has been applied; while the
                    // sizes already match, it stays registered.
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
    }

    /**
     * This static accessor and the two below give the anonymous listeners access to private state
     * and methods.
     */
    public static int getImageStyle(BannerImageRender render){
        return render.imageStyle;
    }

    public static void retry(BannerImageRender render, SimpleImageLoadingListener listener){
        render.loadImage(listener);
    }

    public static AtomicInteger getLayoutCounter(BannerImageRender render){
        return render.layoutCounter;
    }

    public void setVideoMode(@VideoMode int videoMode){
        this.videoMode = videoMode;
    }

}
