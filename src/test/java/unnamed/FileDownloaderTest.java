package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

// Job: file download (FileDownloader): a cached strategy file is answered without a download.
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void cachedFileIsAnsweredAtOnce() throws Exception {
        AdSdk.initWithFlags(org.robolectric.RuntimeEnvironment.getApplication(), true, false);
        AdStrategyCache cache = AdStrategyCache.getInstance();
        File file = cache.getStrategyFile("k");
        Files.write(file.toPath(), new byte[]{1});
        List<String> paths = new ArrayList<>();
        new FileDownloader(cache).fetch("k", "http://127.0.0.1:1/none", new ResultCallback2<String>() {
            @Override
            public void onSuccess(String path) {
                paths.add(path);
            }

            @Override
            public void onError(String message) {
            }
        });
        assertEquals(file.getAbsolutePath(), paths.get(0));
    }
}
