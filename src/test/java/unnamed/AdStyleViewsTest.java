package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yao.guang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * The ad styles render an ad into their layout: the splash shows the ad's image and closes itself after its
 * 3-second ring, the interstitial counts down, a close button clears the container and tells the ad's listener,
 * and the banner render puts the ad's image (rounded when asked) into a container and sizes the container to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdStyleViewsTest {

    private Activity activity;
    private FrameLayout parent;
    private int[] closed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
        ImageLoaderInitializer.initImageLoader(activity.getApplication());
        closed = new int[1];
    }

    @Test
    public void splashShowsTheAdAndClosesWhenItsRingRunsOut() {
        SplashAdView view = new SplashAdView(activity, parent);
        parent.addView(view.getAdContainer());
        view.setNativeDate(new PlainAd("快手", closed));

        assertEquals("快手", ((TextView) view.getAdContainer().findViewById(R.id.default_btn)).getText().toString());
        assertEquals(1, ((ViewGroup) view.getAdContainer().findViewById(R.id.fl_ad_img)).getChildCount());
        assertEquals(View.VISIBLE, view.getAdContainer().findViewById(R.id.sceneadsdk_splash_ad_layout_other).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, closed[0]);
        assertEquals(0, ((ViewGroup) view.getAdContainer()).getChildCount());
    }

    @Test
    public void interstitialSwapsItsCountdownTitleWhenTheCountdownEnds() {
        CountdownAdView view = new CountdownAdView(activity, parent);
        parent.addView(view.getAdContainer());
        view.setNativeDate(new PlainAd("快手", closed));
        View countdownTitle = view.getAdContainer().findViewById(R.id.ll_countdown_title);
        View sceneTitle = view.getAdContainer().findViewById(R.id.scene_title_iv);

        assertEquals(View.VISIBLE, countdownTitle.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(AdViewBase.DEFAULT_COUNTDOWN_SECONDS + 1));
        assertEquals(View.GONE, countdownTitle.getVisibility());
        assertEquals(View.VISIBLE, sceneTitle.getVisibility());

        view.getCloseButton().performClick();
        assertEquals(1, closed[0]);
    }

    @Test
    public void bannerRenderPutsTheAdImageIntoTheContainer() {
        FrameLayout container = new FrameLayout(activity);
        BannerImageRender render = new BannerImageRender(container, 8);
        render.onAdBind(new PlainAd("快手", closed));

        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.yao.guang.pack.view.RoundImageView);
    }

    @Test
    public void bannerRenderSizesTheContainerToTheImage() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(1600, 0));
        container.layout(0, 0, 1600, 0);
        BannerImageRender render = new BannerImageRender(container);
        android.widget.ImageView imageView = render.createImageView();

        // a tall single image keeps the container at 16:9
        render.fitBitmap(android.graphics.Bitmap.createBitmap(400, 800, android.graphics.Bitmap.Config.ARGB_8888), imageView);
        assertEquals(900, container.getLayoutParams().height);
        // a wide one sets the container to the image's ratio and stretches the image
        render.fitBitmap(android.graphics.Bitmap.createBitmap(1600, 400, android.graphics.Bitmap.Config.ARGB_8888), imageView);
        assertEquals(400, container.getLayoutParams().height);
        assertEquals(android.widget.ImageView.ScaleType.FIT_XY, imageView.getScaleType());
    }

    @Test
    public void bannerRenderWaitsForTheAdViewsHeightBeforeSizingTheContainer() {
        FrameLayout container = new FrameLayout(activity);
        container.setLayoutParams(new ViewGroup.LayoutParams(1600, 0));
        container.layout(0, 0, 1600, 0);
        View adView = new View(activity);
        new BannerImageRender(container).fitContainerToView(adView);

        adView.layout(0, 0, 1600, 0); // the first layout pass has no height yet
        adView.getViewTreeObserver().dispatchOnGlobalLayout();
        adView.layout(0, 0, 1600, 900);
        adView.getViewTreeObserver().dispatchOnGlobalLayout();

        assertEquals(900, container.getLayoutParams().height);
    }

    /** An image ad with no video view, as an ad source hands it to the styles. */
    private static class PlainAd extends BaseNativeAd<Object> {
        private final String sourceName;

        PlainAd(String sourceName, int[] closed) {
            super(new Object(), new AdLoadCallback() {
                @Override
                public void onAdClosed() {
                    closed[0]++;
                }
            });
            this.sourceName = sourceName;
        }

        @Override public View getAdView() { return null; }
        @Override public String getTitle() { return null; }
        @Override public String getImageUrl() { return "file:///ad.png"; }
        @Override public void release() { }
        @Override public boolean isVideo() { return false; }
        @Override public String getDeepLink() { return "desc"; }
        @Override public String getAdSource() { return "title"; }
        @Override public String getSourceName() { return sourceName; }
        @Override public String getEcpm() { return null; }
        @Override public int getAdIconRes() { return 0; }
        @Override public List<String> getImpressionUrls() { return Collections.singletonList("file:///ad.png"); }
    }
}
