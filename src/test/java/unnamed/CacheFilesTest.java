package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheFilesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void diskCacheGivesTheRequestFileAndClearsStaleOnes() throws Exception {
        TaskRequest request = new TaskRequest();
        request.setUrl("https://example.com/game.apk");
        request.setFileName("game.apk");
        File root = DiskCache.getCacheFile("apk");
        root.mkdirs();
        File stale = new File(root, "old.apk");
        assertTrue(stale.createNewFile());

        File file = new DiskCache("apk").getCacheFile(request);
        assertEquals(root, file.getParentFile());
        assertTrue(file.getName().endsWith("game.apk"));
        assertTrue(file.getAbsolutePath().startsWith(RuntimeEnvironment.getApplication().getExternalCacheDir().getAbsolutePath()));
        for (int i = 0; i < 50 && stale.exists(); i++) {
            Thread.sleep(100);
        }
        assertFalse(stale.exists());
    }

    @Test
    public void linesAreAppendedAndFoldersMeasuredAndDeleted() {
        File dir = new File(folder.getRoot(), "cache");
        new File(dir, "sub").mkdirs();
        String log = dir + "/sub/log.txt";
        CacheFileUtils.appendLine(log, "first");
        CacheFileUtils.appendLine(log, "second");
        assertEquals("first\nsecond\n", CacheFileUtils.readFileText(log));
        assertEquals(new File(log).length(), CacheFileUtils.getFileSize(dir));

        assertTrue(CacheFileUtils.deleteDirectory(dir.getPath()));
        assertFalse(dir.exists());
        assertFalse(CacheFileUtils.deleteDirectory(dir.getPath()));
    }
}
