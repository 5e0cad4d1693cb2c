package unnamed;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdCacheFileProviderTest {

    @Test
    public void cacheFilesLiveInAFreshDirectoryUnderTheAppCache() throws Exception {
        TaskRequest request = new TaskRequest();
        request.setFileName("ad.apk");
        AdCacheFileProvider provider = new AdCacheFileProvider();

        File file = provider.getCacheFile(request);
        File cacheRoot = RuntimeEnvironment.getApplication().getExternalCacheDir();
        if (cacheRoot == null) {
            cacheRoot = RuntimeEnvironment.getApplication().getCacheDir();
        }
        assertTrue(file.getName().endsWith("ad.apk"));
        assertTrue(file.getParentFile().isDirectory());
        assertTrue(file.getCanonicalPath().startsWith(cacheRoot.getCanonicalPath()));
        assertTrue(provider.getTempFile(request).getName().endsWith("ad.apk"));

        // a file already downloaded is still there when the next request asks for its path
        assertTrue(file.createNewFile());
        provider.getCacheFile(request);
        provider.getTempFile(request);
        assertTrue(file.exists());
    }
}
