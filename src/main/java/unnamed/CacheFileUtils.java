/*
 * Static Android file helpers that append lines to a text file, read a whole text file, pick a
 * cache directory, measure and delete files and directory trees, and write bitmaps either to a
 * given path or into the shared picture collection. The class holds no state, and each method
 * opens and closes its own streams. Size counting passes between getSizeWithFilter and
 * getFileSize, while deleteDirectory calls itself for subdirectories and hands plain files to
 * deleteFile. Most failures are caught and printed or logged, and the method returns a default
 * value instead of throwing.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

public class CacheFileUtils {

    /**
     * Splits the path on a decoded pattern and returns the last piece. String.split drops trailing
     * empty strings, so a path ending in the separator yields the segment before it. Null comes
     * back only when the split leaves no pieces at all, as with a path made only of separators.
     */
    public static String getFileName(String path) {
        String[] ss = path.split(StringDecoder.decode(new byte[]{},new byte[]{}));
        if (ss != null && ss.length > 0) {
            return ss[ss.length - 1];
        }
        return null;
    }
    /**
     * Creates the file if it is missing, without creating missing parent directories, then adds
     * content plus the platform line separator at the end. Errors are logged rather than thrown. A
     * null content throws inside the try block and is caught the same way.
     */
    public static void appendLine(String filePath, String content) {
        File f = new File(filePath);
        if (!f.exists()) {
            try {
                f.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
            }
        }
        BufferedWriter bw = null;
        try {
            // The true flag opens the stream in append mode, so earlier lines are kept; the writer
            // uses the platform default charset.
            bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(f, true)));
            bw.write(content, 0, content.length());
            bw.newLine();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            }
        }
    }

    /**
     * Puts the formatted current time and one space in front of the content, then appends it as a
     * single line.
     */
    public static void appendTimestampedLog(String filePath, String content) {
        content = DateUtils4.formatCurrentTime() + " " + content;
        appendLine(filePath, content);
    }


    /**
     * Returns the app's external cache directory when external storage is not removable, or when
     * its state equals the decoded value, and that directory exists. Otherwise it falls back to
     * the internal cache directory. The result is null if neither directory exists.
     */
    public static String getCachePath(Context context) {
        String cachePath = null;
        if (StringDecoder.decode(new byte[]{},new byte[]{}).equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null && externalCacheDir.exists()) {
                cachePath = externalCacheDir.getPath();
                return cachePath;
            }
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.exists()) {
            cachePath = cacheDir.getPath();
        }
        return cachePath;
    }

    /**
     * Returns the whole file with every line ended by "\n", so a file holding "a\r\nb" comes back
     * as "a\nb\n". A directory gives "". A missing file also gives "", because FileInputStream
     * throws and the message is only logged. A read error partway through returns the text read up
     * to that point.
     */
    public static String readFileText(String filePath) {
        String result = "";
        File f = new File(filePath);
        if (f.isDirectory()) {
            return result;
        }
        InputStream instream = null;
        try {
            instream = new FileInputStream(f);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line = "";
            // readLine strips the original line terminators, so "\n" is added after every line,
            // including the last one.
            while ((line = buffreader.readLine()) != null)
                result += line + "\n";
        } catch (Exception e) {
            Log.d(StringDecoder.decode(new byte[]{},new byte[]{}), e.getMessage());
        } finally {
            if (instream != null) {
                try {
                    instream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Deletes a directory tree depth-first and returns true only if the directory itself was
     * removed. A missing path or a plain file gives false. The first child that cannot be deleted
     * stops the walk, but entries already deleted stay deleted.
     */
    public static boolean deleteDirectory(String dirPath) {
        String f = File.separator;
        if (!dirPath.endsWith(f)) {
            dirPath = dirPath + f;
        }
        File df = new File(dirPath);
        if (df.exists() && df.isDirectory()) {
            // An empty or unreadable directory counts as cleared
            boolean flag = true;
            File[] files = df.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    // Plain files go to deleteFile; anything else is treated as a directory and
                    // handled by the recursive call.
                    if (files[i].isFile()) {
                        flag = deleteFile(files[i].getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    } else {
                        flag = deleteDirectory(files[i].getAbsolutePath());
                        if (!flag) {
                            break;
                        }
                    }
                }
            }
            if (!flag) {
                return false;
            }
            // Runs only after every child is gone, because File.delete cannot remove a directory
            // that still has entries.
            if (df.delete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null filter lists every child, so this returns the total byte size of a file or a whole
     * directory tree.
     */
    public static long getFileSize(File file) {
        return getSizeWithFilter(file, null);
    }

    /**
     * Makes the directory and any missing parents, then creates an empty child file with a fixed
     * decoded name if it is not there yet. The result of mkdirs is ignored, and a failed file
     * creation is only printed.
     */
    public static void createDirWithFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File childFile = new File(path, StringDecoder.decode(new byte[]{},new byte[]{}));
        if (!childFile.exists()) {
            try {
                childFile.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false for a null path, a blank path or a path that does not exist; otherwise it
     * returns the result of File.delete, which is also false for a non-empty directory.
     */
    public static boolean deleteFile(String path) {
        if ((path != null) && !"".equals(path.trim())) {
            File file = new File(path);
            if (file.exists()) {
                return file.delete();
            }
        }
        return false;
    }

    /**
     * Returns 0 for null or missing input, the length for a plain file, and the sum over the
     * children for a directory. The filter applies only to the top level, because children are
     * summed through getFileSize with no filter. Example: the filter accepts only .txt and the
     * directory holds a.txt (10 bytes) and sub/b.txt (5 bytes). sub is rejected at the top level,
     * so the result is 10.
     */
    public static long getSizeWithFilter(File file, FilenameFilter filter) {
        long fileSize = 0;
        if (file != null && file.exists()) {
            if (!file.isDirectory()) {
                fileSize = file.length();
            } else {
                File[] files = file.listFiles(filter);
                if (files != null) {
                    for (File file0 : files) {
                        fileSize += getFileSize(file0);
                    }
                }
            }
        }
        return fileSize;
    }

    /**
     * Does nothing but show a short toast when the decoded permission is missing. On API 29 and
     * later the image goes through a MediaStore insert; on older releases it goes to a file path
     * and is then registered. showPrompt is read only on the older path.
     */
    public static void saveBitmapToGallery(Context context, Bitmap bmp, boolean showPrompt, String tittle, Bitmap.CompressFormat type) {
        if (PermissionUtils.isGranted(StringDecoder.decode(new byte[]{},new byte[]{}))) {
            String fileName;
            String suffixName;
            boolean isSaveSuccess = true;
            if (Build.VERSION.SDK_INT >= 29) {
                // Scoped storage: insert through MediaStore and write via the returned Uri
                ContentResolver resolver = AppHelper.getApp().getContentResolver();
                ContentValues contentValues = new ContentValues();
                // PNG gets one suffix, and every other format shares the second one.
                if (type == Bitmap.CompressFormat.PNG) {
                    suffixName = StringDecoder.decode(new byte[]{},new byte[]{});
                } else {
                    suffixName = StringDecoder.decode(new byte[]{},new byte[]{});
                }
                contentValues.put(StringDecoder.decode(new byte[]{},new byte[]{}), tittle + StringDecoder.decode(new byte[]{},new byte[]{}) + suffixName);
                contentValues.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}) + suffixName);
                contentValues.put(StringDecoder.decode(new byte[]{},new byte[]{}), tittle);
                contentValues.put(StringDecoder.decode(new byte[]{},new byte[]{}), Environment.DIRECTORY_PICTURES);
                // insert returns null when the row cannot be created, and that case shows the
                // failure message.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                if (uri != null) {
                    // try-with-resources closes the stream; an IOException is dropped without any
                    // message.
                    try (OutputStream outputStream = resolver.openOutputStream(uri)) {
                        if (outputStream != null) {
                            bmp.compress(type, 100, outputStream);
                            MessageHelper.show(context, StringDecoder.decode(new byte[]{},new byte[]{}));
                        }
                    } catch (IOException e) {
                    }
                } else {
                    MessageHelper.show(context, StringDecoder.decode(new byte[]{},new byte[]{}));
                }
            } else {
                // Brand-specific picture folders
                fileName = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{},new byte[]{}) + tittle + StringDecoder.decode(new byte[]{},new byte[]{});
                // Each matching brand check replaces the default path built just above, and the
                // second check runs last, so its path wins if it also matches.
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    fileName = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{},new byte[]{}) + tittle + StringDecoder.decode(new byte[]{},new byte[]{});
                }
                if (Build.BRAND.equals(StringDecoder.decode(new byte[]{},new byte[]{}))) {
                    fileName = Environment.getExternalStorageDirectory().getPath() + StringDecoder.decode(new byte[]{},new byte[]{}) + tittle + StringDecoder.decode(new byte[]{},new byte[]{});
                }
                File saveFile = new File(fileName);
                try {
                    // Parent directories and an empty file are created first. Any failure here is
                    // only printed, and the write below still runs; if it cannot open the file,
                    // the FileNotFoundException is caught at the end.
                    File parentFile = saveFile.getParentFile();
                    if (!parentFile.exists()) {
                        parentFile.mkdirs();
                    }
                    if (!saveFile.exists()) {
                        saveFile.createNewFile();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FileOutputStream saveImgOut = new FileOutputStream(saveFile);
                    // Quality 100 is the highest setting, and PNG ignores quality because it is
                    // lossless. The compress result decides whether the success prompt appears.
                    isSaveSuccess = bmp.compress(type, 100, saveImgOut);
                    try {
                        saveImgOut.flush();
                        saveImgOut.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (isSaveSuccess && showPrompt) {
                        MessageHelper.show(context, StringDecoder.decode(new byte[]{},new byte[]{}));
                    }

                    try {
                        // The row is registered with the file's absolute path plus one decoded
                        // field. If the insert fails, the error is printed, and the broadcast
                        // below is sent anyway, even when compression failed.
                        ContentValues values = new ContentValues();
                        values.put(StringDecoder.decode(new byte[]{},new byte[]{}), saveFile.getAbsolutePath());
                        values.put(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}));
                        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    context.sendBroadcast(new Intent(StringDecoder.decode(new byte[]{},new byte[]{}), Uri.fromFile(new File(saveFile.getPath()))));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

            }
        }
        else {
            ToastUtils.showShort(StringDecoder.decode(new byte[]{},new byte[]{}));
        }
    }

    /**
     * Writes the bitmap to the path, creating missing parents and the file first, at quality 100.
     * There is no permission check here. Every exception is printed, and the stream is flushed and
     * closed in finally.
     */
    public static void saveBitmapToFile(Bitmap origin, String path, Bitmap.CompressFormat type) {
        FileOutputStream fos = null;
        try {
            File f = new File(path);
            if (!f.exists()) {
                try {
                    File pp = f.getParentFile();
                    if (pp != null && !pp.exists()) {
                        pp.mkdirs();
                    }
                    f.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A FileOutputStream opened without the append flag truncates the file, so any earlier
            // content is replaced.
            fos = new FileOutputStream(path);
            origin.compress(type, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
