package unnamed;

import android.content.Context;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件工具：应用存储目录、文件大小、删除与异步追加写入。
 */
public final class FileUtils2 {

    /** 追加写入按提交顺序在同一后台线程完成 */
    private static final ExecutorService WRITE_EXECUTOR = Executors.newSingleThreadExecutor();

    private FileUtils2() {
    }

    /**
     * 应用自己的存储目录下的子目录：外部存储的 Android/data/包名/files/子目录，外部存储不可用时用内部 files 目录。
     */
    public static File getStorageDir(Context context, String subDir) {
        File dir = context.getExternalFilesDir(subDir);
        if (dir == null) {
            dir = new File(context.getFilesDir(), subDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 文件大小，不是文件时为 -1
     */
    public static long getFileSize(File file) {
        if (file == null || !file.isFile()) {
            return -1L;
        }
        return file.length();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }

    /**
     * 在后台把文本追加到文件末尾（文件及其目录不存在时创建）
     */
    public static void appendTextAsync(final String filePath, final String text) {
        WRITE_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                FileIOUtils.writeFileFromString(filePath, text, true);
            }
        });
    }
    /**
     * gzip 压缩一段数据（请求体），压缩失败时返回原数据。
     */
    public static byte[] gzipCompress(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            e.printStackTrace();
            return data;
        }
        return out.toByteArray();
    }

    /**
     * 文件名最后一个点之后的后缀；没有点时返回文件名本身
     */
    public static String getSuffixAfterDot(String fileName) {
        if (fileName == null) {
            return null;
        }
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? fileName : fileName.substring(dot + 1);
    }

    /**
     * 在目录中放一个 .nomedia 标记文件（目录不存在时创建），让媒体库不扫描其中的图片缓存
     */
    public static void createMarkerFile(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File marker = new File(dir, ".nomedia");
        if (!marker.exists()) {
            try {
                marker.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
