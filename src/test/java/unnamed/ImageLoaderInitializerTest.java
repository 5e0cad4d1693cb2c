package unnamed;

import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// Job: the image loader's set-up at SDK start (AdSdk: ImageLoaderInitializer.initImageLoader).
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderInitializerTest {

    @Test
    public void initImageLoaderReadiesTheLoaderWithCachingOptions() {
        ImageLoaderInitializer.initImageLoader(RuntimeEnvironment.getApplication());
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(ImageLoaderInitializer.getOptions().isCacheInMemory());
        assertTrue(ImageLoaderInitializer.getOptions().isCacheOnDisk());
    }
}
