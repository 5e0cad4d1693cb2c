/*
 * Configures the shared Universal Image Loader instance with three parts: a disk cache in the
 * configured cache directory, a file-naming rule that keeps the URI's last path segment, and a
 * downloader that turns read failures into null streams. It also holds one display-options object
 * with memory and disk caching, and a permission check against the application context.
 * initImageLoader must run before the loader is used, because ImageLoader rejects display calls
 * until it is initialized.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ImageLoaderInitializer {

    /**
     * One instance is shared by every caller of getOptions.
     */
    private static final DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();

    public static void initImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();

        imageLoader.init(new ImageLoaderConfiguration.Builder(context)
                .diskCache(new UnlimitedDiskCache(new File(((DownloadConfig.StorageDirs) null).cacheDir), null, new HashCodeFileNameGenerator() {

                    @Override
                    public String generate(String imageUri) {
                        // Null or empty URIs all get one fixed name, so they map to the same cache
                        // file.
                        if (imageUri == null || TextUtils.isEmpty(imageUri)) {
                            return StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        Uri parsedUri = Uri.parse(imageUri);
                        String lastSegment = parsedUri.getLastPathSegment();
                        if (lastSegment == null) {
                            return super.generate(imageUri) + StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        String suffix = FileUtils2.getSuffixAfterDot(lastSegment);
                        // A segment with no extension, or one where the helper returns the whole
                        // segment, gets the hash plus a fixed suffix. For example, for a URI
                        // ending in b.png, any other helper result gives the hash, a fixed
                        // separator, then b.png.
                        if (suffix == null || suffix.equals(lastSegment)) {
                            return super.generate(imageUri) + StringDecoder.decode(new byte[]{}, new byte[]{});
                        }
                        return super.generate(imageUri) + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastSegment;
                    }
                }))
                .imageDownloader(new BaseImageDownloader(context) {

                    @Override
                    public InputStream getStream(String imageUri, Object extra) throws IOException {
                        // An IOException from the base downloader is not propagated; the loader
                        // receives null instead.
                        try {
                            return super.getStream(imageUri, extra);
                        } catch (IOException e) {
                            return null;
                        }
                    }
                })
                .build());

        // Runs after init, against the same cache directory the disk cache uses.
        FileUtils2.createMarkerFile(((DownloadConfig.StorageDirs) null).cacheDir);
    }

    public static DisplayImageOptions getOptions() {
        return options;
    }

    /**
     * True only when both permissions are granted for the application context.
     */
    private static boolean hasRequiredPermissions() {
        return ContextCompat.checkSelfPermission(AppContextHolder2.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppContextHolder2.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}))
                == PackageManager.PERMISSION_GRANTED;
    }
}
