package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void textIsWrittenAppendedAndReadBack() {
        String path = folder.getRoot() + "/logs/day/steps.txt";
        assertTrue(FileUtils3.writeStringToFile(path, "100", false));
        assertTrue(FileUtils3.writeStringToFile(path, "200", true));
        assertEquals("100200", FileUtils3.readFileToString(path));
        assertFalse(FileUtils3.writeStringToFile(path, "", true));

        FileUtils3.deleteFile(folder.getRoot() + "/logs/day");
        assertFalse(new File(path).getParentFile().exists());
        assertEquals(null, FileUtils3.readFileToString(path));
    }

    @Test
    public void fileIsCreatedWithItsFoldersAndOpenedByIntent() {
        File file = FileIntents.createFileIfAbsent(folder.getRoot() + "/a/b", "c.apk");
        assertTrue(file.isFile());

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.fromFile(file);
        FileIntents.setIntentDataWithFlags(intent, "application/vnd.android.package-archive", uri, true);
        assertEquals(uri, intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION, intent.getFlags());
    }
}
