/*
 * Supplies download locations for the cache and temp file of a request. Both resolve a fixed
 * subdirectory under the external cache directory, or the internal cache directory when external
 * storage is unavailable, and name the file with a fixed prefix plus the request's file name.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * 默认缓存文件提供类
 */
public class AdCacheFileProvider extends AbstractFileProvider {

    private File getCacheDirectory() {
        Context context = AppContextHolder.getInstance().getApplication();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public File getCacheFile(TaskRequest request) {
        File dir = getCacheDirectory();
        // isDirectory is false both when the path is missing and when it is a plain file, so a
        // file sitting there is deleted before mkdirs creates the directory.
        if (!dir.isDirectory()) {
            FileUtils3.deleteFile(getCacheDirectory().getAbsolutePath());
        }
        dir.mkdirs();
        return new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getFileName());
    }

    @Override
    public File getTempFile(TaskRequest request) {
        // This builds the same path as getCacheFile, so a request's temp file and cache file are
        // the same file.
        File dir = getCacheDirectory();
        if (!dir.isDirectory()) {
            FileUtils3.deleteFile(getCacheDirectory().getAbsolutePath());
        }
        dir.mkdirs();
        return new File(dir, StringDecoder.decode(new byte[]{}, new byte[]{}) + request.getFileName());
    }
}
