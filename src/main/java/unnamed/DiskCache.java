/*
 * Hands out per-request cache and temp file locations inside one named directory under the app's
 * cache area. Each request resolves that directory and schedules deletion of every plain file in
 * it except the one being handed out. It then creates the directory and returns a File named from
 * the request key plus a decoded prefix.
 */
package unnamed;

import java.io.File;

public class DiskCache extends AbstractFileProvider {
    private final String cacheDirName;

    public DiskCache(final String dirName) {
        cacheDirName = dirName;
    }

    /**
     * Prefers the external cache directory and falls back to the internal one when the external
     * one is null; the decoded suffix is appended to the path string before dirName is joined as a
     * child.
     */
    public static File getCacheFile(final String dirName) {
        File file = AppContextHolder.get().getExternalCacheDir();
        if (file == null) {
            file = AppContextHolder.get().getCacheDir();
        }
        return new File(file.getAbsolutePath() + StringDecoder.decode(new byte[] {}, new byte[] {}), dirName);
    }

    private File prepareDirectory(final String fileName) {
        // cache dir
        final File root = getCacheFile(cacheDirName);
        // remove every other file in the cache dir
        BackgroundExecutor.getInstance().execute(() -> {
            final File[] fileList = root.listFiles();
            // listFiles gives null when the directory does not exist yet, as on a first call that
            // runs before mkdirs.
            if (fileList == null) {
                return;
            }
            for (final File file : fileList) {
                if (!file.isDirectory() && !file.getName().equals(fileName)) {
                    file.delete();
                }
            }
        });
        return root;
    }

    public static String prefixFileName(final String fileName) {
        return StringDecoder.decode(new byte[] {}, new byte[] {}) + fileName;
    }

    public static String prefixFolderName(final String folderName) {
        return StringDecoder.decode(new byte[] {}, new byte[] {}) + folderName;
    }

    @Override
    public File getCacheFile(final TaskRequest request) {
        // prepare cache dir
        final File root = prepareDirectory(prefixFileName(request.getKey()));
        // Creating the directory here, not in prepareDirectory, means it exists before the caller
        // writes to the returned File.
        root.mkdirs();
        return new File(root, prefixFileName(request.getKey()));
    }

    @Override
    public File getTempFile(final TaskRequest request) {
        // prepare cache dir
        final File root = prepareDirectory(prefixFolderName(request.getKey()));
        root.mkdirs();
        return new File(root, prefixFolderName(request.getKey()));
    }

}
