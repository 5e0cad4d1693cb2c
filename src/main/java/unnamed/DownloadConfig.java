/*
 * Builds the storage paths used for downloads and holds string keys and file names that are
 * decoded at run time. The key and file-name constants sit in the outer interface and in two
 * nested interfaces. The directory paths sit in StorageDirs, where each path extends the one
 * before it and is joined with the shared separator. StorageDirs starts from the primary external
 * storage root, and useDocumentsStorage may rebuild every path, so it should run before the paths
 * are read.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.AppUtils;

/**
 * Interface fields are implicitly public, static and final; each value comes from a method call
 * rather than a literal, so none is a compile-time constant and all are computed when the
 * interface is first initialized.
 */
public interface DownloadConfig {
    String keyRoot = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyCache = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyApp = StringDecoder.decode(new byte[]{}, new byte[]{});
    String keyData = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Every path built in StorageDirs is joined with this value.
     */
    String separator = Constants6.SEPARATOR;

    /**
     * A nested interface is initialized on its own, so reading one key here runs every decode call
     * in ConfigKeys but none of those in FileNames or the outer interface.
     */
    interface ConfigKeys {
        String rootKeyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String separatorValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String cacheKeyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String appKeyValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        String dataKeyValue = StringDecoder.decode(new byte[]{}, new byte[]{});

        String keyValue06 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue07 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue08 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue09 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue10 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue11 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue12 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue13 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue14 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue15 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue16 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue17 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue18 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue19 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue20 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue21 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue22 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue23 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue24 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue25 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue26 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue27 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue28 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue29 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String keyValue30 = StringDecoder.decode(new byte[]{}, new byte[]{});

    }

    interface FileNames {
        String fileValue01 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue02 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue03 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue04 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue05 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue06 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue07 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue08 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue09 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue10 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue11 = StringDecoder.decode(new byte[]{}, new byte[]{});
        String fileValue12 = StringDecoder.decode(new byte[]{}, new byte[]{});

    }

    /**
     * Unlike the interface constants, these fields are not final and can be reassigned at run
     * time; a copy a caller took earlier keeps the old path.
     */
    class StorageDirs {
        public static String externalDir = Environment.getExternalStorageDirectory().getPath();
        /**
         * Static initializers run in textual order, so externalDir must come before baseDir, and
         * baseDir before the three paths built on it.
         */
        public static String baseDir = externalDir + DownloadConfig.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        public static String cacheDir = baseDir + DownloadConfig.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
        /**
         * The package name and the decoded suffix are joined with no separator, so together they
         * form a single directory name.
         */
        public static String appDir = baseDir + DownloadConfig.separator + AppUtils.getAppPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
        public static String dataDir = baseDir + DownloadConfig.separator + StringDecoder.decode(new byte[]{}, new byte[]{});

        // On Android 11+ without all-files access, move to the app's documents directory and rebuild the paths
        @TargetApi(Build.VERSION_CODES.R)
        public static void useDocumentsStorage(Context context) {
            // The switch happens only when the app targets API 30 or higher and the device also
            // runs API 30 or higher; the device check also keeps isExternalStorageManager, which
            // exists only from API 30, from being called on older systems.
            if (context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // When all-files access is granted, the paths under the external storage root are
                // kept.
                if (!Environment.isExternalStorageManager()) {
                    externalDir = FileUtils2.getStorageDir(context, Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
                    // These lines repeat the layout of the initializers above, so any change to
                    // the layout must be made in both places to keep the two storage roots
                    // consistent.
                    baseDir = externalDir + DownloadConfig.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
                    cacheDir = baseDir + DownloadConfig.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
                    appDir = baseDir + DownloadConfig.separator + AppUtils.getAppPackageName() + StringDecoder.decode(new byte[]{}, new byte[]{});
                    dataDir = baseDir + DownloadConfig.separator + StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            }
        }
    }
}
