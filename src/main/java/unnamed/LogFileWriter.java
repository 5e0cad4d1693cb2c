/*
 * Appends lines of log text to a file in app storage on ThreadUtils' IO pool, with one background
 * write for each append call. The file name falls back to a built-in default when the constructor
 * gets null or empty text. Before each write, a file over the size cap is deleted, so the log
 * starts over instead of growing without limit. The results and errors of the background task are
 * ignored.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.File;

/**
 * 目的：将日志内容写入本地文件
 */
public class LogFileWriter {
    /**
     * 日志文件的名字
     */
    private static final String LOG_FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * 日志文件大小上限，超过后删除重写
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 256;

    /**
     * Fixed at construction; every append goes to this name inside the storage directory.
     */
    private final String fileName;

    public LogFileWriter(@Nullable String fileName) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one selects the default
        // name.
        if (TextUtils.isEmpty(fileName)) {
            this.fileName = LOG_FILE_NAME;
        } else {
            this.fileName = fileName;
        }
    }

    /**
     * 添加新的日志内容
     *
     * @param logContent 日志内容
     */
    public void append(String logContent) {
        // append returns at once; the write happens later on the IO pool.
        ThreadUtils.executeByIo(new ThreadUtils.Task<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                AdConfig2 serviceLocator = ServiceLocator.get(AdConfig2.class);
                Application application = serviceLocator.getApplication();
                // Without an Application the storage directory can't be resolved, so this entry is
                // dropped.
                if (application == null) {
                    return null;
                }
                File file = new File(FileUtils2.getStorageDir(application, StringDecoder.decode(new byte[]{}, new byte[]{})), fileName);
                long size = FileUtils2.getFileSize(file);
                // The check uses strict greater-than against 268,435,456 bytes. A 300 MB file is
                // deleted and this line starts a new one; a file of exactly that size is kept.
                if (file.exists() && size > MAX_FILE_SIZE) {
                    FileUtils2.deleteFile(file.getPath());
                }
                // The true flag appends rather than overwrites, and each entry ends with a
                // newline.
                FileIOUtils.writeFileFromString(file, logContent + "\n", true);
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }

            @Override
            public void onCancel() {

            }

            // A failed write is dropped silently.
            @Override
            public void onFail(Throwable t) {

            }
        });
    }
}
