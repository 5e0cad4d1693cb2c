package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

public class FileIntents {

    private FileIntents() {
        // no instance
    }

    public static void setIntentDataForFile(Context context, Intent intent, String uriStr, File file,
                                            boolean canWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = getFileUri(context, file);
            intent.setDataAndType(uri, uriStr);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        } else {
            intent.setDataAndType(Uri.fromFile(file), uriStr);
        }
    }

    public static Uri getFileUri(Context context, File file) {
        String fileAuth = context.getPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        return FileProvider.getUriForFile(context, fileAuth, file);
    }

    public static File createFileIfAbsent(String parent, String file) {
        File absent = new File(parent + File.separator + file);
        if (!absent.exists()) {
            try {
                File parentFile = absent.getParentFile();
                if (null != parentFile && !parentFile.exists()) {
                    parentFile.mkdirs();
                }
                absent.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return absent;
    }

    public static void setIntentDataWithFlags(Intent intent, String contentType, Uri uri,
                                              boolean needWritePermission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (needWritePermission) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
        intent.setDataAndType(uri, contentType);
    }

    public static Uri getFileUriOrPath(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = getFileUri(context, file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public static void addUriFlags(Intent intent, boolean canWrite) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (canWrite) {
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
        }
    }
}
